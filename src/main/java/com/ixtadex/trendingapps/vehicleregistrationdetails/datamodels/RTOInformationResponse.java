/*
 * An RTO list reply: a status code and message and the offices as RTOInformation items, with the
 * list null if it was never set.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class RTOInformationResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private List<RTOInformation> data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<RTOInformation> getData() {
        return data;
    }
}
