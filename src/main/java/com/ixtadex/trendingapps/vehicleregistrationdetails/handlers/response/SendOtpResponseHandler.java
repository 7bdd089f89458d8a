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
        SendOtpResponse response = null;
        try{
            response = new Gson().fromJson(jsonObject.toString(), SendOtpResponse.class);
            responseHandler.onResponse(response);
        }catch (Exception e){
            // An exception from the wrapped handler, which already has the response, is only
            // recorded. A body that isn't this shape is read again as the limit-reached shape, and
            // its message (or, where that shape doesn't fit either, the parse failure's) goes to
            // onError.
            if (response == null) {
                SendOtpLimitReachedResponse sendOtpLimitReachedResponse = null;
                try {
                    sendOtpLimitReachedResponse = new Gson().fromJson(jsonObject.toString(), SendOtpLimitReachedResponse.class);
                } catch (Exception errorShape) {
                    FirebaseCrashlytics.getInstance().recordException(errorShape);
                }
                if(sendOtpLimitReachedResponse != null)
                    onError(sendOtpLimitReachedResponse.getMsg());
                else
                    onError(e.getMessage());
            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
