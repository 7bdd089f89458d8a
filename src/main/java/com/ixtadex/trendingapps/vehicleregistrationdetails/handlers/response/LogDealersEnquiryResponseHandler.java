/*
 * Passes a JSONObject response unchanged to a wrapped handler and forwards error messages to it.
 * An exception from the handler's onResponse is recorded with Crashlytics and not thrown back to
 * the caller.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;

import org.json.JSONObject;

public class LogDealersEnquiryResponseHandler implements TaskHandler.JsonResponseHandler {

    private TaskHandler.ResponseHandler<JSONObject> responseHandler;

    public LogDealersEnquiryResponseHandler(TaskHandler.ResponseHandler<JSONObject> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMessage) {
        responseHandler.onError(errorMessage);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        try{
            // With a null handler the response is simply dropped; onError makes no such check
            // before its call.
            if (responseHandler!=null) responseHandler.onResponse(jsonObject);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
