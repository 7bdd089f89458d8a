/*
 * Reply wrapper for a vehicle lookup: the status code and message beside the record, which stays
 * null if it was never set.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class VehicleDetailsResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private VehicleDetails details;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public VehicleDetails getDetails() {
        return details;
    }
}
