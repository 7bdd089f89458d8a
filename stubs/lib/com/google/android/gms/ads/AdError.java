/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here. It holds only the
 * members the app calls; it loads no ad and reports a failed load, as an offline device would.
 */
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
