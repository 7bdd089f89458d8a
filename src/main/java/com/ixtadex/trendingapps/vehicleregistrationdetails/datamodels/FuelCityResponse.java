/*
 * Wraps a status code, a status message and a list of FuelStateCities groups, each of which pairs
 * a name with its FuelCity list. There are no setters, so the fields keep their defaults unless
 * filled by reflection.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class FuelCityResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private List<FuelStateCities> data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<FuelStateCities> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "FuelCityResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
