package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class VehicleAgeCalculatorActivity extends BaseActivity {}
