/*
 * Holds the code, name, address and phone of one RTO office, all as text, readable only through
 * getters.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

/**
 * One RTO office.
 */
public class RTOInformation implements Serializable {
    /**
     * Kept as text, so a code keeps its letters and any leading zeros.
     */
    private String rtoCode;
    private String rtoName;
    private String address;
    private String phone;

    public String getRtoCode() {
        return rtoCode;
    }

    public String getRtoName() {
        return rtoName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
