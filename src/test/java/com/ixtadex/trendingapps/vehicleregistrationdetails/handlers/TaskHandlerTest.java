/*
 * Calls TaskHandler's request methods against the in-process API server and checks which callback
 * each call gets and what it carries. Each call gets a Result that records either onResponse or
 * onError and sets done. fetch hands that recorder to the call, and answer waits through
 * ServerTestBase.await until done is set. Covered are Gson-mapped bodies, raw JSON behind an
 * optional progress dialog, OTP answers decrypted with the request's param, no-network and
 * mismatched bodies, and callers whose onResponse throws.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.example.api.UrlInterceptor;
import com.example.api.response.PushUserDataResponse;
import com.example.api.response.SendOtpResponse;
import com.example.api.response.VerifyOtpResponse;
import com.example.api.utils.ApiParams;
import com.example.api.utils.EncryptionManager;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.ServerTestBase;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelPricesResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleValuationDataResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import apiserver.FixedAnswers;

public class TaskHandlerTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records the one callback a call gets. */
    static class Result<T> implements TaskHandler.ResponseHandler<T> {
        /**
         * done is set by either callback and is what answer waits on. Of response and error, only
         * the one the call delivered is filled.
         */
        T response;
        String error;
        boolean done;

        @Override
        public void onError(String errorMessage) {
            error = errorMessage;
            done = true;
        }

        @Override
        public void onResponse(T response) {
            this.response = response;
            done = true;
        }
    }

    /**
     * Returns the same recorder once a callback has run, or fails after await's ten seconds.
     */
    private static <T> Result<T> answer(Result<T> result) throws InterruptedException {
        await(() -> result.done);
        return result;
    }

    @Test
    public void gsonHandlerMapsTheAnswer() throws Exception {
        // The fuel prices body is mapped to FuelPricesResponse, and the city for id 1 is New
        // Delhi.
        Result<FuelPricesResponse> result = answer(fetch(r -> TaskHandler.newInstance().fetchFuelPrices(context, "1", false, r)));
        assertEquals(200, result.response.getStatusCode());
        assertEquals("New Delhi", result.response.getData().getCity());
    }

    @Test
    public void jsonCallPassesTheBodyOnBehindAProgressDialog() throws Exception {
        // A real Activity hosts the progress dialog. With the flag true, the dialog is already
        // showing right after the call starts and is gone once the callback has run.
        Activity activity = Robolectric.setupActivity(Activity.class);
        Result<JSONObject> result = new Result<>();
        TaskHandler.newInstance().fetchJson(activity, "api/challans", Map.of("registrationNo", "DL3CAB1234"), true, result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        answer(result);
        assertFalse(dialog.isShowing());
        assertEquals(200, result.response.getInt("statusCode"));
        // The body arrives as a JSONObject, with its two challan entries intact.
        assertEquals(2, result.response.getJSONArray("details").length());
    }

    @Test
    public void otpLoginAnswersAreReadWithTheRequestParam() throws Exception {
        // The send-OTP params carry a param value. The answer's data is decrypted with that value
        // and the answer's own param, so the request map must be kept to read the reply.
        HashMap<String, Object> send = ApiParams.getSendOtpParams("9876543210");
        Result<SendOtpResponse> sent = answer(fetch(r -> TaskHandler.newInstance().sendOtp(context, UrlInterceptor.getSendOtpUrl(), send, false, r)));
        String sendAnswer = EncryptionManager.decryptNew(sent.response.getData(), String.valueOf(send.get("param")), sent.response.getParam());
        assertTrue(sendAnswer, sendAnswer.contains("\"is_register\":false"));

        // getIssuedOtp reads the code the server issued for this number, so the verify request
        // carries a valid OTP.
        HashMap<String, Object> verify = ApiParams.getVerifyOtpParams("9876543210", server.getIssuedOtp("9876543210"));
        Result<VerifyOtpResponse> verified = answer(fetch(r -> TaskHandler.newInstance().verifyOtp(context, UrlInterceptor.getVerifyOtpUrl(), verify, false, r)));
        String session = EncryptionManager.decryptNew(verified.response.getData(), String.valueOf(verify.get("param")), verified.response.getParam());
        assertTrue(session, session.contains("Login Successfully.") && new JSONObject(session).getJSONObject("user_info").has("token"));
        // Decrypting with another request param does not yield the login text, so the reply
        // depends on the param the request sent.
        assertFalse(EncryptionManager.decryptNew(verified.response.getData(), "other", verified.response.getParam()).contains("Login"));
    }

    @Test
    public void otpErrorShapeFallsBackToItsMessage() throws Exception {
        // A wrong code gets an error-shaped answer, and its message reaches onError. The params
        // map still holds three entries after the call.
        HashMap<String, Object> verify = ApiParams.getVerifyOtpParams("9876543210", "000000");
        Result<VerifyOtpResponse> result = answer(fetch(r -> TaskHandler.newInstance().verifyOtp(context, UrlInterceptor.getVerifyOtpUrl(), verify, false, r)));
        assertEquals("Invalid OTP. Please try again.", result.error);
        assertEquals(3, verify.size());
    }

    @Test
    public void pushUserDataMapsItsStatus() throws Exception {
        HashMap<String, Object> params = ApiParams.getPushUserDataParams("9876543210", "no-such-token");
        Result<PushUserDataResponse> result = answer(fetch(r -> TaskHandler.newInstance().pushUserData(context, UrlInterceptor.getPushUserDataUrl(), params, false, r)));
        // A token the server does not know still comes back through onResponse, with 401 in the
        // body's status.
        assertEquals(401, result.response.getStatusCode());
    }

    @Test
    public void loggingAndPingCallsPassTheAnswerOn() throws Exception {
        // Both calls pass raw JSON on. The ping reports the loopback address because the server
        // runs in the same process.
        Result<JSONObject> logged = answer(fetch(r -> TaskHandler.newInstance().pushLicenseDetails(context, Map.of("licenseNo", "DL0420110012345", "dob", "01-01-1990"), r)));
        assertEquals(200, logged.response.getInt("statusCode"));
        Result<JSONObject> ping = answer(fetch(r -> TaskHandler.newInstance().pingIp(context, r)));
        assertEquals("127.0.0.1", ping.response.getJSONObject("data").getString("ip"));
    }

    @Test
    public void noNetworkGoesToOnError() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No await is needed: with no network, onError runs before fetchJson returns, carrying the
        // app's no-internet message.
        shadowOf(manager).setActiveNetworkInfo(null);
        Result<JSONObject> result = new Result<>();
        TaskHandler.newInstance().fetchJson(context, "api/init", null, false, result);
        assertEquals(context.getString(R.string.app_internet_msg), result.error);
    }

    @Test
    public void bodyThatIsNotJsonGoesToOnError() throws Exception {
        // An unknown path returns a body that is not JSON. onError gets Not Found, and no response
        // is recorded.
        Result<JSONObject> result = answer(fetch(r -> TaskHandler.newInstance().fetchJson(context, "api/no-such-path", null, false, r)));
        assertNull(result.response);
        assertEquals("Not Found", result.error);
    }

    @Test
    public void jsonBodyWithAnErrorStatusReachesOnResponse() throws Exception {
        // A 404 inside a JSON body is still passed to onResponse, not to onError.
        Result<JSONObject> result = answer(fetch(r -> TaskHandler.newInstance().fetchVehicleDetails(context, "KA01ZZ9999", false, true, false, false, r)));
        assertEquals(404, result.response.getInt("statusCode"));
    }

    /** A caller whose onResponse fails after taking the answer. */
    static class Throwing<T> extends Result<T> {
        @Override
        public void onResponse(T response) {
            super.onResponse(response);
            throw new IllegalStateException("screen failed");
        }
    }

    @Test
    public void aCallersFailingOnResponseGetsNoOnErrorAfterIt() throws Exception {
        HashMap<String, Object> send = ApiParams.getSendOtpParams("9876543210");
        // Both recorders take their answer and then throw from onResponse. Neither gets onError
        // afterwards, for the raw JSON call or for the Gson-mapped send-OTP call.
        Result<JSONObject> json = answer(fetch(new Throwing<>(), r -> TaskHandler.newInstance().fetchJson(context, "api/init", null, false, r)));
        Result<SendOtpResponse> sent = answer(fetch(new Throwing<>(), r -> TaskHandler.newInstance().sendOtp(context, UrlInterceptor.getSendOtpUrl(), send, false, r)));
        assertNull(json.error);
        assertNotNull(sent.response);
        assertNull(sent.error);
    }

    @Test
    public void bodiesOfAnotherShapeGoToOnError() throws Exception {
        // fixBody makes the server answer this path with the given body. An array in data where
        // the response type expects something else makes Gson fail, and its message, naming
        // BEGIN_ARRAY, reaches onError.
        FixedAnswers.fixBody(server, "api/resale/valuation", "{statusCode:200,data:[1]}");
        Result<VehicleValuationDataResponse> valuation = answer(fetch(r -> TaskHandler.newInstance().fetchVehicleValuation(context, new HashMap<>(), false, r)));
        assertNull(valuation.response);
        assertTrue(valuation.error.contains("BEGIN_ARRAY"));
        // Neither the send-OTP answer nor its limit-reached shape.
        FixedAnswers.fixBody(server, "api/user/send-otp", "{data:{},msg:{}}");
        Result<SendOtpResponse> sent = answer(fetch(r -> TaskHandler.newInstance().sendOtp(context, UrlInterceptor.getSendOtpUrl(), ApiParams.getSendOtpParams("9876543210"), false, r)));
        // This mismatch is reported with Gson's BEGIN_OBJECT wording.
        assertTrue(sent.error.contains("BEGIN_OBJECT"));
        stopServer(); // the next test gets the stand-in's own answers back
    }

    /**
     * The call runs with a fresh recorder, which is returned at once; the callback may still be
     * pending, hence answer.
     */
    private static <T> Result<T> fetch(java.util.function.Consumer<Result<T>> call) {
        return fetch(new Result<>(), call);
    }

    /**
     * Lets a test supply its own recorder, such as Throwing, in place of a plain Result.
     */
    private static <T> Result<T> fetch(Result<T> result, java.util.function.Consumer<Result<T>> call) {
        call.accept(result);
        return result;
    }
}
