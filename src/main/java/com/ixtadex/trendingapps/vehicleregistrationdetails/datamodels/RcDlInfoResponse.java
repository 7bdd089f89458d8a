package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

/**
 * RC and DL information topics, each an element with a title and description.
 */
public class RcDlInfoResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private List<Element> data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<Element> getData() {
        return data;
    }
}
