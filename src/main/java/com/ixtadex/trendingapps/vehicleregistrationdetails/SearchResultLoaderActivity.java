package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class SearchResultLoaderActivity extends BaseActivity {}
