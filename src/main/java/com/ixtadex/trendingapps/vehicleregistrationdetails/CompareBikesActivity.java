package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class CompareBikesActivity extends BaseActivity {}
