/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here. It holds only the
 * members the app calls; it loads no ad and reports a failed load, as an offline device would.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
