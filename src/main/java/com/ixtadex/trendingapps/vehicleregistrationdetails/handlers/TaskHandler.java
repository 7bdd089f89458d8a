/*
 * Puts each server request behind a named method that fixes an endpoint and a typed handler, then
 * hands off to one shared post. post does its set-up on the caller's thread: it checks
 * connectivity, resolves the URL, builds the body and headers, and shows any dialog. send and read
 * run on a shared pool thread, and the outcome comes back to the main thread as either a
 * JSONObject or a message string. The only shared state is the static executor, so all instances
 * behave alike.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.handlers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.api.response.PushUserDataResponse;
import com.example.api.response.SendOtpResponse;
import com.example.api.response.UpdateInfoResponse;
import com.example.api.response.VerifyOtpResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.DrivingSchoolsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FinesResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelCityResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelPricesResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.PopularCarBikeResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.PracticeQuestionResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RTOInformationResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RTOQuestionResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ResaleValueVehicleDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.TrafficSignalResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleValuationDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeModelDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModelDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.BikeModelDetailsResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.CarModelDetailsResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.CustomResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.DrivingSchoolsResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.FinesResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.FuelCitiesResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.FuelPricesResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.LogDealersEnquiryResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.LogLicenseDetailsResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.LogVehicleDetailsResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.PingIpResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.PopularCarBikeResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.PracticeQuestionsResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.PushUserDataResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.RTOInformationResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.RTOQuestionsResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.ResaleValueVehicleDataResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.SendOtpResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.TrafficSignalsResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.UpdateInfoResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.VehicleDetailsResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.VehicleValuationDataResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.response.VerifyOtpResponseHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.RequestHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The calls to the app's own API. Each one POSTs the caller's params joined with
 * RequestHelper's device params as JSON, with RequestHelper's headers (auth from the user token),
 * off the main thread. On the main thread, after any progress dialog is gone, a JSON body reaches
 * the response handler's onResponse whatever its status; no network, an I/O failure or a body that
 * is not JSON reaches onError.
 */
public class TaskHandler {

    /**
     * A cached pool makes threads as needed and reuses idle ones with no upper bound, so
     * concurrent calls never queue behind each other here.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    /**
     * The typed callback a caller passes in. Each public method wraps it in a JsonResponseHandler
     * implementation before calling post.
     */
    public interface ResponseHandler<T> {
        void onError(String errorMessage);

        void onResponse(T response);
    }

    /**
     * What post reports to. onError's message can be null when the underlying exception carried
     * none.
     */
    public interface JsonResponseHandler {
        void onError(String errorMessage);

        void onResponse(JSONObject jsonObject);
    }

    /**
     * Nothing is held per instance, so a new instance costs nothing and any instance can be
     * reused.
     */
    public static TaskHandler newInstance() {
        return new TaskHandler();
    }

    /**
     * Sends the caller's map as given, merged over the device params.
     */
    public void fetchVehicleDetails(Context context, Map<String, Object> params, boolean showProgress, ResponseHandler<JSONObject> responseHandler) {
        post(context, "api/vehicle/details", params, showProgress, new VehicleDetailsResponseHandler(responseHandler));
    }

    /**
     * The lookup for users without the app's login: webServer asks for the web server's record.
     */
    public void fetchVehicleDetails(Context context, String registrationNo, boolean refreshData, boolean webServer,
                                    boolean showProgress, boolean isMultiInsurance, ResponseHandler<JSONObject> responseHandler) {
        // The flags go into the body as JSON booleans next to the registration number.
        post(context, "api/vehicle/details", params("registrationNo", registrationNo, "refreshData", refreshData,
                "webServer", webServer, "isMultiInsurance", isMultiInsurance), showProgress, new VehicleDetailsResponseHandler(responseHandler));
    }

    public void fetchCarModelDetails(Context context, String modelId, boolean showProgress, ResponseHandler<CarModelDetailsResponse> responseHandler) {
        // modelId is sent as a string, not a number.
        post(context, "api/cars/model", params("modelId", modelId), showProgress, new CarModelDetailsResponseHandler(responseHandler));
    }

    public void fetchBikeModelDetails(Context context, String modelId, boolean showProgress, ResponseHandler<BikeModelDetailsResponse> responseHandler) {
        post(context, "api/bikes/model", params("modelId", modelId), showProgress, new BikeModelDetailsResponseHandler(responseHandler));
    }

    /**
     * The question bank of the state and language chosen in the state/language picker.
     */
    public void fetchBaseQuestions(Context context, boolean showProgress, ResponseHandler<RTOQuestionResponse> responseHandler) {
        // The state and locale are read at call time, so a change in the picker applies only to
        // later calls.
        post(context, "api/rto/questions", selectedStateAndLocale(), showProgress, new RTOQuestionsResponseHandler(responseHandler));
    }

    public void fetchPracticeQuestions(Context context, boolean showProgress, ResponseHandler<PracticeQuestionResponse> responseHandler) {
        post(context, "api/rto/practice", selectedStateAndLocale(), showProgress, new PracticeQuestionsResponseHandler(responseHandler));
    }

