/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here. It holds only the
 * members the app calls; it loads no ad and reports a failed load, as an offline device would.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The code of a failed load because the device has no network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public static LoadAdError offline() {
        return new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error: no ad is loaded here.");
    }
}
