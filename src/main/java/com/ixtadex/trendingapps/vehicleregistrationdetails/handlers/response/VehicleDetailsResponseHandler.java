package com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;

import org.json.JSONObject;

/**
 * Passes the JSON object to the wrapped handler as it is, with no mapping.
 */
public class VehicleDetailsResponseHandler implements TaskHandler.JsonResponseHandler {
    TaskHandler.ResponseHandler<JSONObject> responseHandler;

    public VehicleDetailsResponseHandler(TaskHandler.ResponseHandler<JSONObject> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMessage) {
        responseHandler.onError(errorMessage);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try{
            responseHandler.onResponse(jsonObject);
        }catch (Exception e) {
            // If the wrapped handler's onResponse throws, that same handler then gets onError with
            // the exception message, which may be null.
            onError(e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
