/*
 * Shows a toast only for a non-null context and a non-empty message; passing false for
 * showShortToast selects LENGTH_LONG.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import static com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils.isNullOrEmpty;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void showToast(Context context, String msg, boolean showShortToast) {
        if (context != null && !isNullOrEmpty(msg))
            Toast.makeText(context, msg, !showShortToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
