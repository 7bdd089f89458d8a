/*
 * Reply wrapper for a bike model lookup: the status code and message beside the model, which stays
 * null if it was never set.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes;

import java.io.Serializable;

public class BikeModelDetailsResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private BikeModel details;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public BikeModel getDetails() {
        return details;
    }
}
