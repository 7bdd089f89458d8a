package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class CompareCarsActivity extends BaseActivity {}
