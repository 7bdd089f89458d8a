package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class CarDealersActivity extends BaseActivity {}
