/*
 * Each public builder starts from withParam, so every map holds a new random value under "param",
 * and then adds its own string fields. The maps are mutable HashMaps that the caller owns. A null
 * argument is stored as a null value, because HashMap accepts null values.
 */
package com.example.api.utils;

import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.HashMap;

/**
 * Request bodies of the app's own API. Each carries a fresh random "param": the server's answer is
 * encrypted with it (see EncryptionManager.decryptNew), so callers keep the map until then.
 */
public class ApiParams {

    /**
     * This is the only body that carries a user token, under the key userToken.
     */
    public static HashMap<String, Object> getFetchVehicleDetailsParams(String registrationNo, String mobileNumber, String userToken) {
        HashMap<String, Object> params = withParam();
        params.put("registrationNo", registrationNo);
        params.put("mobileNumber", mobileNumber);
        params.put("userToken", userToken);
        return params;
    }

    public static HashMap<String, Object> getSendOtpParams(String mobileNumber) {
        HashMap<String, Object> params = withParam();
        params.put("mobileNumber", mobileNumber);
        return params;
    }

    public static HashMap<String, Object> getVerifyOtpParams(String mobileNumber, String otp) {
        HashMap<String, Object> params = withParam();
        params.put("mobileNumber", mobileNumber);
        params.put("otp", otp);
        return params;
    }

    public static HashMap<String, Object> getUpdateInfoParams(String mobileNumber, String userId) {
        HashMap<String, Object> params = withParam();
        params.put("mobileNumber", mobileNumber);
        params.put("userId", userId);
        return params;
    }

    /**
     * Here the token goes under the key token, not userToken as in the vehicle-details body.
     */
    public static HashMap<String, Object> getPushUserDataParams(String mobileNumber, String token) {
        HashMap<String, Object> params = withParam();
        params.put("mobileNumber", mobileNumber);
        params.put("token", token);
        return params;
    }

    /**
     * Keeping the random value in one place means no builder can leave it out. Building the same
     * body twice gives two different values, so the caller must keep the map that was actually
     * sent.
     */
    private static HashMap<String, Object> withParam() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("param", Utils.getRandomNumber());
        return params;
    }
}
