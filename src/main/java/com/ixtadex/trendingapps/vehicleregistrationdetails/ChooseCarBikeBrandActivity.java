package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class ChooseCarBikeBrandActivity extends BaseActivity {}
