/*
 * A practice question reply: a status code and message and a list of RTOQuestion items, the same
 * shape as RTOQuestionResponse.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class PracticeQuestionResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private List<RTOQuestion> data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<RTOQuestion> getData() {
        return data;
    }
}
