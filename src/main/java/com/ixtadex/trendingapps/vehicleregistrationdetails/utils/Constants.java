/*
 * Central store of ad unit IDs, store links and banner-type names for the app, with one helper
 * that turns a banner-type name into an ad. Screens read these static fields to pick the ad unit
 * for each slot. initializeBottomAdUnit matches a type string against the five banner-type
 * constants and passes the matching AdFragment.Size, the container id and the unit ID to
 * AdFragment.initializeAdUnit. No state changes after class initialization, apart from the two
 * store-link fields, which are not final.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.utils;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtadex.trendingapps.vehicleregistrationdetails.promotion.AdFragment;

/**
 * Holds only static members, so callers use them through the class name and never need an
 * instance.
 */
public class Constants {


    /**
     * Kept apart from the ad unit IDs below, so any change to it leaves the ad IDs as they are.
     */
    public static final String OS_APP = "YOUR_ONESIGNAL_APP_ID";
    /**
     * ID used for the app-open ad, kept separate from the banner and interstitial IDs of the same
     * network.
     */
    public static final String ADMOB_APP_OPEN_AD = "YOUR_APP_OPEN_AD_UNIT_ID";

    /**
     * App-level ID, as opposed to the per-slot unit IDs, which all end in _ID and name a screen or
     * format.
     */
    public static final String ADMOB_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    /**
     * Not final, and built once when the class is first initialized, so it holds whatever
     * GlobalReferenceEngine.publisherName was at that moment; later changes to publisherName do
     * not reach it. If publisherName is null at that moment, Java string concatenation puts the
     * text "null" into the link rather than throwing.
     */
    public static String APP_STORE_LINK = "market://search?q=pub:" + GlobalReferenceEngine.publisherName;
    /**
     * Web form of the same developer page, built from the same publisherName at the same moment;
     * the market scheme above is handled only where a store app can open it, so this one serves as
     * the browser route.
     */
    public static String APP_STORE_LINK_2 = "http://play.google.com/store/apps/developer?id=" + GlobalReferenceEngine.publisherName;

    //Search Vehicle Screen
    public static final String ADMOB_SEARCH_VEHICLE_SCREEN_IN_BETWEEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Each screen gets its own named constant even where the values are equal, so one slot's unit
     * can be changed without touching the others; the in-between banner sits inside the screen's
     * content, the plain banner at the screen edge.
     */
    public static final String ADMOB_SEARCH_VEHICLE_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Search License Screen
    public static final String ADMOB_SEARCH_LICENSE_SCREEN_IN_BETWEEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Same pairing as the vehicle search screen: one in-between unit and one screen banner.
     */
    public static final String ADMOB_SEARCH_LICENSE_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Challan Detail Screen
    public static final String ADMOB_CHALLAN_DETAILS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Detail screens carry up to five slots: the screen banner, a medium banner, a medium banner
     * for the error state, and a banner plus a medium banner for the loading state.
     */
    public static final String ADMOB_CHALLAN_DETAILS_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADMOB_CHALLAN_DETAILS_ERROR_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADMOB_CHALLAN_DETAILS_LOADER_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Loader-screen medium slot; paired with the loader banner above, so the loading view can show
     * two ads at once.
     */
    public static final String ADMOB_CHALLAN_DETAILS_LOADER_SCREEN_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Search Challan Screen
    public static final String ADMOB_SEARCH_CHALLAN_SCREEN_IN_BETWEEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Challan search keeps the same in-between and screen banner pair as the other search screens.
     */
    public static final String ADMOB_SEARCH_CHALLAN_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Search Vehicle Finance Screen
    public static final String ADMOB_SEARCH_VEHICLE_FINANCE_SCREEN_IN_BETWEEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Finance search follows the same two-slot pattern.
     */
    public static final String ADMOB_SEARCH_VEHICLE_FINANCE_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Search Vehicle Insurance Screen
    public static final String ADMOB_SEARCH_VEHICLE_INSURANCE_SCREEN_IN_BETWEEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Insurance search follows the same two-slot pattern.
     */
    public static final String ADMOB_SEARCH_VEHICLE_INSURANCE_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Finance Details
    public static final String ADMOB_FINANCE_DETAILS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Finance details repeat the five-slot layout used for challan details.
     */
    public static final String ADMOB_FINANCE_DETAILS_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADMOB_FINANCE_DETAILS_ERROR_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADMOB_FINANCE_DETAILS_LOADER_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Last finance-details slot, used for the medium ad on the loading view.
     */
    public static final String ADMOB_FINANCE_DETAILS_LOADER_SCREEN_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Insurance Details
    public static final String ADMOB_INSURANCE_DETAILS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Insurance details repeat the same five-slot layout.
     */
    public static final String ADMOB_INSURANCE_DETAILS_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADMOB_INSURANCE_DETAILS_ERROR_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADMOB_INSURANCE_DETAILS_LOADER_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Last insurance-details slot, used for the medium ad on the loading view.
     */
    public static final String ADMOB_INSURANCE_DETAILS_LOADER_SCREEN_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Vehicle Details
    public static final String ADMOB_VEHICLE_DETAILS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Vehicle details have two medium slots; the _2 constant lets a second medium ad on the same
     * screen use its own unit.
     */
    public static final String ADMOB_VEHICLE_DETAILS_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADMOB_VEHICLE_DETAILS_MEDIUM_BANNER_ID_2 = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADMOB_VEHICLE_DETAILS_ERROR_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADMOB_VEHICLE_DETAILS_LOADER_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Last vehicle-details slot, used for the medium ad on the loading view.
     */
    public static final String ADMOB_VEHICLE_DETAILS_LOADER_SCREEN_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //RTO Question Details
    public static final String ADMOB_RTO_QUESTION_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //RTO Details
    public static final String ADMOB_RTO_DETAILS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * RTO details have only a screen banner and a medium banner, with no error or loader slots.
     */
    public static final String ADMOB_RTO_DETAILS_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //License Details
    public static final String ADMOB_LICENSE_DETAILS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * License details repeat the five-slot detail layout.
     */
    public static final String ADMOB_LICENSE_DETAILS_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADMOB_LICENSE_DETAILS_ERROR_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADMOB_LICENSE_DETAILS_LOADER_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Last license-details slot, used for the medium ad on the loading view.
     */
    public static final String ADMOB_LICENSE_DETAILS_LOADER_SCREEN_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";


