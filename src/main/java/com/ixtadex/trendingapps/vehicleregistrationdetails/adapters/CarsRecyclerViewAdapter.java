/*
 * Binds car models, colours and variants through the generic ModelsRecyclerViewAdapter. The "CAR"
 * kind lets the base class match the type string and pick the row layout. bind checks each item's
 * class and passes its fields to the shared bind helper for that row kind.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.content.Context;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarColor;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarVariant;

/**
 * Car rows by type: "POPULAR_CAR_MODELS", "CAR_COLORS" and "CAR_VARIANTS".
 */
public class CarsRecyclerViewAdapter extends ModelsRecyclerViewAdapter<CarModel, CarColor, CarVariant> {

    public CarsRecyclerViewAdapter(Context context, String type, IRecyclerViewClickListener listener) {
        // The base class picks the layout by comparing type with "CAR_COLORS" and "CAR_VARIANTS";
        // any other value gets the popular-model card.
        super(context, "CAR", type, listener);
    }

    @Override
    void bind(ItemHolder holder, Object item) {
        // An item of any other class binds nothing, so the row keeps whatever its holder last
        // showed.
        if (item instanceof CarModel) {
            CarModel carModel = (CarModel) item;
            // The default car drawable is shown when the image URL is null or empty. It is also
            // the placeholder and the error image while Picasso loads.
            bindModel(holder, carModel.getCarModelName(), carModel.getBrandName(), carModel.getImage(), R.drawable.ic_default_car);
        } else if (item instanceof CarColor) {
            CarColor carColor = (CarColor) item;
            bindColor(holder, carColor.getColorName(), carColor.getColorCode());
        } else if (item instanceof CarVariant) {
            CarVariant carVariant = (CarVariant) item;
            bindVariant(holder, carVariant.getVariantName(), carVariant.getExShowroomPrice());
        }
    }
}
