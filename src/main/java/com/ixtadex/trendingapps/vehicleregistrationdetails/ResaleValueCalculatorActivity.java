package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class ResaleValueCalculatorActivity extends BaseActivity {}
