package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

/**
 * Fuel prices of one city. Prices are plain text ready for format_price; a diff is signed text
 * such as "+0.25" or "-0.30".
 */
public class FuelPrice implements Serializable {
    private String city;
    private String state;
    private String petrol;
    private String diesel;
    private String petrolPriceDiff;
    private String dieselPriceDiff;

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPetrol() {
        return petrol;
    }

    public String getDiesel() {
        return diesel;
    }

    public String getPetrolPriceDiff() {
        return petrolPriceDiff;
    }

    public String getDieselPriceDiff() {
        return dieselPriceDiff;
    }
}
