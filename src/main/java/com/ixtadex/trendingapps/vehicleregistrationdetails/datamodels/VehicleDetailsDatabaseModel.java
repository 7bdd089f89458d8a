package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

/**
 * A cached vehicle details row; data is the VehicleDetailsResponse JSON.
 */
public class VehicleDetailsDatabaseModel implements Serializable {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
