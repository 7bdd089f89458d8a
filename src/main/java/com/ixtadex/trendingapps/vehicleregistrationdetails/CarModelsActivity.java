/*
 * The PRICE_RANGE extra is sent as priceRange to the models call. Each model is listed by name
 * above its brand and formatted ex-showroom price, with no row button text. On a tap, one JSON row
 * is converted twice: the whole row into the model class, and its nested brand object into the
 * brand class. Both are passed under CAR_ or BIKE_ names for the details screen.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeBrand;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarBrand;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModel;

import org.json.JSONObject;

/**
 * The car models whose ex-showroom price falls in the PRICE_RANGE extra (such as "5 - 10 Lakh");
 * a picked one opens its details.
 */
public class CarModelsActivity extends CarBikeInfoActivity {

    @Override
    protected String getScreenTitle() {
        return getString(isBike ? R.string.format_bike_models : R.string.format_car_models, getIntent().getStringExtra("PRICE_RANGE"));
    }

    @Override
    protected void fetchData() {
        // String.valueOf sends a missing extra as the text "null".
        fetch("models", params("priceRange", String.valueOf(getIntent().getStringExtra("PRICE_RANGE"))),
                response -> showList(response, null, model -> new CharSequence[]{model.optString(key("ModelName")),
                        model.optString("brandName") + "\n" + getString(R.string.format_price, model.optString("exShowroomPrice"))}));
    }

    @Override
    public void onItemSelected(int position) {
        JSONObject model = items.get(position);
        Intent intent = new Intent(this, isBike ? BikeModelDetailsActivity.class : CarModelDetailsActivity.class);
        intent.putExtra(vehicle() + "_MODEL", toModel(model, CarModel.class, BikeModel.class));
        // If the row has no carBrand or bikeBrand object, toModel receives null and the brand
        // extra is null.
        intent.putExtra(vehicle() + "_BRAND", toModel(model.optJSONObject(key("Brand")), CarBrand.class, BikeBrand.class));
        startActivity(intent);
    }
}
