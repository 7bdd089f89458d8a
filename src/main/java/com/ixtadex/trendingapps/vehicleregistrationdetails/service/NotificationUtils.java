/*
 * Static helpers that read push payload fields (type, link, target activity, object id, required
 * version) when the app handles a notification. initOneSignalClickEvent relaunches SplashActivity
 * with those fields as extras, while isLoadAppOpenAd and isAppVersionCompatible answer yes/no
 * questions from the same fields.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.service;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.core.content.pm.PackageInfoCompat;

import com.ixtadex.trendingapps.vehicleregistrationdetails.SplashActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

public class NotificationUtils {

    /**
     * Relaunches only when at least one of the five payload fields is non-empty; notificationId
     * alone does not trigger it. The current activity is finished and SplashActivity is started in
     * a cleared task. The version is stored under appVersionV2, the same key
     * ExtendedFirebaseMessagingService reads.
     */
    private static void initOneSignalClickEvent(Activity activity, String notificationId, String appVersion, String type, String link, String activityToLaunch, String objectId) {

        if (!Utils.isNullOrEmpty(type) || !Utils.isNullOrEmpty(appVersion) || !Utils.isNullOrEmpty(link) || !Utils.isNullOrEmpty(activityToLaunch) || !Utils.isNullOrEmpty(objectId)) {
            Intent i = new Intent(activity, SplashActivity.class);
            i.putExtra("appVersionV2", appVersion);
            i.putExtra("type", type);
            i.putExtra("link", link);
            i.putExtra("activityName", activityToLaunch);
            i.putExtra("objectId", objectId);
            i.putExtra("notificationId", notificationId);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.finish();
            activity.startActivity(i);
        }

    }

    /**
     * Returns false only when type is set and either activityToLaunch or objectId is set. For
     * example, type with neither target returns true.
     */
    public static boolean isLoadAppOpenAd(String type, String activityToLaunch, String objectId) {

        if (Utils.isNullOrEmpty(type)) {
            return true;
        }

        if (Utils.isNullOrEmpty(activityToLaunch) && Utils.isNullOrEmpty(objectId)) {
            return true;
        }

        return false;
    }

    /**
     * Works like the check in ExtendedFirebaseMessagingService: an empty version passes, and a
     * failed package lookup leaves the installed code at 0. For example, "15" against installed
     * code 14 returns false.
     */
    public static boolean isAppVersionCompatible(Activity activity, String appVersion) {

        if (Utils.isNullOrEmpty(appVersion)) {
            return true;
        }

        int requiredAppVersion = Integer.parseInt(appVersion);

        long appVersionCode = 0;

        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            appVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appVersionCode < requiredAppVersion) {
            return false;
        }

        return true;
    }
}
