/*
 * Sends fetched license details to the server when the global logging flag is on, the device is
 * online and the response is not empty. The record carries the license number, the date of birth
 * and a Gson serialization of the whole object. Whether the push succeeds or fails, the outcome is
 * reported as an analytics event through GlobalTracker.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.LicenseDetails;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LicenseDetailsLogger {

    public static void logLicenseDetails(Activity mActivity, LicenseDetails details) {
        // The global switch is checked first, so nothing else runs while it is off.
        if (!GlobalReferenceEngine.isLogLicenseServerData)
            return;

        if (Utils.isNetworkConnected(mActivity)
                && details != null && !details.isEmptyResponse()) {
            try {
                // Log only when info is real
                Map<String, Object> params = new HashMap<>();
                params.put("licenseNo", details.getLicenseNo());
                params.put("dob", details.getDob());
                // Gson turns the object's fields into one JSON string stored under the details key
                // alongside the two lookup fields.
                params.put("details", new Gson().toJson(details));

                // Both callbacks capture details and mActivity, so the activity has to be usable
                // when the response arrives; the event text differs only in its success or error
                // prefix.
                TaskHandler.newInstance().pushLicenseDetails(mActivity, params, new TaskHandler.ResponseHandler<JSONObject>() {
                    @Override
                    public void onError(String error) {
                        Bundle params = new Bundle();
                        params.putString("EVENT_LOG_LICENSE_DETAILS", "Error in logging license details: " + details.getLicenseNo() + " " + details.getDob());
                        GlobalTracker.from(mActivity).sendViewItemEvent(params);
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Bundle params = new Bundle();
                        params.putString("EVENT_LOG_LICENSE_DETAILS", "Success in logging license details: " + details.getLicenseNo() + " " + details.getDob());
                        GlobalTracker.from(mActivity).sendViewItemEvent(params);
                    }
                });
            } catch (Exception e) {
                // Any exception while building or starting the push is recorded rather than
                // rethrown, so logging never interrupts the caller.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
