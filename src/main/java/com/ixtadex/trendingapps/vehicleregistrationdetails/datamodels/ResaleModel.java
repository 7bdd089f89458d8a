/*
 * One model choice for the resale value calculator, given as a numeric id and a model name.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class ResaleModel implements Serializable {
    private int id;
    private String modelName;

    public int getId() {
        return id;
    }

    public String getModelName() {
        return modelName;
    }
}
