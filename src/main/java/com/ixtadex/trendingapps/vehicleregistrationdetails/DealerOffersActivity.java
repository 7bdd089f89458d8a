package com.ixtadex.trendingapps.vehicleregistrationdetails;

/**
 * The current dealer offers for its TYPE (CAR or BIKE) and the brand and model extras; a missing
 * brand or model widens the search.
 */
public class DealerOffersActivity extends CarBikeInfoActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.activity_dealer_offers);
    }

    @Override
    protected void fetchData() {
        fetch("offers", params("brandId", extra(vehicle() + "_BRAND").optString("id"), "modelId", extra(vehicle() + "_MODEL").optString("id")),
                response -> showList(response, null, offer -> new CharSequence[]{offer.optString("title"),
                        offer.optString("description") + "\n" + getString(R.string.format_valid_upto, offer.optString("validUpto"))}));
    }
}
