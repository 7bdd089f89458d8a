/*
 * Holds the five resale choices a valuation was made for, together with the list of price ranges
 * returned for them. Each getter hands back the held object or list itself. Nothing checks that
 * the list is present or ordered by condition.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

/**
 * The vehicle a resale valuation was asked for, and its price range per condition.
 */
public class VehicleValuation implements Serializable {
    private ResaleBrand selectedBrand;
    private ResaleModel selectedModel;
    private ResaleYear selectedYear;
    private ResaleVariant selectedVariant;
    private ResaleKmDriven selectedKmDriven;
    private List<VehicleValuationData> priceValuations;

    public ResaleBrand getSelectedBrand() {
        return selectedBrand;
    }

    public ResaleModel getSelectedModel() {
        return selectedModel;
    }

    public ResaleYear getSelectedYear() {
        return selectedYear;
    }

    public ResaleVariant getSelectedVariant() {
        return selectedVariant;
    }

    public ResaleKmDriven getSelectedKmDriven() {
        return selectedKmDriven;
    }

    public List<VehicleValuationData> getPriceValuations() {
        return priceValuations;
    }
}
