/*
 * Builds the metadata sent with server calls and fills placeholder tokens in tracker URLs.
 * getRequestParams returns device and app fields as typed values. getRequestHeaders returns
 * similar data as strings, adding device id, timestamp, location, selected fuel city, push token
 * and a salted auth value. bindUrlParams and bindSpecificUrlParams change only URLs containing a
 * url_tracker or url_trackers segment, replacing bracketed tokens with current values whose spaces
 * become plus signs. Other URLs come back unchanged.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import static com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils.encryptStr;
import static com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils.getAndroidId;
import static com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils.getAppVersionCode;
import static com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils.getAppVersionName;
import static com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils.getDeviceHeight;
import static com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils.getDeviceWidth;
import static com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils.getPackageName;
import static com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils.getTimeInMilli;
import static com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils.isNullOrEmpty;

import android.content.Context;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class RequestHelper {

    /**
     * Values keep their types: version code, SDK level and screen sizes go in as numbers, and a
     * null or empty Build string is replaced by an empty string.
     */
    public static Map<String, Object> getRequestParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", getPackageName(context));
        params.put("appVersion", getAppVersionName(context));
        params.put("appVersionCode", getAppVersionCode(context));
        params.put("manufacturer", isNullOrEmpty(Build.MANUFACTURER) ? "" : Build.MANUFACTURER);
        params.put("model", isNullOrEmpty(Build.MODEL) ? "" : Build.MODEL);
        params.put("osVersion", Build.VERSION.SDK_INT);
        params.put("deviceName", isNullOrEmpty(Build.DEVICE) ? "" : Build.DEVICE);
        params.put("deviceBrand", isNullOrEmpty(Build.BRAND) ? "" : Build.BRAND);
        params.put("deviceWidth", getDeviceWidth(context));
        params.put("deviceHeight", getDeviceHeight(context));

        return params;
    }

    /**
     * Every value is a string, so numbers are concatenated onto ""; each call draws a new
     * timestamp and salt, so two calls never share an auth header unless the random number
     * repeats.
     */
    public static Map<String, String> getRequestHeaders(Context context, String auth) {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", getPackageName(context));
        params.put("src", "android_vehicle-details");
        params.put("appVersion", "" + getAppVersionName(context));
        params.put("appVersionCode", "" + getAppVersionCode(context));
        params.put("apiKey", "");
        params.put("clientId", "android_vehicle-details");
        params.put("deviceId", getAndroidId(context));
        params.put("ts", getTimeInMilli());
        params.put("manufacturer", isNullOrEmpty(Build.MANUFACTURER) ? "" : Build.MANUFACTURER);
        params.put("model", isNullOrEmpty(Build.MODEL) ? "" : Build.MODEL);
        params.put("osVersion", "" + Build.VERSION.SDK_INT);
        // The salt goes out in its own header and is also passed to encryptStr with auth, so both
        // headers come from the same random number.
        String salt = Utils.getRandomNumber();
        params.put("salt", salt);
        params.put("auth", encryptStr(context, salt, auth));
        params.put("deviceWidth", "" + getDeviceWidth(context));
        params.put("deviceHeight", "" + getDeviceHeight(context));
        params.put("city", PreferencesHelper.getCity());
        params.put("region", PreferencesHelper.getRegion());
        params.put("zip", PreferencesHelper.getZip());

        // getSelectedFuelCity is read again for each field; with no city chosen all four fuel-city
        // headers are still present but empty, so the header names stay the same either way.
        if (PreferencesHelper.getSelectedFuelCity() != null) {
            params.put("fuelCity", PreferencesHelper.getSelectedFuelCity().getCityName());
            params.put("fuelCityId", "" + PreferencesHelper.getSelectedFuelCity().getFuelCityId());
            params.put("fuelCityState", PreferencesHelper.getSelectedFuelCity().getStateName());
            params.put("fuelCityStateId", "" + PreferencesHelper.getSelectedFuelCity().getStateId());
        } else {
            params.put("fuelCity", "");
            params.put("fuelCityId", "");
            params.put("fuelCityState", "");
            params.put("fuelCityStateId", "");
        }

        params.put("fcmToken", PreferencesHelper.getKeyToken());

        // Only header names are printed; values include auth data and tokens
        System.out.println("Request Headers: " + params.keySet());

        return params;
    }

    /**
     * Returns url as is if it is null, empty or not a tracker URL; each token is replaced at every
     * occurrence, with the opening bracket escaped because replaceAll takes a regex, e.g.
     * ".../url_tracker/?v=[OS_VERSION]" becomes ".../url_tracker/?v=34" on SDK 34.
     */
    public static String bindUrlParams(Context context, String url) {
        if (isNullOrEmpty(url))
            return url;

        if (url.contains("/url_tracker/") || url.contains("/url_trackers/")) {
            try {
                if (url.contains("[DEVICE_ID]"))
                    url = url.replaceAll("\\[DEVICE_ID]", escapeSpace(Utils.getAndroidId(context)));

                if (url.contains("[FCM_TOKEN]"))
                    url = url.replaceAll("\\[FCM_TOKEN]", escapeSpace(PreferencesHelper.getKeyToken()));

                if (url.contains("[ZIP]"))
                    url = url.replaceAll("\\[ZIP]", escapeSpace(PreferencesHelper.getZip()));

                if (url.contains("[PACKAGE_NAME]"))
                    url = url.replaceAll("\\[PACKAGE_NAME]", escapeSpace(Utils.getPackageName(context)));

                // The client id is a literal, the same value sent as the clientId and src headers.
                if (url.contains("[CLIENT_ID]"))
                    url = url.replaceAll("\\[CLIENT_ID]", "android_vehicle-details");

                if (url.contains("[APP_VERSION]"))
                    url = url.replaceAll("\\[APP_VERSION]", escapeSpace(getAppVersionName(context)));

                if (url.contains("[APP_VERSION_CODE]"))
                    url = url.replaceAll("\\[APP_VERSION_CODE]", escapeSpace("" + getAppVersionCode(context)));

                if (url.contains("[MANUFACTURER]"))
                    url = url.replaceAll("\\[MANUFACTURER]", isNullOrEmpty(Build.MANUFACTURER) ? "" : escapeSpace(Build.MANUFACTURER));

                if (url.contains("[MODEL]"))
                    url = url.replaceAll("\\[MODEL]", isNullOrEmpty(Build.MODEL) ? "" : escapeSpace(Build.MODEL));

                if (url.contains("[OS_VERSION]"))
                    url = url.replaceAll("\\[OS_VERSION]", "" + Build.VERSION.SDK_INT);

                // Fuel-city tokens become empty when no city is selected, so "city=[CITY_NAME]"
                // turns into "city=".
                if (url.contains("[CITY_NAME]")) {
                    url = PreferencesHelper.getSelectedFuelCity() == null ?
                            url.replaceAll("\\[CITY_NAME]", "") :
                            url.replaceAll("\\[CITY_NAME]", escapeSpace(PreferencesHelper.getSelectedFuelCity().getCityName()));
                }

                if (url.contains("[CITY_ID]")) {
                    url = PreferencesHelper.getSelectedFuelCity() == null ?
                            url.replaceAll("\\[CITY_ID]", "") :
                            url.replaceAll("\\[CITY_ID]", escapeSpace("" + PreferencesHelper.getSelectedFuelCity().getFuelCityId()));
                }

                if (url.contains("[STATE_NAME]")) {
                    url = PreferencesHelper.getSelectedFuelCity() == null ?
                            url.replaceAll("\\[STATE_NAME]", "") :
                            url.replaceAll("\\[STATE_NAME]", escapeSpace(PreferencesHelper.getSelectedFuelCity().getStateName()));
                }

                if (url.contains("[STATE_ID]")) {
                    url = PreferencesHelper.getSelectedFuelCity() == null ?
                            url.replaceAll("\\[STATE_ID]", "") :
                            url.replaceAll("\\[STATE_ID]", escapeSpace("" + PreferencesHelper.getSelectedFuelCity().getStateId()));
                }
            } catch (Exception e) {
                // An exception stops binding, is recorded, and the url bound so far is returned
                // with any later tokens left in place.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return url;
    }

    /**
     * Same tracker-URL check as bindUrlParams but with caller-supplied record values; a null value
     * for a token that is present makes replaceAll throw, which is caught below and leaves that
     * token and the later ones unbound.
     */
    public static String bindSpecificUrlParams(String url, String regNo, String regDate, String rcMakeModel, String challanNo) {
        if (isNullOrEmpty(url))
            return url;

        if (url.contains("/url_tracker/") || url.contains("/url_trackers/")) {
            try {
                if (url.contains("[REG_NO]"))
                    url = url.replaceAll("\\[REG_NO]", escapeSpace(regNo));

                if (url.contains("[RC_MAKE_MODEL]"))
                    url = url.replaceAll("\\[RC_MAKE_MODEL]", escapeSpace(rcMakeModel));

                if (url.contains("[REG_DATE]"))
                    url = url.replaceAll("\\[REG_DATE]", escapeSpace(regDate));

                if (url.contains("[CHALLAN_NO]"))
                    url = url.replaceAll("\\[CHALLAN_NO]", escapeSpace(challanNo));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return url;
    }

    /**
     * Null or empty input is returned as is; text with a space is trimmed and each remaining space
     * becomes '+', e.g. " New Delhi " gives "New+Delhi", while other characters are left
     * unencoded.
     */
    private static String escapeSpace(String str) {
        return isNullOrEmpty(str) ? str : str.contains(" ") ? str.trim().replaceAll(" ", "+") : str;
    }
}
