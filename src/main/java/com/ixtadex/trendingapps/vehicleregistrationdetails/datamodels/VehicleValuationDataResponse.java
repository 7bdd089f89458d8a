/*
 * Reply wrapper for a resale valuation: the status code and message beside the valuation, which
 * stays null if it was never set.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class VehicleValuationDataResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private VehicleValuation data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public VehicleValuation getData() {
        return data;
    }
}
