/*
 * Links a registered vehicle to its catalogue entry. It holds both a car-side and a bike-side
 * brand and model, next to a shared image, model name and brand name. Nothing here makes the two
 * sides exclusive or checks which one is filled, so a reader must test the getter it needs for
 * null. Every getter returns the held object itself.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeBrand;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarBrand;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModel;

import java.io.Serializable;

/**
 * The catalogue model matched to a registered vehicle: car fields for "car_models", bike
 * fields for "bike_models".
 */
public class VehicleInfo implements Serializable {
    private String imageUrl;
    private String modelName;
    private String brandName;
    private CarBrand shortCarBrand;
    private CarModel carModel;
    private BikeBrand shortBikeBrand;
    private BikeModel bikeModel;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public String getBrandName() {
        return brandName;
    }

    public CarBrand getShortCarBrand() {
        return shortCarBrand;
    }

    public CarModel getCarModel() {
        return carModel;
    }

    public BikeBrand getShortBikeBrand() {
        return shortBikeBrand;
    }

    public BikeModel getBikeModel() {
        return bikeModel;
    }
}
