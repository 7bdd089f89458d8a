package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class RCDLInfoActivity extends BaseActivity {}
