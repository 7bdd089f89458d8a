package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class SIPCalculatorActivity extends BaseActivity {}
