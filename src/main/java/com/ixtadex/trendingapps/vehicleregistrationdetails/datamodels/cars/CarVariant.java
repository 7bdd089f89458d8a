/*
 * One priced variant of a car model with its grouped specifications. The price is a string, and
 * the attribute list is returned as held, not copied.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars;

import java.io.Serializable;
import java.util.List;

public class CarVariant implements Serializable {
    private int id;
    private String variantName;
    private String exShowroomPrice;
    private List<CarVariantAttributes> attributes;

    public int getId() {
        return id;
    }

    public String getVariantName() {
        return variantName;
    }

    public String getExShowroomPrice() {
        return exShowroomPrice;
    }

    public List<CarVariantAttributes> getAttributes() {
        return attributes;
    }
}
