package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class SearchLicenseNewActivity extends BaseActivity {}
