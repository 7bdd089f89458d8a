/*
 * Wraps a response made of a numeric status code, a status message and a list of City entries.
 * There are no setters, so the fields stay 0 or null unless something fills them by reflection.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class CityResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private List<City> data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<City> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CityResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
