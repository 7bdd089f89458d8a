/*
 * Holds one saved vehicle search as an id, the registration number that was looked up and a name.
 * The getters and setters do no checks, so null or duplicate values pass through unchanged.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class SearchVehicleHistory implements Serializable {
    private int id;
    private String registrationNo;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
