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
        try{
            // The object is turned back into a string for Gson. A parse failure or an exception
            // from the wrapped handler is only recorded, so the wrapped handler then gets no
            // callback at all.
            Gson gson = new Gson();
            responseHandler.onResponse(gson.fromJson(jsonObject.toString(), CarModelDetailsResponse.class));
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
