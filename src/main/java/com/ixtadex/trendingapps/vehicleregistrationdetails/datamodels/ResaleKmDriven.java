package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

/**
 * A driven distance range such as "10000-20000".
 */
public class ResaleKmDriven implements Serializable {
    private String kmDriven;

    public String getKmDriven() {
        return kmDriven;
    }
}
