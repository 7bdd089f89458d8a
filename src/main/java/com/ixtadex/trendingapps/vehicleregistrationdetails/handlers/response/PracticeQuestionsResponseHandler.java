package com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.PracticeQuestionResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;

import org.json.JSONObject;

/**
 * Maps the JSON body onto PracticeQuestionResponse with Gson before handing it on.
 */
public class PracticeQuestionsResponseHandler implements TaskHandler.JsonResponseHandler {

    TaskHandler.ResponseHandler<PracticeQuestionResponse> responseHandler;

    public PracticeQuestionsResponseHandler(TaskHandler.ResponseHandler<PracticeQuestionResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMessage) {
        responseHandler.onError(errorMessage);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        PracticeQuestionResponse response = null;
        try{
            // The object is turned back into a string for Gson. A body that doesn't map goes to
            // onError; an exception from the wrapped handler, which already has the response, is
            // only recorded.
            Gson gson = new Gson();
            response = gson.fromJson(jsonObject.toString(), PracticeQuestionResponse.class);
            responseHandler.onResponse(response);
        }catch (Exception e){
            if (response == null) onError(e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
