package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class LoanCalculatorActivity extends BaseActivity {}
