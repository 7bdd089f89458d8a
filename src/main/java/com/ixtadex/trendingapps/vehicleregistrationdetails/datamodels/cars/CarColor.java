package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars;

import java.io.Serializable;

/**
 * A model colour; colorCode is a hex colour without the leading '#'.
 */
public class CarColor implements Serializable {
    private String colorName;
    private String colorCode;

    public String getColorName() {
        return colorName;
    }

    public String getColorCode() {
        return colorCode;
    }
}
