/*
 * Each getter builds its URL afresh on every call by passing a fixed relative path to
 * GlobalReferenceEngine.prependAPIBaseUrl, and nothing is cached between calls.
 */
package com.example.api;

import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;

/**
 * URLs of the app's own login API, on the same base URL as every other call.
 */
public class UrlInterceptor {

    public static String getSendOtpUrl() {
        return GlobalReferenceEngine.prependAPIBaseUrl("api/user/send-otp");
    }

    public static String getVerifyOtpUrl() {
        return GlobalReferenceEngine.prependAPIBaseUrl("api/user/verify-otp");
    }

    /**
     * This is the registration path for checking the OTP, next to the plain verify path above.
     */
    public static String getNewVerifyOtpUrl() {
        return GlobalReferenceEngine.prependAPIBaseUrl("api/user/register/verify-otp");
    }

    public static String getUpdateInfoUrl() {
        return GlobalReferenceEngine.prependAPIBaseUrl("api/user/update-info");
    }

    public static String getPushUserDataUrl() {
        return GlobalReferenceEngine.prependAPIBaseUrl("api/user/push-data");
    }
}
