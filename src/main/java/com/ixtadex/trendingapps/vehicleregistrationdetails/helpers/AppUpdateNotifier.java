/*
 * Decides from a remote JSON config whether to show an update prompt and how strict it is. setJson
 * fills in version thresholds, an optional change log and a list of bad version codes. showDialog
 * then compares the installed version code against them. A version below the minimum, or on the
 * bad list, gets a required dialog that can't be cancelled and has no Later button. A version only
 * below the newest gets an optional dialog, shown at most once per process through the static
 * canSkip flag.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateNotifier {


    private int updateMinVersion, updateNewVersion;
    private boolean updateHasChangeLog;
    private String updateChangeLog;
    private int[] badVersionCodes;

    /**
     * Static, so every instance shares it: once an optional dialog has been shown, later
     * non-critical checks in the same process show nothing.
     */
    private static boolean canSkip;

    public AppUpdateNotifier() {
    }

    /**
     * Returns this so the call can be chained into showDialog. Keys are read in order, and the
     * first missing or mistyped key stops reading. Later fields keep their previous values, which
     * are zero, false or null for a new instance. A null json changes nothing.
     */
    public AppUpdateNotifier setJson(JSONObject json) {
        if (json != null) {
            try {
                this.updateMinVersion = json.getInt("update_min_version");
                this.updateNewVersion = json.getInt("update_new_version");
                this.updateHasChangeLog = json.getBoolean("update_has_change_log");
                this.updateChangeLog = json.getString("update_change_log");
                JSONObject badVersions = json.getJSONObject("update_bad_versions");
                // An error in the versions list is caught here, so the version and change-log
                // fields already set are kept.
                try {
                    JSONArray jsonArray = badVersions.getJSONArray("versions");
                    this.badVersionCodes = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Non-Integer entries leave 0 in their slot; for example [12, "x", 15]
                        // becomes {12, 0, 15}.
                        if (jsonArray.get(i) instanceof Integer) {
                            this.badVersionCodes[i] = jsonArray.getInt(i);
                        }
                    }
                } catch (JSONException je) {
                    FirebaseCrashlytics.getInstance().recordException(je);
                }
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return this;
    }

    public void showDialog(Activity activity) {
        if (activity.isFinishing()) return;
        try {
            PackageManager pm = activity.getPackageManager();
            String packageName = activity.getPackageName();
            // With no config loaded, both thresholds are 0 and the bad list is null, so no
            // comparison below is true and nothing is shown.
            int versionCode = pm.getPackageInfo(packageName, 0).versionCode;
            boolean isCritical = false;
            if (versionCode < this.updateMinVersion) isCritical = true;
            if (this.badVersionCodes != null) {
                for (int v : badVersionCodes) {
                    if (versionCode == v) {
                        isCritical = true;
                        break;
                    }
                }
            }
            // Critical overrides canSkip. For example, with min 42 and new 45, installed 40 is
            // critical and is shown even after an optional dialog. Installed 43 gets the optional
            // dialog only if none has been shown yet.
            if ((versionCode < this.updateNewVersion && !canSkip) || isCritical) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(!isCritical);
                String header, message;
                if (isCritical) {
                    header = activity.getString(R.string.msi_utils_update_dialog_required_header);
                    message = activity.getString(R.string.msi_utils_update_dialog_required_message);
                } else {
                    header = activity.getString(R.string.msi_utils_update_dialog_available_header);
                    message = activity.getString(R.string.msi_utils_update_dialog_available_message);
                    builder.setNegativeButton(R.string.msi_utils_later, null);
                    // The change log is appended only when exactly one version behind: 44 against
                    // 45 gets it, 43 against 45 gets the plain message.
                    if (updateNewVersion - versionCode == 1 && updateHasChangeLog) {
                        message += "\n\n" + this.updateChangeLog;
                    }
                }
                builder.setPositiveButton(R.string.msi_utils_update, (dialog, which) -> {
                    try {
                        // Tries the store app first. On ActivityNotFoundException it opens the web
                        // listing if some app can handle it, otherwise it shows a toast asking for
                        // a manual update.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixtadex.trendingapps.vehicleregistrationdetails")));
                    } catch (ActivityNotFoundException e) {
                        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixtadex.trendingapps.vehicleregistrationdetails"));
                        if (playStoreIntent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(playStoreIntent);
                        } else
                            ToastHelper.showToast(activity, "Manually update this app from Google Play Store.", true);
                    }
                });
                builder.setTitle(header);
                // Any [app_name] placeholder in the resource text or in the appended change log is
                // replaced with the app's name.
                builder.setMessage(message.replace("[app_name]", activity.getString(R.string.app_name)));
                // Set before show(), so the optional prompt counts as used whether the user picks
                // Update, Later or cancels.
                if (!isCritical) canSkip = true;
                builder.show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package info can't be read; no dialog is shown.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
