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
        try{
            responseHandler.onResponse(new Gson().fromJson(jsonObject.toString(), UpdateInfoResponse.class));
        }catch (Exception e){
            // Any exception lands here, including one thrown by the wrapped handler's onResponse.
            // The same body is then read again as the error shape, and its message goes to
            // onError.
            UpdateInfoErrorResponse updateInfoErrorResponse = new Gson().fromJson(jsonObject.toString(), UpdateInfoErrorResponse.class);
            if(updateInfoErrorResponse != null)
                onError(updateInfoErrorResponse.getMsg());
            else
                onError(e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
