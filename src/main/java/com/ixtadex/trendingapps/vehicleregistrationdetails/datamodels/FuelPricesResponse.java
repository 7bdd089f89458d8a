/*
 * Wraps a status code, a status message and one FuelPrice object rather than a list. getData
 * returns null when no data was set.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class FuelPricesResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private FuelPrice data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public FuelPrice getData() {
        return data;
    }

    @Override
    public String toString() {
        return "FuelPricesResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
