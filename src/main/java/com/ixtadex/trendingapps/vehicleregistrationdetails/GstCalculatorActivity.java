package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class GstCalculatorActivity extends BaseActivity {}
