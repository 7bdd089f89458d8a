/*
 * Wraps a status code, a status message and a list of FineState entries. When the source leaves
 * them out, statusCode defaults to 0 and the other two fields to null.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class FinesResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private List<FineState> data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<FineState> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "FinesResponse{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
