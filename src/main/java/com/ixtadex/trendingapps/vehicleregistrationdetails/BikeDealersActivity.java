package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class BikeDealersActivity extends BaseActivity {}
