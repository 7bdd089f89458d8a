package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class PracticeQuestionActivity extends BaseActivity {}
