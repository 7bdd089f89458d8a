/*
 * Describes one insurance partner offer: an id, a selected flag, a colour, a message and a link to
 * open.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

/**
 * An insurance partner offer. color is a hex colour without the leading '#'.
 */
public class InsurancePartner implements Serializable {
    private String id;
    /**
     * False unless it is set to true.
     */
    private boolean isSelected;
    /**
     * To use this as a colour value, add the '#' first; for example, FF5722 becomes #FF5722.
     */
    private String color;
    private String message;
    private String url;

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getColor() {
        return color;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
