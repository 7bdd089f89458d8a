/*
 * This screen uses its own layout, in which a fragment replaces the list and panels. fetchData
 * must therefore find the fragment before either publish or showError can run. A variant extra
 * that already holds an attributes array is shown without any network call. Otherwise the
 * variant's id is fetched and the answer's data object is published. Errors go to the fragment
 * instead of the base panels.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarVariantAttributes;
import com.ixtadex.trendingapps.vehicleregistrationdetails.fragments.OverviewTabFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One variant's attributes in OverviewTabFragment: those the CAR_VARIANT extra carries, else
 * fetched from the variant call. The title names the CAR_MODEL extra and the variant.
 */
public class CarVariantDetailsActivity extends CarBikeInfoActivity {

    private OverviewTabFragment overviewTabFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_variant_details;
    }

    @Override
    protected String getScreenTitle() {
        // trim removes any whitespace left at the ends when a name is empty.
        return getString(R.string.format_model_variant, extra(vehicle() + "_MODEL").optString(key("ModelName")),
                extra(vehicle() + "_VARIANT").optString("variantName")).trim();
    }

    @Override
    protected void fetchData() {
        overviewTabFragment = (OverviewTabFragment) getSupportFragmentManager().findFragmentById(R.id.overviewTabFragment);
        JSONObject variant = extra(vehicle() + "_VARIANT");
        if (variant.has("attributes"))
            publish(variant);
        else
            fetch("variant", params("variantId", variant.optString("id")), response -> publish(response.optJSONObject("data")));
    }

    private void publish(JSONObject variant) {
        // A missing array becomes String.valueOf(null), the text "null", which Gson reads as null.
        // The next line therefore swaps in an empty list.
        List<CarVariantAttributes> attributes = new Gson().fromJson(String.valueOf(variant.optJSONArray("attributes")),
                new TypeToken<List<CarVariantAttributes>>() {
                }.getType());
        if (attributes == null) attributes = new ArrayList<>();
        // The first flag marks the data as reached, and the second tells the fragment whether
        // there are attributes to show.
        overviewTabFragment.setAvailability(true, !attributes.isEmpty());
        overviewTabFragment.publishData(attributes);
    }

    @Override
    protected void showError(boolean isConnected, String message, Runnable retry) {
        // Only the connection flag reaches the fragment, together with an empty list and no data
        // flag.
        overviewTabFragment.setAvailability(isConnected, false);
        overviewTabFragment.publishData(new ArrayList<>());
    }
}
