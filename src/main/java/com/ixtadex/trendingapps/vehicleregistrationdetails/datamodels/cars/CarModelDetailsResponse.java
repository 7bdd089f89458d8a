/*
 * Reply wrapper for a car model lookup: the status code and message beside the model, which stays
 * null if it was never set.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars;

import java.io.Serializable;

public class CarModelDetailsResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private CarModel details;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public CarModel getDetails() {
        return details;
    }
}
