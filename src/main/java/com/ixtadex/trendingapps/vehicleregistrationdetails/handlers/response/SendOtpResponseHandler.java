package com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response;

import com.example.api.response.SendOtpLimitReachedResponse;
import com.example.api.response.SendOtpResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;

import org.json.JSONObject;

/**
 * Reads the body as SendOtpResponse. Failing that, it falls back to the limit-reached shape for
 * the error text.
 */
public class SendOtpResponseHandler implements TaskHandler.JsonResponseHandler {
    TaskHandler.ResponseHandler<SendOtpResponse> responseHandler;

    public SendOtpResponseHandler(TaskHandler.ResponseHandler<SendOtpResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMessage) {
        responseHandler.onError(errorMessage);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try{
            responseHandler.onResponse(new Gson().fromJson(jsonObject.toString(), SendOtpResponse.class));
        }catch (Exception e){
            // Any exception lands here, including one thrown by the wrapped handler's onResponse.
            // The same body is then read again as the limit-reached shape, and its message goes to
            // onError.
            SendOtpLimitReachedResponse sendOtpLimitReachedResponse = new Gson().fromJson(jsonObject.toString(), SendOtpLimitReachedResponse.class);
            if(sendOtpLimitReachedResponse != null)
                onError(sendOtpLimitReachedResponse.getMsg());
            else
                onError(e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
