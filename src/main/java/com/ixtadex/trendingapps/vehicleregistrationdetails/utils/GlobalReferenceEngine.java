/*
 * Process-wide holder for remote config: public static fields that start-up code fills and screens
 * read directly, plus two config objects behind getters and setters. Nothing is synchronized or
 * saved, so values last only as long as the process and read as their initial values (false, null
 * or the initial strings) until assigned.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.utils;

import com.example.api.models.MetaAppConfig;
import com.next.api.models.NextAppConfig;

import org.json.JSONObject;

/**
 * The remote-config values of the running app, filled from the start data and read by the
 * screens. The API base URL is a setting (the api_base_url string), read in at start.
 */
public class GlobalReferenceEngine {

    public static String apiBaseUrl = "";
    public static String publisherName;
    public static String amazonAffiliateId = "";
    public static String licenseScreen;
    public static String payChallanUrl;
    public static String sellCarUrl;

    public static boolean isPromotionAvailable;
    public static JSONObject promotionContent;
    public static JSONObject innerPromotionContent;
    public static JSONObject searchHeaderPromotion;
    public static JSONObject multiInsurancePageConfig;
    public static JSONObject appUpdate;

    public static boolean showBrowserExitAd;
    public static boolean showExitInterstitialAd;
    public static boolean showExitInsuranceReminder;
    public static boolean showExtraAds;
    public static boolean showRatingDialog;
    public static boolean showDealerOffersButton;
    public static boolean showSellCarButton;
    public static boolean showFullNameAvailable;
    public static boolean isLogLicenseServerData;
    public static boolean useLocalDb;
    public static boolean serverMaintenance;

    /**
     * Null until the matching setter runs; each getter returns whatever was last stored.
     */
    private static MetaAppConfig metaAppConfig;
    private static NextAppConfig nextAppConfig;

    public static MetaAppConfig getMetaAppConfig() {
        return metaAppConfig;
    }

    public static void setMetaAppConfig(MetaAppConfig metaAppConfig) {
        GlobalReferenceEngine.metaAppConfig = metaAppConfig;
    }

    public static NextAppConfig getNextAppConfig() {
        return nextAppConfig;
    }

    public static void setNextAppConfig(NextAppConfig nextAppConfig) {
        GlobalReferenceEngine.nextAppConfig = nextAppConfig;
    }

    /**
     * Plain concatenation with no separator added, so a base of "base/" and a path of "cars" give
     * "base/cars"; one of the two must carry the slash.
     */
    public static String prependAPIBaseUrl(String path) {
        return apiBaseUrl + path;
    }
}
