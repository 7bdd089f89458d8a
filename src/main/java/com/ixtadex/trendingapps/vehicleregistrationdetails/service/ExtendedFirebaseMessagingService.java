/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications that open
 * SplashActivity. onMessageReceived first drops messages whose "appVersionV2" data value is above
 * the installed version code. It then hands the rest to a new thread running sendNotification,
 * which copies the message data into the launch intent, optionally downloads the image for a
 * big-picture style, and posts under a fixed channel and notification id. onNewToken stores a
 * refreshed registration token through PreferencesHelper.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.SplashActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

public class ExtendedFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Skip messages aimed at newer app versions
        if (!isAppVersionCompatible(remoteMessage)) {
            return;
        }

        // The notification image is downloaded, so build it off the calling thread
        new Thread(() -> sendNotification(remoteMessage)).start();

    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // The comparison ignores case, so a token that differs from the stored one only in letter
        // case is not rewritten.
        if (!token.equalsIgnoreCase(PreferencesHelper.getKeyToken())) {
            PreferencesHelper.setKeyToken(token);
        }
    }

    private void sendNotification(RemoteMessage remoteMessage) {

        // Data-only messages have no notification payload and produce no notification here.
        if (remoteMessage == null || remoteMessage.getNotification() == null) return;

        try {

            Intent intent = new Intent(this, SplashActivity.class);

            // Each data entry becomes a string extra, so SplashActivity receives the same keys,
            // such as appVersionV2, that the message carried.
            if (!remoteMessage.getData().isEmpty()) {
                Set<String> keys = remoteMessage.getData().keySet();
                for (String key : keys) {
                    intent.putExtra(key, remoteMessage.getData().get(key));
                }
            }

            // Clearing the task makes a tap restart the app from SplashActivity instead of
            // resuming the existing back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE is added only from API 23, where it exists. Because request code 1000
            // is fixed, FLAG_UPDATE_CURRENT makes each new notification overwrite the extras of
            // the previous pending intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(this, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            String title;

            // A missing or empty title falls back to the app name.
            if (Utils.isNullOrEmpty(remoteMessage.getNotification().getTitle()))
                title = getString(R.string.app_name);
            else title = remoteMessage.getNotification().getTitle();

            String channelId = "CHANNEL_ID";
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(title)
                            .setContentText(remoteMessage.getNotification().getBody())
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setContentIntent(pendingIntent);

            if (remoteMessage.getNotification().getImageUrl() != null) {
                Bitmap bitmap = getBitmapFromURL(remoteMessage.getNotification().getImageUrl().toString());
                // If the download or decoding fails, the notification is still posted as plain
                // text without the big picture.
                if (bitmap != null) {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setBigContentTitle(title)
                            .setSummaryText(remoteMessage.getNotification().getBody());

                    builder.setStyle(bigPictureStyle);
                }
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from API 26. Recreating an existing channel with the same id
            // leaves it in place, so this can run on every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, "CHANNEL NAME", NotificationManager.IMPORTANCE_DEFAULT));
            }

            // Because the id 1001 is fixed, each new notification replaces any earlier one still
            // shown.
            notificationManager.notify(1001, builder.build());

        } catch (Exception e) {
            // Any failure while building or posting is recorded to Crashlytics instead of escaping
            // the bare thread.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Performs a blocking HTTP fetch and decodes the body. Any exception returns null, and
     * BitmapFactory also returns null for content it cannot decode. The finally block disconnects
     * whenever a connection was opened.
     */
    private Bitmap getBitmapFromURL(String src) {

        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private boolean isAppVersionCompatible(RemoteMessage remoteMessage) {
        String appVersion = remoteMessage.getData().get("appVersionV2");

        if (Utils.isNullOrEmpty(appVersion)) {
            return true;
        }

        int requiredAppVersion = Integer.parseInt(appVersion);

        // If the package lookup fails, the code stays 0, so any positive required version makes
        // the message incompatible.
        long appVersionCode = 0;

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, appVersionV2 "42" with installed code 40 returns false, while code 42 or
        // higher returns true.
        if (appVersionCode < requiredAppVersion) {
            return false;
        }

        return true;
    }
}
