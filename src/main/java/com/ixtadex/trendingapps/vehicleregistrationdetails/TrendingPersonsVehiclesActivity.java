package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class TrendingPersonsVehiclesActivity extends BaseActivity {}