    //Practice Question Screen
    public static final String ADMOB_PRACTICE_QUESTION_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    //Exam Question Screen
    public static final String ADMOB_EXAM_QUESTION_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";


    //Car Brands Screen
    public static final String ADMOB_CAR_BRANDS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Bike Brands Screen
    public static final String ADMOB_BIKE_BRANDS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Car Models Screen
    public static final String ADMOB_CAR_MODELS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Bike Models Screen
    public static final String ADMOB_BIKE_MODELS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Car Model Details Screen
    public static final String ADMOB_CAR_MODEL_DETAILS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Bike Model Details Screen
    public static final String ADMOB_BIKE_MODEL_DETAILS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Car Variant Details Screen
    public static final String ADMOB_CAR_VARIANT_DETAILS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Bike Variant Details Screen
    public static final String ADMOB_BIKE_VARIANT_DETAILS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Compare Car Screen
    public static final String ADMOB_COMPARE_CARS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Compare screens add a medium slot to their screen banner.
     */
    public static final String ADMOB_COMPARE_CARS_SCREEN_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Compare Bike Screen
    public static final String ADMOB_COMPARE_BIKES_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Bike comparison mirrors the car comparison pair.
     */
    public static final String ADMOB_COMPARE_BIKES_SCREEN_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Driving Schools Screen
    public static final String ADMOB_DRIVING_SCHOOLS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Listing screens such as driving schools pair a banner with a medium slot.
     */
    public static final String ADMOB_DRIVING_SCHOOLS_SCREEN_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Service Centers Screen
    public static final String ADMOB_SERVICE_CENTERS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Service centers use the same banner and medium pair.
     */
    public static final String ADMOB_SERVICE_CENTERS_SCREEN_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Car & Bike Dealers Screen
    public static final String ADMOB_CAR_DEALERS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Dealers are split by vehicle type, while the accessories screen below uses one shared
     * constant for both.
     */
    public static final String ADMOB_BIKE_DEALERS_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Car & Bike Accessories Screen
    public static final String ADMOB_CAR_BIKE_ACCESSORIES_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Traffic Signal Screen
    public static final String ADMOB_TRAFFIC_SIGNAL_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Trending Person Screen
    public static final String ADMOB_TRENDING_PERSON_SCREEN_IN_BETWEEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Same in-between and screen banner pair as the search screens.
     */
    public static final String ADMOB_TRENDING_PERSON_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Fuel City Screen
    public static final String ADMOB_FUEL_CITY_SEARCHING_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Resale Value Calculator
    public static final String ADMOB_RESALE_VALUE_CALCULATOR_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Calculator and result screens each get their own banner unit.
     */
    public static final String ADMOB_RESALE_VALUE_RESULT_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Choose Car & Bike Brand
    public static final String ADMOB_CHOOSE_CAR_BIKE_BRAND_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Brand choice and variant choice screens are kept as separate slots.
     */
    public static final String ADMOB_CHOOSE_CAR_BIKE_VARIANT_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Compare Car & Bike Result Screen
    public static final String ADMOB_COMPARE_CAR_BIKE_RESULT_SCREEN_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Banner
    public static final String ADMOB_EXIT_APP_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Medium slot for the home page, separate from the medium slot on the exit view above.
     */
    public static final String ADMOB_HOME_PAGE_MEDIUM_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Standard banner for the home page.
     */
    public static final String ADMOB_HOME_PAGE_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    //Interstitial
    public static final String ADMOB_EXIT_SEARCH_VEHICLE_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Interstitials shown when leaving a screen; each exit point has its own constant.
     */
    public static final String ADMOB_EXIT_SEARCH_VEHICLE_FINANCE_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_SEARCH_VEHICLE_INSURANCE_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_VEHICLE_DETAILS_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_BIKE_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_CAR_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_INSURANCE_DETAILS_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_FINANCE_DETAILS_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_CHALLAN_DETAILS_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_LICENSE_DETAILS_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_SEARCH_CHALLAN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_SEARCH_LICENSE_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_COMPARE_CARS_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_COMPARE_BIKES_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_FUEL_CITY_SEARCHING_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_TRENDING_PERSONS_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_RESALE_VALUE_CALCULATOR_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_RESALE_VALUE_RESULT_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_RTO_QUESTION_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_TRAFFIC_SIGNAL_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_EXAM_QUESTION_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_PRACTICE_QUESTION_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_EXIT_COMPARE_CAR_BIKE_RESULT_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Holds a value different from the other interstitial IDs, so the app-exit interstitial can be
     * set on its own.
     */
    public static final String ADMOB_EXIT_APP_INTERSTITIAL_ID = "YOUR_EXIT_APP_INTERSTITIAL_AD_UNIT_ID";
    /**
     * General screen-exit interstitial, separate from the per-screen constants above.
     */
    public static final String ADMOB_EXIT_SCREEN_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Holds its own value as well, apart from the other interstitial IDs.
     */
    public static final String ADMOB_EXIT_BROWSER_INTERSTITIAL_ID = "YOUR_EXIT_BROWSER_INTERSTITIAL_AD_UNIT_ID";

