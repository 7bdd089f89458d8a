package com.ixtadex.trendingapps.vehicleregistrationdetails;

/**
 * The dealers or service centres of the BIKE_BRAND extra: CarDealersActivity on the bike paths.
 */
public class BikeDealersActivity extends CarDealersActivity {

    public BikeDealersActivity() {
        isBike = true;
    }
}
