package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

/**
 * The choices for the next step of the resale value calculator; only the list of that step
 * is filled.
 */
public class ResaleVehicleData implements Serializable {
    private List<ResaleBrand> brands;
    private List<ResaleModel> models;
    private List<ResaleYear> years;
    private List<ResaleVariant> variants;
    private List<ResaleKmDriven> kmDriven;

    public List<ResaleBrand> getBrands() {
        return brands;
    }

    public List<ResaleModel> getModels() {
        return models;
    }

    public List<ResaleYear> getYears() {
        return years;
    }

    public List<ResaleVariant> getVariants() {
        return variants;
    }

    public List<ResaleKmDriven> getKmDriven() {
        return kmDriven;
    }
}
