package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class DealerOffersActivity extends BaseActivity {}
