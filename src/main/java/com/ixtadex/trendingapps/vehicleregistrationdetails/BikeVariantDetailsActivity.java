package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class BikeVariantDetailsActivity extends BaseActivity {}
