package com.ixtadex.trendingapps.vehicleregistrationdetails;

/**
 * The bike models of the PRICE_RANGE extra: CarModelsActivity on the bike paths.
 */
public class BikeModelsActivity extends CarModelsActivity {

    public BikeModelsActivity() {
        isBike = true;
    }
}
