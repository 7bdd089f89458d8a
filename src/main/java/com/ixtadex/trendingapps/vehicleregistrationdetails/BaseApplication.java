package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

/**
 * The app's Application class. It starts the default FirebaseApp, the kept settings and the API
 * base URL, and holds the per-process view counters that the screens use to pace their
 * interstitial ads.
 */
public class BaseApplication extends Application {

    public static int SEARCH_VEHICLE_SCREEN_VIEW_COUNTER = 0;
    public static int VEHICLE_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int INSURANCE_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int SEARCH_CHALLAN_SCREEN_VIEW_COUNTER = 0;
    public static int CHALLAN_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int SEARCH_LICENSE_SCREEN_VIEW_COUNTER = 0;
    public static int RTO_QUESTION_SCREEN_VIEW_COUNTER = 0;
    public static int CAR_MODEL_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int BIKE_MODEL_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int RESALE_VALUE_RESULT_SCREEN_VIEW_COUNTER = 0;
    public static int MILEAGE_CALCULATOR_SCREEN_VIEW_COUNTER = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        PreferencesHelper.init(this);
        GlobalReferenceEngine.apiBaseUrl = getString(R.string.api_base_url);
    }
}
