/*
 * Hands a JSONObject response to a wrapped handler exactly as received and forwards error messages
 * to it. Any exception in the response path is caught and recorded, so callers of onResponse see
 * none.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;

import org.json.JSONObject;

public class VehicleDetailsResponseHandler implements TaskHandler.JsonResponseHandler {
    /**
     * Assigned once in the constructor; both methods dereference it without a null check.
     */
    TaskHandler.ResponseHandler<JSONObject> responseHandler;

    public VehicleDetailsResponseHandler(TaskHandler.ResponseHandler<JSONObject> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMessage) {
        // Not wrapped in a try, so an exception thrown by the handler's onError goes back to the
        // caller.
        responseHandler.onError(errorMessage);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try{
            responseHandler.onResponse(jsonObject);
        }catch (Exception e) {
            // An exception from the wrapped handler, which already has the response, is only
            // recorded.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