    //Common

    public static final String BANNER = "BANNER";
    /**
     * Banner-type names are compared with equalsIgnoreCase in initializeBottomAdUnit, so
     * "adaptive_banner" selects the same size as "ADAPTIVE_BANNER".
     */
    public static final String ADAPTIVE_BANNER = "ADAPTIVE_BANNER";
    public static final String SMART_BANNER = "SMART_BANNER";
    public static final String LARGE_BANNER = "LARGE_BANNER";
    public static final String MEDIUM_RECTANGLE = "MEDIUM_RECTANGLE";

    /**
     * Market-scheme link to this app's own store page; the _2 form is the https equivalent for a
     * browser.
     */
    public static final String APP_UPDATE_LINK = "market://details?id=com.ixtadex.trendingapps.vehicleregistrationdetails";
    public static final String APP_UPDATE_LINK_2 = "https://play.google.com/store/apps/details?id=com.ixtadex.trendingapps.vehicleregistrationdetails";

    /**
     * Points to the same store page as APP_UPDATE_LINK; kept as its own constant so rating and
     * updating can be sent to different targets later without a shared change.
     */
    public static final String RATE_US_LINK = "market://details?id=com.ixtadex.trendingapps.vehicleregistrationdetails";
    public static final String RATE_US_LINK_2 = "https://play.google.com/store/apps/details?id=com.ixtadex.trendingapps.vehicleregistrationdetails";

    /**
     * Maps bannerType to an AdFragment.Size and hands the activity's support fragment manager, the
     * container id, that size and adUnitId to AdFragment.initializeAdUnit. bannerType must not be
     * null, because equalsIgnoreCase is called on it. A type that matches none of the five names
     * falls through every branch and no ad is set up, with no error. For example,
     * "Medium_Rectangle" fails the first four tests and matches MEDIUM_RECTANGLE, so the medium
     * rectangle size is used.
     */
    public static void initializeBottomAdUnit(AppCompatActivity activity, int bottomFragmentId, String bannerType, String adUnitId){
        // Checks run in a fixed order; since the five names are distinct, at most one branch can
        // match.
        if (bannerType.equalsIgnoreCase(BANNER)) {
            // bottomFragmentId is the id of the layout container that AdFragment.initializeAdUnit
            // receives for the ad.
            AdFragment.initializeAdUnit(activity.getSupportFragmentManager(), bottomFragmentId, AdFragment.Size.BANNER, adUnitId);
        } else if (bannerType.equalsIgnoreCase(ADAPTIVE_BANNER)) {
            // Adaptive banner size, chosen when the type string equals ADAPTIVE_BANNER in any
            // case.
            AdFragment.initializeAdUnit(activity.getSupportFragmentManager(), bottomFragmentId, AdFragment.Size.ADAPTIVE_BANNER, adUnitId);
        }else if (bannerType.equalsIgnoreCase(SMART_BANNER)) {
            // Smart banner size, chosen when the type string equals SMART_BANNER in any case.
            AdFragment.initializeAdUnit(activity.getSupportFragmentManager(), bottomFragmentId, AdFragment.Size.SMART_BANNER, adUnitId);
        }else if (bannerType.equalsIgnoreCase(LARGE_BANNER)) {
            // Large banner size, chosen when the type string equals LARGE_BANNER in any case.
            AdFragment.initializeAdUnit(activity.getSupportFragmentManager(), bottomFragmentId, AdFragment.Size.LARGE_BANNER, adUnitId);
        }else if (bannerType.equalsIgnoreCase(MEDIUM_RECTANGLE)) {
            // Last branch; with no else after it, any other string leaves the container without an
            // ad.
            AdFragment.initializeAdUnit(activity.getSupportFragmentManager(), bottomFragmentId, AdFragment.Size.MEDIUM_RECTANGLE, adUnitId);
        }

    }
}
