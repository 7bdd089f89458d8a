package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class FuelExpenseCalculatorActivity extends BaseActivity {}
