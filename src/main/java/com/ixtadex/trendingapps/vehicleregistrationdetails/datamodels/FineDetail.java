/*
 * Pairs a fine's name with its charge. The charge is a String, not a number, so whatever text the
 * source gives is kept unparsed.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class FineDetail implements Serializable {
    private String fineName;
    private String fineCharge;

    public String getFineName() {
        return fineName;
    }

    public String getFineCharge() {
        return fineCharge;
    }

    @Override
    public String toString() {
        return "FineDetail{" +
                "fineName='" + fineName + '\'' +
                ", fineCharge='" + fineCharge + '\'' +
                '}';
    }
}
