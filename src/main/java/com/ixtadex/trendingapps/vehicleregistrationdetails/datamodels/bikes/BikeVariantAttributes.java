package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes;

import java.io.Serializable;
import java.util.List;

/**
 * A group of variant specifications. A null key marks an ad row in the adapter.
 */
public class BikeVariantAttributes implements Serializable {
    private String key;
    private List<BikeVariantAttribute> items;

    public String getKey() {
        return key;
    }

    public List<BikeVariantAttribute> getItems() {
        return items;
    }
}
