/*
 * A bike brand's numeric id, name and image reference, all returned as held; id is 0 if never set.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes;

import java.io.Serializable;

public class BikeBrand implements Serializable {
    private int id;
    private String brandName;
    private String image;

    public int getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getImage() {
        return image;
    }
}
