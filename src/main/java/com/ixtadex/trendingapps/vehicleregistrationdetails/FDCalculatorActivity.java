package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class FDCalculatorActivity extends BaseActivity {}
