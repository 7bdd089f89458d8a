package com.next.api;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;
import com.next.api.models.NextAppConfig;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vehicle records searched on the Next portal (scrape), compiled by the app's own API into the
 * app's record. The portal answers {code, message, data}: code "OK" is a success, any other is an
 * event code. A "LOGOUT" answer ends the kept session.
 */
public class NextApiRequest {

    /**
     * Set for a multi-insurance search; the next scrape asks the compile for the insurance
     * partners, and every scrape or seed clears it.
     */
    public static boolean isMultiInsurance;

    static final String OK = "OK";
    /**
     * Codes the callers route on themselves: they are reported with an empty message.
     */
    static final List<String> ROUTED_CODES = Arrays.asList("LOGOUT", "DASHBOARD", "RECORD_NOT_FOUND",
            "INSUFFICIENT_DATA", "NO_DATA", "LOGIN_MPIN_EXPIRED", "ACCOUNT_DEACTIVATED", "MPIN_CHANGED");

    public interface NextApiRequestCallback {
        void onRequestError(String eventCode, String message, JSONObject response);

        void onRequestSuccess(JSONObject response);
    }

    interface PortalCallback {
        void onAnswer(String code, String message, JSONObject data);
    }

    /**
     * Seeds the scraper with the web server's answer: a miss (404) is searched on the portal when
     * the config and the kept session allow it; any other answer goes back as it is.
     */
    public static void initScraper(Activity activity, String registrationNo, JSONObject response, NextAppConfig nextAppConfig, NextApiRequestCallback callback) {
        if (response != null && response.optInt("statusCode") == 404 && nextAppConfig != null && nextAppConfig.isLoginEnable()
                && !Utils.isNullOrEmpty(nextAppConfig.getPrefixNode()) && PreferencesHelper.isNextUserLoggedIn()
                && !Utils.isNullOrEmpty(PreferencesHelper.getNextCustomerToken()) && PreferencesHelper.getNextRecordId().matches("\\d+")) {
            tryScrapeData(activity, nextAppConfig, registrationNo, PreferencesHelper.getNextMobileNumber(),
                    Integer.parseInt(PreferencesHelper.getNextRecordId()), PreferencesHelper.getNextCustomerToken(),
                    PreferencesHelper.getNextDeviceId(), null, callback, false);
        } else {
            isMultiInsurance = false;
            callback.onRequestSuccess(response);
        }
    }

    /**
     * Searches the portal for the registration number and has the app's API compile the record.
     * RECORD_NOT_FOUND and the sign-in codes come without a body; any other error comes with a
     * {statusCode, statusMessage} body, 401 for LOGOUT (its message is the logged-out prompt).
     */
    public static void tryScrapeData(Activity activity, NextAppConfig nextAppConfig, String registrationNo, String mobileNumber, int recordId,
                                     String customerToken, String deviceId, VehicleDetailsResponse data, NextApiRequestCallback callback, boolean showProgress) {
        boolean multiInsurance = isMultiInsurance;
        isMultiInsurance = false;
        post(activity, NodeInterceptor.getSearchRc(), session(registrationNo, mobileNumber, recordId, customerToken, deviceId), showProgress, (code, message, body) -> {
            if (OK.equals(code)) {
                compile(activity, NodeInterceptor.getCompileVehicleData(), registrationNo, body, multiInsurance, new TaskHandler.ResponseHandler<JSONObject>() {
                    @Override
                    public void onError(String errorMessage) {
                        callback.onRequestError("ERROR", errorMessage, errorBody(400, errorMessage));
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onRequestSuccess(response);
                    }
                });
            } else if (ROUTED_CODES.contains(code) && !code.equals("LOGOUT")) {
                callback.onRequestError(code, "", null);
            } else {
                callback.onRequestError(code, message, errorBody(code.equals("LOGOUT") ? 401 : 400, message));
            }
        });
    }

    /**
     * Signs out of the portal with the kept session, then clears that session whatever the portal
     * answers (the user asked to leave) and runs onDone.
     */
    public static void tryLogout(Activity activity, Runnable onDone) {
        String recordId = PreferencesHelper.getNextRecordId();
        post(activity, NodeInterceptor.getUserLogout(), session("", PreferencesHelper.getNextMobileNumber(),
                recordId.matches("\\d+") ? Integer.parseInt(recordId) : 0, PreferencesHelper.getNextCustomerToken(),
                PreferencesHelper.getNextDeviceId()), true, (code, message, body) -> {
            PreferencesHelper.setNextUserLoggedIn(false);
            PreferencesHelper.setNextMobileNumber("");
            PreferencesHelper.setNextCustomerToken("");
            onDone.run();
        });
    }

    private static JSONObject errorBody(int statusCode, String message) {
        JSONObject body = new JSONObject();
        try {
            body.put("statusCode", statusCode);
            body.put("statusMessage", message);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return body;
    }

    /**
     * The request's registration number and session, then any more keys and values.
     */
    static Map<String, Object> session(String registrationNo, String mobileNumber, int recordId, String customerToken, String deviceId, Object... more) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < more.length; i += 2) {
            params.put((String) more[i], more[i + 1]);
        }
        params.put("registrationNo", registrationNo);
        params.put("mobileNumber", mobileNumber);
        params.put("recordId", recordId);
        params.put("customerToken", customerToken);
        params.put("deviceId", deviceId);
        return params;
    }

    /**
     * Calls a portal node. No answer (offline, I/O) comes back as code "ERROR" with its message.
     */
    static void post(Activity activity, String url, Map<String, Object> params, boolean showProgress, PortalCallback callback) {
        TaskHandler.newInstance().fetchJson(activity, url, params, showProgress, new TaskHandler.ResponseHandler<JSONObject>() {
            @Override
            public void onError(String errorMessage) {
                callback.onAnswer("ERROR", Utils.isNullOrEmpty(errorMessage) ? activity.getString(R.string.error_message) : errorMessage, null);
            }

            @Override
            public void onResponse(JSONObject response) {
                String code = response.optString("code");
                if (code.equals("LOGOUT")) {
                    PreferencesHelper.setNextUserLoggedIn(false);
                    PreferencesHelper.setNextCustomerToken("");
                }
                callback.onAnswer(code, response.optString("message"), response.optJSONObject("data"));
            }
        });
    }

    /**
     * Sends a portal record to the app's own API (url: one of NodeInterceptor's API-base nodes),
     * which keeps it and answers it as the app's VehicleDetailsResponse.
     */
    static void compile(Activity activity, String url, String registrationNo, JSONObject details, boolean multiInsurance, TaskHandler.ResponseHandler<JSONObject> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("registrationNo", registrationNo);
        params.put("details", details);
        params.put("isMultiInsurance", multiInsurance);
        TaskHandler.newInstance().fetchJson(activity, url, params, false, handler);
    }
}
