package com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response;

import com.example.api.response.UpdateInfoErrorResponse;
import com.example.api.response.UpdateInfoResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;

import org.json.JSONObject;

/**
 * Reads the body as UpdateInfoResponse. Failing that, it falls back to the error shape for the
 * error text.
 */
public class UpdateInfoResponseHandler implements TaskHandler.JsonResponseHandler {
    TaskHandler.ResponseHandler<UpdateInfoResponse> responseHandler;

    public UpdateInfoResponseHandler(TaskHandler.ResponseHandler<UpdateInfoResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMessage) {
        responseHandler.onError(errorMessage);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        UpdateInfoResponse response = null;
        try{
            response = new Gson().fromJson(jsonObject.toString(), UpdateInfoResponse.class);
            responseHandler.onResponse(response);
        }catch (Exception e){
            // An exception from the wrapped handler, which already has the response, is only
            // recorded. A body that isn't this shape is read again as the error shape, and
            // its message (or, where that shape doesn't fit either, the parse failure's) goes to
            // onError.
            if (response == null) {
                UpdateInfoErrorResponse updateInfoErrorResponse = null;
                try {
                    updateInfoErrorResponse = new Gson().fromJson(jsonObject.toString(), UpdateInfoErrorResponse.class);
                } catch (Exception errorShape) {
                    FirebaseCrashlytics.getInstance().recordException(errorShape);
                }
                if(updateInfoErrorResponse != null)
                    onError(updateInfoErrorResponse.getMsg());
                else
                    onError(e.getMessage());
            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
