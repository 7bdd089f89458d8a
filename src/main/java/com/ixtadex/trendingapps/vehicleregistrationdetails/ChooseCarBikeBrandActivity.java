package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeBrand;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarBrand;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import org.json.JSONObject;

/**
 * Lists the car or bike brands for its TYPE: CAR_ or BIKE_ DEALERS, SERVICE_CENTERS or
 * ACCESSORIES. A picked brand opens its dealers or service centres, or for accessories the Amazon
 * search the model screens open.
 */
public class ChooseCarBikeBrandActivity extends CarBikeInfoActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.activity_choose_brand);
    }

    @Override
    protected void fetchData() {
        fetch("brands", null, response -> showList(response, null, brand -> new CharSequence[]{brand.optString("brandName"), ""}));
    }

    @Override
    public void onItemSelected(int position) {
        JSONObject brand = items.get(position);
        String type = String.valueOf(getIntent().getStringExtra("TYPE"));
        if (type.endsWith("ACCESSORIES")) {
            String query = brand.optString("brandName").replaceAll(" ", "+");
            Utils.openBrowserTab(this, this, "https://www.amazon.in/s?k=" + query + "&sprefix=" + query + "&tag=" + GlobalReferenceEngine.amazonAffiliateId);
            return;
        }
        Intent intent = new Intent(this, isBike ? BikeDealersActivity.class : CarDealersActivity.class);
        intent.putExtra(vehicle() + "_BRAND", toModel(brand, CarBrand.class, BikeBrand.class));
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }
}
