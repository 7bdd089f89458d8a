package com.ixtadex.trendingapps.vehicleregistrationdetails;

/**
 * One bike variant's attributes (BIKE_VARIANT, BIKE_MODEL): CarVariantDetailsActivity on the bike
 * extras and paths, its list drawn by BikeVariantAttributesAdapter.
 */
public class BikeVariantDetailsActivity extends CarVariantDetailsActivity {

    public BikeVariantDetailsActivity() {
        isBike = true;
    }
}