    public void fetchTrafficSignals(Context context, boolean showProgress, ResponseHandler<TrafficSignalResponse> responseHandler) {
        post(context, "api/rto/signals", selectedStateAndLocale(), showProgress, new TrafficSignalsResponseHandler(responseHandler));
    }

    public void fetchRTOInformation(Context context, String stateId, boolean showProgress, ResponseHandler<RTOInformationResponse> responseHandler) {
        post(context, "api/rto/offices", params("stateId", stateId), showProgress, new RTOInformationResponseHandler(responseHandler));
    }

    public void fetchDrivingSchools(Context context, String stateId, boolean showProgress, ResponseHandler<DrivingSchoolsResponse> responseHandler) {
        post(context, "api/rto/driving-schools", params("stateId", stateId), showProgress, new DrivingSchoolsResponseHandler(responseHandler));
    }

    /**
     * An empty stateId asks for the fines of every state.
     */
    public void fetchFines(Context context, String stateId, boolean showProgress, ResponseHandler<FinesResponse> responseHandler) {
        post(context, "api/rto/fines", params("stateId", stateId), showProgress, new FinesResponseHandler(responseHandler));
    }

    /**
     * An empty stateId asks for the cities of every state.
     */
    public void fetchFuelCities(Context context, String stateId, boolean showProgress, ResponseHandler<FuelCityResponse> responseHandler) {
        post(context, "api/fuel/cities", params("stateId", stateId), showProgress, new FuelCitiesResponseHandler(responseHandler));
    }

    public void fetchFuelPrices(Context context, String cityId, boolean showProgress, ResponseHandler<FuelPricesResponse> responseHandler) {
        post(context, "api/fuel/prices", params("cityId", cityId), showProgress, new FuelPricesResponseHandler(responseHandler));
    }

    /**
     * type is "CAR" or "BIKE".
     */
    public void fetchPopularCarsBikes(Context context, String type, boolean showProgress, ResponseHandler<PopularCarBikeResponse> responseHandler) {
        post(context, "api/popular", params("type", type), showProgress, new PopularCarBikeResponseHandler(responseHandler));
    }

    public void fetchResaleValueVehicleData(Context context, Map<String, Object> params, boolean showProgress, ResponseHandler<ResaleValueVehicleDataResponse> responseHandler) {
        post(context, "api/resale/data", params, showProgress, new ResaleValueVehicleDataResponseHandler(responseHandler));
    }

    public void fetchVehicleValuation(Context context, Map<String, Object> params, boolean showProgress, ResponseHandler<VehicleValuationDataResponse> responseHandler) {
        post(context, "api/resale/valuation", params, showProgress, new VehicleValuationDataResponseHandler(responseHandler));
    }

    public void sendOtp(Context context, String url, Map<String, Object> params, boolean showProgress, ResponseHandler<SendOtpResponse> responseHandler) {
        // The four login calls take a full URL, which post recognises by its http prefix and uses
        // without the API base.
        post(context, url, params, showProgress, new SendOtpResponseHandler(responseHandler));
    }

    public void verifyOtp(Context context, String url, Map<String, Object> params, boolean showProgress, ResponseHandler<VerifyOtpResponse> responseHandler) {
        post(context, url, params, showProgress, new VerifyOtpResponseHandler(responseHandler));
    }

    public void updateInfo(Context context, String url, Map<String, Object> params, boolean showProgress, ResponseHandler<UpdateInfoResponse> responseHandler) {
        post(context, url, params, showProgress, new UpdateInfoResponseHandler(responseHandler));
    }

    public void pushUserData(Context context, String url, Map<String, Object> params, boolean showProgress, ResponseHandler<PushUserDataResponse> responseHandler) {
        post(context, url, params, showProgress, new PushUserDataResponseHandler(responseHandler));
    }

    public void pushLicenseDetails(Context context, Map<String, Object> params, ResponseHandler<JSONObject> responseHandler) {
        // The logging calls never show a progress dialog.
        post(context, "api/log/license", params, false, new LogLicenseDetailsResponseHandler(responseHandler));
    }

    public void logVehicleDetails(Context context, Map<String, Object> params, ResponseHandler<JSONObject> responseHandler) {
        post(context, "api/log/vehicle", params, false, new LogVehicleDetailsResponseHandler(responseHandler));
    }

    public void logDealersEnquiry(Context context, Map<String, Object> params, ResponseHandler<JSONObject> responseHandler) {
        post(context, "api/log/dealer-enquiry", params, false, new LogDealersEnquiryResponseHandler(responseHandler));
    }

    /**
     * Answers with the caller's ip and the city, region and zip it is placed in.
     */
    public void pingIp(Context context, ResponseHandler<JSONObject> responseHandler) {
        // With null params, the body is the device params alone.
        post(context, "api/ping", null, false, new PingIpResponseHandler(responseHandler));
    }

