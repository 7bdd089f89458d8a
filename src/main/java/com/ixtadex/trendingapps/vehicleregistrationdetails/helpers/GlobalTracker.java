/*
 * Thin wrapper that logs Firebase Analytics events. Each call to from builds a new wrapper around
 * FirebaseAnalytics.getInstance for the given context. The send methods hand their bundle
 * unchanged to logEvent under the standard select_content, view_item or view_item_list names, so
 * callers choose the parameters.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's analytics events through Firebase Analytics.
 */
public class GlobalTracker {

    private final FirebaseAnalytics firebaseAnalytics;

    private GlobalTracker(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static GlobalTracker from(Context context) {
        return new GlobalTracker(context);
    }

    /**
     * Records a tap as a select_content event, with the button's name as the item id and the fixed
     * content type BUTTON.
     */
    public void sendSelectButtonEvent(String buttonName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, buttonName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "BUTTON");
        sendSelectContentEvent(bundle);
    }

    public void sendSelectContentEvent(Bundle bundle) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void sendViewItemEvent(Bundle bundle) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public void sendViewItemListEvent(Bundle bundle) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
    }
}
