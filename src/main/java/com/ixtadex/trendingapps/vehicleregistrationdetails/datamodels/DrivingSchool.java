/*
 * Holds one driving school's name, address, phone and city, all as text. Only getters are
 * declared, so whatever creates the object fills the fields.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class DrivingSchool implements Serializable {
    private String name;
    private String address;
    private String phone;
    private String city;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }
}
