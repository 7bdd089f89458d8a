/*
 * Turns a raw JSON reply into a VerifyOtpResponse for a typed callback. The JSON text is parsed
 * with Gson and passed on. If parsing fails, the same text is parsed as VerifyOtpErrorResponse,
 * and its message goes to the callback's onError instead. Errors reported before any body arrives
 * are forwarded unchanged.
 */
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
        // Declared before the try and set to null, so the catch can check it to tell whether
        // parsing or the callback threw.
        VerifyOtpResponse verified = null;
        try {
            verified = new Gson().fromJson(response.toString(), VerifyOtpResponse.class);
            responseHandler.onResponse(verified);
        } catch (Exception e) {
            // An exception from the wrapped handler, which already has the response, is only
            // recorded. A body that isn't this shape is read again as the error shape.
            if (verified == null) {
                VerifyOtpErrorResponse error = null;
                try {
                    error = new Gson().fromJson(response.toString(), VerifyOtpErrorResponse.class);
                } catch (Exception errorShape) {
                    FirebaseCrashlytics.getInstance().recordException(errorShape);
                }
                // If the error shape also fails to parse, the original Gson exception's message,
                // which may be null, goes to onError.
                if (error != null) onError(error.getMsg());
                else onError(e.getMessage());
            }
            // Recorded on both paths, after any onError call.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
