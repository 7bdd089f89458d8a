package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class PPFCalculatorActivity extends BaseActivity {}
