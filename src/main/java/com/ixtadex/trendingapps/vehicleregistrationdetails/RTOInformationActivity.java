package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class RTOInformationActivity extends BaseActivity {}
