package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class EmiCalculatorActivity extends BaseActivity {}
