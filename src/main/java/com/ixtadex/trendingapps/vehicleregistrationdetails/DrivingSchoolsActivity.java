package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class DrivingSchoolsActivity extends BaseActivity {}
