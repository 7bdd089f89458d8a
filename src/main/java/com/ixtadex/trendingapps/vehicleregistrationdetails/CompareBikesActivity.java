package com.ixtadex.trendingapps.vehicleregistrationdetails;

/**
 * Two bike variants side by side: CompareCarsActivity on the bike paths.
 */
public class CompareBikesActivity extends CompareCarsActivity {

    public CompareBikesActivity() {
        isBike = true;
    }
}
