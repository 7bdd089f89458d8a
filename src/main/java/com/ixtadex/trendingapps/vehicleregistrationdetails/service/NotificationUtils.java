package com.ixtadex.trendingapps.vehicleregistrationdetails.service;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.core.content.pm.PackageInfoCompat;

import com.ixtadex.trendingapps.vehicleregistrationdetails.SplashActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

public class NotificationUtils {

    private static void initOneSignalClickEvent(Activity activity, String notificationId, String appVersion, String type, String link, String activityToLunch, String objectId) {

        // Navigation happens only if at least one routing field is present. Otherwise the current
        // activity keeps running.
        if (!Utils.isNullOrEmpty(type) || !Utils.isNullOrEmpty(appVersion) || !Utils.isNullOrEmpty(link) || !Utils.isNullOrEmpty(activityToLunch) || !Utils.isNullOrEmpty(objectId)) {
            Intent i = new Intent(activity, SplashActivity.class);
            i.putExtra("appVersionV2", appVersion);
            i.putExtra("type", type);
            i.putExtra("link", link);
            i.putExtra("activityName", activityToLunch);
            i.putExtra("objectId", objectId);
            i.putExtra("notificationId", notificationId);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The current screen closes and SplashActivity starts in a new cleared task, carrying
            // the routing extras.
            activity.finish();
            activity.startActivity(i);
        }

    }

    /**
     * Returns false only when type is set and either activityToLunch or objectId is set. For
     * example, type with neither target returns true.
     */
    public static boolean isLoadAppOpenAd(String type, String activityToLunch, String objectId) {

        if (Utils.isNullOrEmpty(type)) {
            return true;
        }

        if (Utils.isNullOrEmpty(activityToLunch) && Utils.isNullOrEmpty(objectId)) {
            return true;
        }

        return false;
    }

    public static boolean isAppVersionCompatible(Activity activity, String appVersion) {

        if (Utils.isNullOrEmpty(appVersion)) {
            return true;
        }

        int currentAppVersion = Integer.parseInt(appVersion);

        // This stays 0 if the lookup fails, so any positive required version returns false.
        long appVersionCode = 0;

        try {
            PackageInfo activityInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            appVersionCode = PackageInfoCompat.getLongVersionCode(activityInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appVersionCode < currentAppVersion) {
            return false;
        }

        return true;
    }
}
