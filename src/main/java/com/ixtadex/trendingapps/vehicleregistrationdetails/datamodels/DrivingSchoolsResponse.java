/*
 * A driving schools reply: a status code, a status message and the list of schools. The list is
 * null if it was never set.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class DrivingSchoolsResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    private List<DrivingSchool> data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<DrivingSchool> getData() {
        return data;
    }
}
