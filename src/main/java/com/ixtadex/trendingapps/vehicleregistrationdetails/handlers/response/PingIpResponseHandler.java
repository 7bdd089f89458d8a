/*
 * Relays a JSONObject response, without parsing it, and any error message to a wrapped handler.
 * Only the onResponse path catches exceptions, recording them with Crashlytics.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;

import org.json.JSONObject;

public class PingIpResponseHandler implements TaskHandler.JsonResponseHandler {
    TaskHandler.ResponseHandler<JSONObject> responseHandler;

    public PingIpResponseHandler(TaskHandler.ResponseHandler<JSONObject> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMessage) {
        // There is no catch here, so an exception thrown by the wrapped handler propagates to the
        // caller.
        responseHandler.onError(errorMessage);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try{
            responseHandler.onResponse(jsonObject);
        }catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
