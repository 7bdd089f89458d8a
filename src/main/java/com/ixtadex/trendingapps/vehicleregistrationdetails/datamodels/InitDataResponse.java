/*
 * Wraps a status code, a status message and the InitData payload. getData returns null until a
 * payload is set, so that case has to be handled before reading the defaults inside it.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class InitDataResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private InitData data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public InitData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "InitDataResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
