/*
 * A resale calculator reply: a status code and message around one ResaleVehicleData, which holds
 * the choices for the next step.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class ResaleValueVehicleDataResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private ResaleVehicleData data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public ResaleVehicleData getData() {
        return data;
    }
}
