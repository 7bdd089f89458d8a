package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars;

import java.io.Serializable;
import java.util.List;

/**
 * A group of variant specifications. A null key marks an ad row in the adapter.
 */
public class CarVariantAttributes implements Serializable {
    private String key;
    private List<CarVariantAttribute> items;

    public String getKey() {
        return key;
    }

    public List<CarVariantAttribute> getItems() {
        return items;
    }
}
