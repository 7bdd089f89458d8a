package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class TrafficRulesActivity extends BaseActivity {}
