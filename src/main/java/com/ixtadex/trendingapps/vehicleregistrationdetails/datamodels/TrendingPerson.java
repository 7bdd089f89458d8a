package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

/**
 * A well-known person and the vehicle they own, listed under a celebrity category action.
 */
public class TrendingPerson implements Serializable {
    private String name;
    private String image;
    private String vehicleName;
    private String registrationNo;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }
}
