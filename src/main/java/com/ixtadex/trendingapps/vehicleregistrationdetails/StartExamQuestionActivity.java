package com.ixtadex.trendingapps.vehicleregistrationdetails;

public class StartExamQuestionActivity extends BaseActivity {}
