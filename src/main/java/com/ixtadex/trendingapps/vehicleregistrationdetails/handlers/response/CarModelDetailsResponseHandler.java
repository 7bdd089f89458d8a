package com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModelDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;

import org.json.JSONObject;

/**
 * Maps the JSON body onto CarModelDetailsResponse with Gson before handing it on.
 */
public class CarModelDetailsResponseHandler implements TaskHandler.JsonResponseHandler {

    private TaskHandler.ResponseHandler<CarModelDetailsResponse> responseHandler;

    public CarModelDetailsResponseHandler(TaskHandler.ResponseHandler<CarModelDetailsResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMessage) {
        responseHandler.onError(errorMessage);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        CarModelDetailsResponse response = null;
        try{
            // The object is turned back into a string for Gson. A body that doesn't map goes to
            // onError; an exception from the wrapped handler, which already has the response, is
            // only recorded.
            Gson gson = new Gson();
            response = gson.fromJson(jsonObject.toString(), CarModelDetailsResponse.class);
            responseHandler.onResponse(response);
        }catch (Exception e){
            if (response == null) onError(e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
