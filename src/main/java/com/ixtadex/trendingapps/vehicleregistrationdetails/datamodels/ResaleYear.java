/*
 * One year choice, kept as text rather than as a number.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class ResaleYear implements Serializable {
    private String year;

    public String getYear() {
        return year;
    }
}
