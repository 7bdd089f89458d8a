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
        // The token is stored only when it differs from the saved one, ignoring case.
        if (!token.equalsIgnoreCase(PreferencesHelper.getKeyToken())) {
            PreferencesHelper.setKeyToken(token);
        }
    }

    private void sendNotification(RemoteMessage rm) {

        // Title and body come only from the notification payload, so data-only messages show
        // nothing here.
        if (rm == null || rm.getNotification() == null) return;

        try {

            Intent i = new Intent(this, SplashActivity.class);

            // Every data pair is forwarded as a string extra, so SplashActivity receives the same
            // keys, e.g. "appVersionV2".
            if (!rm.getData().isEmpty()) {
                Set<String> keys = rm.getData().keySet();
                for (String key : keys) {
                    i.putExtra(key, rm.getData().get(key));
                }
            }

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent in;
            // FLAG_IMMUTABLE exists only from API 23. With the fixed request code 1000,
            // FLAG_UPDATE_CURRENT overwrites the extras of any pending intent still outstanding,
            // so a tap delivers the latest message's data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                in = PendingIntent.getActivity(this, 1000, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                in = PendingIntent.getActivity(this, 1000, i, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            String title;

            if (Utils.isNullOrEmpty(rm.getNotification().getTitle()))
                title = getString(R.string.app_name);
            else title = rm.getNotification().getTitle();

            String chId = "CHANNEL_ID";
            Uri su = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this, chId)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(title)
                            .setContentText(rm.getNotification().getBody())
                            .setAutoCancel(true)
                            .setSound(su)
                            .setContentIntent(in);

            if (rm.getNotification().getImageUrl() != null) {
                // This is a blocking network fetch. If it fails or yields no bitmap, a plain text
                // notification is still posted.
                Bitmap bm = getBitmapFromURL(rm.getNotification().getImageUrl().toString());
                if (bm != null) {
                    NotificationCompat.BigPictureStyle billboardStyle = new NotificationCompat.BigPictureStyle()
                            .bigPicture(bm)
                            .setBigContentTitle(title)
                            .setSummaryText(rm.getNotification().getBody());

                    builder.setStyle(billboardStyle);
                }
            }

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26+ a notification is not shown without its channel. Recreating an
                // existing channel id does not reset it.
                nm.createNotificationChannel(new NotificationChannel(chId, "CHANNEL NAME", NotificationManager.IMPORTANCE_DEFAULT));
            }

            // The fixed id 1001 makes each new notification replace the one already shown.
            nm.notify(1001, builder.build());

        } catch (Exception e) {
            // Any failure drops the notification and is only recorded.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private Bitmap getBitmapFromURL(String src) {

        Bitmap b;
        HttpURLConnection cn = null;
        try {
            URL u = new URL(src);
            cn = (HttpURLConnection) u.openConnection();
            cn.setDoInput(true);
            cn.connect();
            try (InputStream in = cn.getInputStream()) {
                b = BitmapFactory.decodeStream(in);
            }
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cn != null) cn.disconnect();
        }
    }

    private boolean isAppVersionCompatible(RemoteMessage remoteMessage) {
        String appVersion = remoteMessage.getData().get("appVersionV2");

        if (Utils.isNullOrEmpty(appVersion)) {
            return true;
        }

        // With appVersionV2 "120", installed versionCode 118 skips the message, and 120 or above
        // shows it.
        int currentAppVersion = Integer.parseInt(appVersion);

        // If the package lookup fails this stays 0, so any positive required version skips the
        // message.
        long appVersionCode = 0;

        try {
            PackageInfo activityInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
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
