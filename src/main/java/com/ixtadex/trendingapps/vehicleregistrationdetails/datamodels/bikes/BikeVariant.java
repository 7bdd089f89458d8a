/*
 * One priced variant of a bike model with its grouped specifications. The price is a string, and
 * the attribute list is returned as held, not copied.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes;

import java.io.Serializable;
import java.util.List;

public class BikeVariant implements Serializable {
    private int id;
    private String variantName;
    private String exShowroomPrice;
    private List<BikeVariantAttributes> attributes;

    public int getId() {
        return id;
    }

    public String getVariantName() {
        return variantName;
    }

    public String getExShowroomPrice() {
        return exShowroomPrice;
    }

    public List<BikeVariantAttributes> getAttributes() {
        return attributes;
    }
}
