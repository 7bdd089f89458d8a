package com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response;

import com.example.api.response.VerifyOtpErrorResponse;
import com.example.api.response.VerifyOtpResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;

import org.json.JSONObject;

public class VerifyOtpResponseHandler implements TaskHandler.JsonResponseHandler {

    TaskHandler.ResponseHandler<VerifyOtpResponse> responseHandler;

    public VerifyOtpResponseHandler(TaskHandler.ResponseHandler<VerifyOtpResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String error) {
        this.responseHandler.onError(error);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            responseHandler.onResponse(new Gson().fromJson(response.toString(), VerifyOtpResponse.class));
        } catch (Exception e) {
            VerifyOtpErrorResponse error = new Gson().fromJson(response.toString(), VerifyOtpErrorResponse.class);
            if (error != null) onError(error.getMsg());
            else onError(e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
