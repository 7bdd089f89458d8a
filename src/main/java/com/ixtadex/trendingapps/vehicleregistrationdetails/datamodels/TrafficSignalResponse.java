/*
 * Reply wrapper for the traffic signal list. The status code and message sit beside the data list,
 * and nothing here makes data's presence depend on the code.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class TrafficSignalResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private List<TrafficSignal> data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<TrafficSignal> getData() {
        return data;
    }
}
