/*
 * Maps each bike item type onto the shared binding helpers of ModelsRecyclerViewAdapter, passing
 * "BIKE" and the row type to the parent constructor.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.content.Context;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeColor;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeVariant;

/**
 * Bike rows by type: "POPULAR_BIKE_MODELS", "BIKE_COLORS" and "BIKE_VARIANTS".
 */
public class BikesRecyclerViewAdapter extends ModelsRecyclerViewAdapter<BikeModel, BikeColor, BikeVariant> {

    public BikesRecyclerViewAdapter(Context context, String type, IRecyclerViewClickListener listener) {
        super(context, "BIKE", type, listener);
    }

    @Override
    void bind(ItemHolder holder, Object item) {
        // The item's runtime class picks the helper. An item of any other class leaves the holder
        // as it was, still showing whatever a recycled row held before.
        if (item instanceof BikeModel) {
            BikeModel bikeModel = (BikeModel) item;
            bindModel(holder, bikeModel.getBikeModelName(), bikeModel.getBrandName(), bikeModel.getImage(), R.drawable.ic_default_bike);
        } else if (item instanceof BikeColor) {
            BikeColor bikeColor = (BikeColor) item;
            bindColor(holder, bikeColor.getColorName(), bikeColor.getColorCode());
        } else if (item instanceof BikeVariant) {
            BikeVariant bikeVariant = (BikeVariant) item;
            bindVariant(holder, bikeVariant.getVariantName(), bikeVariant.getExShowroomPrice());
        }
    }
}
