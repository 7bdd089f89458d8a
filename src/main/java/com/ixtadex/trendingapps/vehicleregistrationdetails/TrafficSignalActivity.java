package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class TrafficSignalActivity extends BaseActivity {}
