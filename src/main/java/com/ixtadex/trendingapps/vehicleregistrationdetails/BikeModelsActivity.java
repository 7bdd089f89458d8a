package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class BikeModelsActivity extends BaseActivity {}
