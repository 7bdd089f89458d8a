package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class CarModelsActivity extends BaseActivity {}