    /**
     * Any other path of the API, answered as plain JSON.
     */
    public void fetchJson(Context context, String path, Map<String, Object> params, boolean showProgress, ResponseHandler<JSONObject> responseHandler) {
        post(context, path, params, showProgress, new CustomResponseHandler(responseHandler));
    }

    /**
     * Built afresh on each call from the stored preferences.
     */
    private static Map<String, Object> selectedStateAndLocale() {
        return params("stateId", PreferencesHelper.getSelectedStateId(), "locale", PreferencesHelper.getSelectedLocale());
    }

    /**
     * Arguments alternate key and value: params("stateId", "7") gives {stateId=7}. An odd number
     * of arguments throws ArrayIndexOutOfBoundsException at the last key, a non-String key throws
     * ClassCastException, and a repeated key keeps its last value.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * urlOrPath is a full URL (the login calls) or a path on the API base URL.
     */
    private void post(Context context, String urlOrPath, Map<String, Object> params, boolean showProgress, JsonResponseHandler handler) {
        // With no network, onError runs at once on the calling thread, before this method returns,
        // and no dialog or pool thread is used.
        if (!Utils.isNetworkConnected(context)) {
            handler.onError(context.getString(R.string.app_internet_msg));
            return;
        }
        // Both http and https URLs pass through unchanged; anything else is treated as a path.
        String url = urlOrPath.startsWith("http") ? urlOrPath : GlobalReferenceEngine.prependAPIBaseUrl(urlOrPath);
        // Device params go in first and the caller's after, so a caller key with the same name
        // replaces the device value.
        Map<String, Object> body = RequestHelper.getRequestParams(context);
        if (params != null) body.putAll(params);
        // The body is serialized here, on the calling thread, so later changes to params do not
        // reach the request.
        String json = new JSONObject(body).toString();
        // The token is read at call time, so a login that finishes after this call does not change
        // this request's headers.
        Map<String, String> headers = RequestHelper.getRequestHeaders(context, PreferencesHelper.getUserToken());
        // A context that is not an Activity, such as the application, gets no dialog even when
        // showProgress is set.
        ProgressDialog dialog = showProgress && context instanceof Activity ? showProgressDialog((Activity) context) : null;
        // Created here so the result is delivered on the main thread whichever thread called post.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            // Blocking network work, run only on the pool thread.
            Object result = send(url, headers, json);
            mainHandler.post(() -> {
                // The dialog is dismissed before either callback runs, so a handler can show its
                // own UI without the dialog on top. Nothing checks whether the Activity is still
                // alive before the handler runs.
                dismiss(dialog);
                // send returns either a JSONObject or a message. Anything else, null included,
                // goes to onError.
                if (result instanceof JSONObject) handler.onResponse((JSONObject) result);
                else handler.onError((String) result);
            });
        });
    }

    /**
     * Returns the body as a JSONObject, or the error message.
     */
    private static Object send(String url, Map<String, String> headers, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 30 s per read. Running out throws, and the exception's message
            // becomes the error.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Headers whose value is null are left out rather than sent.
                if (header.getValue() != null) connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Closing the output stream completes the body before the response code is requested.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Waits for the status line of the reply.
            int code = connection.getResponseCode();
            // Statuses below 400 are read from the input stream and 400 or above from the error
            // stream. The error stream can be null, and then reads as empty; surrounding
            // whitespace is trimmed.
            String text = read(code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream()).trim();
            try {
                // A body that is a JSON array, not an object, also throws here and goes to the
                // fallback below.
                return new JSONObject(text);
            } catch (Exception e) {
                // A short plain-text body is the server's message; anything else gives the status.
                boolean plain = !text.isEmpty() && text.length() <= 200 && !text.startsWith("<");
                // Example: a 401 with body "Token expired" yields "Token expired". A 502 whose
                // body is an HTML page starting with "<" yields "502 Bad Gateway", and an empty
                // body gives the same status form.
                return plain ? text : code + " " + connection.getResponseMessage();
            }
        } catch (Exception e) {
            // Every connection or I/O failure is reported to Crashlytics before its message is
            // returned; an exception without a message returns null.
            FirebaseCrashlytics.getInstance().recordException(e);
            return e.getMessage();
        } finally {
            // Runs on both success and failure, releasing the connection.
            if (connection != null) connection.disconnect();
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        // A null stream, as from getErrorStream with no error body, reads as empty instead of
        // failing.
        if (in == null) return "";
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; 0 cannot occur with a
            // non-empty buffer.
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // The bytes are decoded only once all are read, so a multi-byte UTF-8 character split
            // across two reads stays whole.
            return out.toString("UTF-8");
        }
    }

    private static ProgressDialog showProgressDialog(Activity activity) {
        // A finishing Activity gets no dialog; the null result later makes dismiss do nothing.
        if (Utils.isActivityFinished(activity)) return null;
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.loading));
        // The dialog cannot be closed with Back, so it stays until the response or error arrives.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private static void dismiss(ProgressDialog dialog) {
        try {
            // isShowing guards against dismissing twice.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            // Dismissing after the Activity's window is gone can throw; the failure is logged
            // instead of crashing the main thread.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
