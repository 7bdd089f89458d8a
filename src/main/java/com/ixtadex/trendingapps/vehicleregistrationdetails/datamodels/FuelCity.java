package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

/**
 * A city with fuel prices. getId and getFuelCityId both return the one city id, which is what the
 * fuel price request and the request headers send.
 */
public class FuelCity implements Serializable {
    private int id;
    private String cityName;
    private int stateId;
    private String stateName;

    public int getId() {
        return id;
    }

    public int getFuelCityId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public int getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }
}
