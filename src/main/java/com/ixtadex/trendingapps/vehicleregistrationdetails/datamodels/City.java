/*
 * A city with a numeric id and its display name, readable only through getters.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class City implements Serializable {
    private int id;
    private String cityName;

    public int getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }
}
