package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class LoginActivity extends BaseActivity {}
