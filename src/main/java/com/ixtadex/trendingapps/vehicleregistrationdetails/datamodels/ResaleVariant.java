/*
 * One variant choice for the resale value calculator, given as a numeric id and a variant name.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class ResaleVariant implements Serializable {
    private int id;
    private String variantName;

    public int getId() {
        return id;
    }

    public String getVariantName() {
        return variantName;
    }
}
