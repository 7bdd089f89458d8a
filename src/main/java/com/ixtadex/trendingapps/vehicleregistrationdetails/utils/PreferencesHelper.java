/*
 * Typed, static access to one private SharedPreferences file. Each public getter and setter uses a
 * fixed key, or one built from its arguments, and goes through the private helpers, which supply
 * defaults for missing keys and write with apply. Objects are stored as Gson JSON and read back as
 * null when absent or unreadable; getResponse and setResponse also keep the class name so a cached
 * object can be rebuilt without the caller naming its type. init must run first, since every
 * helper reads the static preferences field.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelCity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelPricesResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RTOQuestionResponse;

/**
 * The app's kept settings and session, in one SharedPreferences file. Objects are kept as Gson
 * JSON. init is called once, by the Application.
 */
public class PreferencesHelper {

    /**
     * Null until init assigns it; any accessor called earlier throws a NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // The application context is used so no activity is held, and MODE_PRIVATE keeps the file
        // to this app.
        preferences = context.getApplicationContext().getSharedPreferences("vehicle_registration_details", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as an empty string, not null; storing null removes the key in
     * SharedPreferences, so it too reads back empty.
     */
    private static String getString(String key) {
        return preferences.getString(key, "");
    }

    private static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value; each setter commits on its own.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Missing numeric and boolean keys read as 0 and false, so an unset counter starts at zero and
     * an unset flag is off.
     */
    private static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    private static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private static long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    private static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    private static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    private static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private static <T> T getObject(String key, Class<T> type) {
        try {
            // With nothing stored the string is null and Gson returns null; malformed JSON throws,
            // which is recorded and also yields null, so callers must handle null either way.
            return new Gson().fromJson(preferences.getString(key, null), type);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    private static void putObject(String key, Object value) {
        // A null value becomes the JSON text null, which getObject reads back as null.
        putString(key, new Gson().toJson(value));
    }

    // Location headers
    public static String getCity() {
        return getString("CITY");
    }

    public static String getRegion() {
        return getString("REGION");
    }

    public static String getZip() {
        return getString("ZIP");
    }

    public static void setCity(String city) {
        putString("CITY", city);
    }

    public static void setRegion(String region) {
        putString("REGION", region);
    }

    public static void setZip(String zip) {
        putString("ZIP", zip);
    }

    public static String getKeyToken() {
        return getString("KEY_TOKEN");
    }

    public static void setKeyToken(String token) {
        putString("KEY_TOKEN", token);
    }

    // Start data
    public static boolean isRefreshAllowed() {
        return getBoolean("IS_REFRESH_ALLOWED");
    }

    public static void setRefreshAllowed(boolean refreshAllowed) {
        putBoolean("IS_REFRESH_ALLOWED", refreshAllowed);
    }

    /**
     * Reads 0 until start data has set it.
     */
    public static int getDataExpiryDays() {
        return getInt("DATA_EXPIRY_DAYS");
    }

    public static void setDataExpiryDays(int days) {
        putInt("DATA_EXPIRY_DAYS", days);
    }

    public static boolean isActionEnabled(String actionType) {
        // The key is built from the action type, so CHALLAN gives ACTION_ENABLED_CHALLAN; an
        // unknown type reads as disabled.
        return getBoolean("ACTION_ENABLED_" + actionType);
    }

    public static void setActionEnabled(String actionType, boolean enabled) {
        putBoolean("ACTION_ENABLED_" + actionType, enabled);
    }

    // State and language of the RTO tools
    public static int getSelectedStateId() {
        return getInt("SELECTED_STATE_ID");
    }

    public static void setSelectedStateId(int stateId) {
        putInt("SELECTED_STATE_ID", stateId);
    }

    public static String getSelectedState() {
        return getString("SELECTED_STATE");
    }

    public static void setSelectedState(String state) {
        putString("SELECTED_STATE", state);
    }

    public static String getSelectedLocale() {
        return getString("SELECTED_LOCALE");
    }

    public static void setSelectedLocale(String locale) {
        putString("SELECTED_LOCALE", locale);
    }

    public static String getSelectedLanguageName() {
        return getString("SELECTED_LANGUAGE_NAME");
    }

    public static void setSelectedLanguageName(String languageName) {
        putString("SELECTED_LANGUAGE_NAME", languageName);
    }

    public static String getActivityTypeTag() {
        return getString("ACTIVITY_TYPE_TAG");
    }

    public static void setActivityTypeTag(String tag) {
        putString("ACTIVITY_TYPE_TAG", tag);
    }

    public static long getRtoQuestionLastFetchTime(int stateId, String locale) {
        // Kept per state and locale: state 7 with locale hi uses RTO_QUESTION_FETCH_TIME_7_hi, and
        // 0 means nothing was fetched for that pair.
        return getLong("RTO_QUESTION_FETCH_TIME_" + stateId + "_" + locale);
    }

    public static void setRtoQuestionLastFetchTime(int stateId, String locale, long time) {
        putLong("RTO_QUESTION_FETCH_TIME_" + stateId + "_" + locale, time);
    }

    public static RTOQuestionResponse getRtoQuestionResponse(int stateId, String locale) {
        // Uses the same state-and-locale suffix as the fetch time, so each pair has its own cached
        // questions, or null if none was stored.
        return getObject("RTO_QUESTION_RESPONSE_" + stateId + "_" + locale, RTOQuestionResponse.class);
    }

    public static void setRtoQuestionResponse(int stateId, String locale, RTOQuestionResponse response) {
        putObject("RTO_QUESTION_RESPONSE_" + stateId + "_" + locale, response);
    }

    // Fuel prices
    public static FuelCity getSelectedFuelCity() {
        // Null until a city is chosen, or when the stored JSON can't be read as FuelCity.
        return getObject("SELECTED_FUEL_CITY", FuelCity.class);
    }

    public static void setSelectedFuelCity(FuelCity fuelCity) {
        putObject("SELECTED_FUEL_CITY", fuelCity);
    }

    public static FuelPricesResponse getFuelPricesResponse() {
        return getObject("FUEL_PRICES_RESPONSE", FuelPricesResponse.class);
    }

    public static void setFuelPricesResponse(FuelPricesResponse response) {
        putObject("FUEL_PRICES_RESPONSE", response);
    }

    public static long getLastConnectionTimeToServer() {
        return getLong("LAST_CONNECTION_TIME_TO_SERVER");
    }

    public static void setLastConnectionTimeToServer(long time) {
        putLong("LAST_CONNECTION_TIME_TO_SERVER", time);
    }

    // Cached responses by key
    public static long getLastFetchTime(String key) {
        // The caller's key is used as is, with no prefix, and an unset time reads as 0.
        return getLong(key);
    }

    public static void setLastFetchTime(String key, long time) {
        putLong(key, time);
    }

    /**
     * The response kept under the key, as the class it was kept from, or null.
     */
    public static Object getResponse(String key) {
        try {
            // setResponse saves the class name under the key plus _TYPE; if that is absent nothing
            // was cached and null is returned without parsing.
            String type = preferences.getString(key + "_TYPE", null);
            // Class.forName rebuilds the stored type, so the object comes back as the class it was
            // saved from; a class that can't be found throws and is caught below.
            return type == null ? null : getObject(key, Class.forName(type));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public static void setResponse(String key, Object response) {
        // The response must be non-null, as its runtime class name is read first; type and JSON go
        // in as two separate applies, type first.
        putString(key + "_TYPE", response.getClass().getName());
        putObject(key, response);
    }

    // Rating prompts
    public static int getVehicleRatingCount() {
        // Counts start at 0; the class only stores them, so any increment happens in the caller.
        return getInt("VEHICLE_RATING_COUNT");
    }

    public static void setVehicleRatingCount(int count) {
        putInt("VEHICLE_RATING_COUNT", count);
    }

    public static int getVehicleInsuranceRatingCount() {
        return getInt("VEHICLE_INSURANCE_RATING_COUNT");
    }

    public static void setVehicleInsuranceRatingCount(int count) {
        putInt("VEHICLE_INSURANCE_RATING_COUNT", count);
    }

    public static int getChallanRatingCount() {
        return getInt("CHALLAN_RATING_COUNT");
    }

    public static void setChallanRatingCount(int count) {
        putInt("CHALLAN_RATING_COUNT", count);
    }

    public static int getLicenseRatingCount() {
        return getInt("LICENSE_RATING_COUNT");
    }

    public static void setLicenseRatingCount(int count) {
        putInt("LICENSE_RATING_COUNT", count);
    }

    // The app's own login
    public static boolean isUserLoggedIn() {
        // false until set, so a fresh install counts as logged out.
        return getBoolean("IS_USER_LOGGED_IN");
    }

    public static void setUserLoggedIn(boolean loggedIn) {
        putBoolean("IS_USER_LOGGED_IN", loggedIn);
    }

    public static String getMobileNumber() {
        return getString("MOBILE_NUMBER");
    }

    public static void setMobileNumber(String mobileNumber) {
        putString("MOBILE_NUMBER", mobileNumber);
    }

    public static String getUserToken() {
        return getString("USER_TOKEN");
    }

    public static void setUserToken(String token) {
        putString("USER_TOKEN", token);
    }

    // The Next portal's session
    public static boolean isNextUserLoggedIn() {
        // The Next portal's flag and the fields below use keys with the NEXT_ prefix, apart from
        // the app's own login, so either session can change without touching the other.
        return getBoolean("IS_NEXT_USER_LOGGED_IN");
    }

    public static void setNextUserLoggedIn(boolean loggedIn) {
        putBoolean("IS_NEXT_USER_LOGGED_IN", loggedIn);
    }

    public static String getNextMobileNumber() {
        return getString("NEXT_MOBILE_NUMBER");
    }

    public static void setNextMobileNumber(String mobileNumber) {
        putString("NEXT_MOBILE_NUMBER", mobileNumber);
    }

    public static String getNextRecordId() {
        return getString("NEXT_RECORD_ID");
    }

    public static void setNextRecordId(String recordId) {
        putString("NEXT_RECORD_ID", recordId);
    }

    public static String getNextCustomerToken() {
        return getString("NEXT_CUSTOMER_TOKEN");
    }

    public static void setNextCustomerToken(String customerToken) {
        putString("NEXT_CUSTOMER_TOKEN", customerToken);
    }

    public static String getNextDeviceId() {
        return getString("NEXT_DEVICE_ID");
    }

    public static void setNextDeviceId(String deviceId) {
        putString("NEXT_DEVICE_ID", deviceId);
    }

    public static String getNextLastOtpId() {
        return getString("NEXT_LAST_OTP_ID");
    }

    public static void setNextLastOtpId(String otpId) {
        // One key holds the OTP id, so each call replaces the previous one.
        putString("NEXT_LAST_OTP_ID", otpId);
    }
}
