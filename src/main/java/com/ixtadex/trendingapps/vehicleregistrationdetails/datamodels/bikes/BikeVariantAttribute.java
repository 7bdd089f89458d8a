/*
 * One specification line of a bike variant: a name and its value, both plain strings.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes;

import java.io.Serializable;

public class BikeVariantAttribute implements Serializable {
    private String attrName;
    private String attrValue;

    public String getAttrName() {
        return attrName;
    }

    public String getAttrValue() {
        return attrValue;
    }
}
