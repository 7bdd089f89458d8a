package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class CarVariantDetailsActivity extends BaseActivity {}
