/*
 * Carries a popular vehicles reply: a status code and message plus four separate lists of car
 * brands, bike brands, car models and bike models, typed from the cars and bikes subpackages.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeBrand;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarBrand;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModel;

import java.io.Serializable;
import java.util.List;

public class PopularCarBikeResponse implements Serializable {
    private int statusCode;
    private String statusMessage;
    /**
     * Each of the four lists is null if the reply does not set it. A caller that reads only the
     * car lists must not assume the bike lists are present, and the same holds the other way
     * round.
     */
    private List<CarBrand> carBrands;
    private List<BikeBrand> bikeBrands;
    private List<CarModel> carModels;
    private List<BikeModel> bikeModels;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<CarBrand> getCarBrands() {
        return carBrands;
    }

    public List<BikeBrand> getBikeBrands() {
        return bikeBrands;
    }

    public List<CarModel> getCarModels() {
        return carModels;
    }

    public List<BikeModel> getBikeModels() {
        return bikeModels;
    }
}
