package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class SearchLicenseDetailsLoaderActivity extends BaseActivity {}
