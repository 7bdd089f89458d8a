/*
 * Stand-in for the third-party vehicle-data library (com.thirdparty.api), outside code that no
 * registry serves. It holds only the members the app calls: the config (MetaAppConfig.getConfig)
 * is the URL of the source it reads, which the API stand-in serves at thirdparty/vehicle. The real
 * library can fall back to a second source; this one has a single source, so fallbackEnabled
 * changes nothing.
 */
package com.thirdparty.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ApiRequest {

    public interface ApiRequestCallback {
        void onError(int statusCode, String message);

        void onSuccess(JSONObject response);
    }

    /** POSTs {registrationNo} to the source and hands its JSON answer, or the failure, back on the main thread. */
    public static void loadExternalServerData(Activity activity, String registrationNo, String config, ApiRequestCallback callback, boolean fallbackEnabled) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int status = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(config).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new JSONObject().put("registrationNo", registrationNo).toString().getBytes(StandardCharsets.UTF_8));
                }
                status = connection.getResponseCode();
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    JSONObject response = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    mainHandler.post(() -> callback.onSuccess(response));
                }
            } catch (Exception e) {
                int statusCode = status;
                mainHandler.post(() -> callback.onError(statusCode, e.getMessage()));
            }
        }).start();
    }
}
