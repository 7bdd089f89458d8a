/*
 * One brand choice for the resale value calculator: a numeric id and the brand name shown.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class ResaleBrand implements Serializable {
    private int id;
    private String brandName;

    public int getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }
}
