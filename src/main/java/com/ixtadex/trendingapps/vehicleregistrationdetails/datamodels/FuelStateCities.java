/*
 * Groups a name with a list of FuelCity entries, both set only through the constructor.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class FuelStateCities implements Serializable {
    private String name;
    private List<FuelCity> cityList;

    /**
     * Keeps the given list reference without copying it, so later changes to the caller's list
     * show through getCityList. Null is accepted for either argument.
     */
    public FuelStateCities(String name, List<FuelCity> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public List<FuelCity> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return "FuelStateCities{" +
                "name='" + name + '\'' +
                ", cityList=" + cityList +
                '}';
    }
}
