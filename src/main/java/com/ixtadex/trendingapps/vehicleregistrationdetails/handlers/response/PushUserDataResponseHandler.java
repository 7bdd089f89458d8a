package com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response;

import com.example.api.response.PushUserDataResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;

import org.json.JSONObject;

/**
 * Maps the JSON body onto PushUserDataResponse with Gson before handing it on.
 */
public class PushUserDataResponseHandler implements TaskHandler.JsonResponseHandler {
    TaskHandler.ResponseHandler<PushUserDataResponse> responseHandler;

    public PushUserDataResponseHandler(TaskHandler.ResponseHandler<PushUserDataResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMessage) {
        responseHandler.onError(errorMessage);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try{
            Gson gson = new Gson();
            responseHandler.onResponse(gson.fromJson(jsonObject.toString(), PushUserDataResponse.class));
        }catch (Exception e){
            // Unlike most handlers here, a failure to parse, or an exception from the wrapped
            // handler, also reaches the wrapped handler as onError. The message may be null.
            onError(e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
