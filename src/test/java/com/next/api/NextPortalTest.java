/*
 * Tests the portal sign-in and data flows of the com.next.api code against the test server from
 * ServerTestBase. config() loads the portal config from the /server-data/init.json resource,
 * forces sign-in on, sets its generation and installs it in GlobalReferenceEngine, where the
 * sign-in screens, dialogs, requests and NodeInterceptor find it. Each asynchronous call reports
 * into a Result, and await polls until one callback has fired. Session values such as the
 * logged-in flag, mobile number, record id and customer token live in PreferencesHelper and carry
 * over from signedIn() into the later calls.
 */
package com.next.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.api.models.MetaAppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtadex.trendingapps.vehicleregistrationdetails.MultiInsuranceDetailsActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.NextGenLoginActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.NextGenV1LoginActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.NextLoginActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.ProfileActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.SearchVehicleDetailsLoaderActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.ServerTestBase;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetails;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.EncryptionHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.next.api.constants.NextApiPrompt;
import com.next.api.helpers.RxDialogHelper;
import com.next.api.helpers.RxHelper;
import com.next.api.models.NextAppConfig;
import com.next.api.utils.EncrypterUtils;
import com.thirdparty.api.ApiRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;

import apiserver.FixedAnswers;

/**
 * The Next portal against its stand-in: sign-in screens, RxDialogHelper's dialogs, the requests,
 * NodeInterceptor's URLs and the third-party source.
 */
public class NextPortalTest extends ServerTestBase {

    /**
     * Signing in with this number leaves record id "501" in PreferencesHelper, as the first test
     * checks.
     */
    private static final String OWNER = "9876501234";
    /**
     * Hosts the RxDialogHelper dialogs and serves as the context for direct requests.
     */
    private final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** The app's own login, which a start run by another test class may have turned on, stays off. */
    @Before
    public void noAppLogin() {
        GlobalReferenceEngine.setMetaAppConfig(null);
    }

    /** Records the one answer a call gets, whichever callback it comes through. */
    static class Result implements NextRxApiRequest.NextRxApiRequestCallback, NextApiRequest.NextApiRequestCallback, ApiRequest.ApiRequestCallback,
            RxDialogHelper.RxValidateCallback, RxDialogHelper.RxVerificationCallback {
        /**
         * "OK" after any success callback; otherwise the code from the error callback, or the HTTP
         * status as a string for ApiRequest.onError.
         */
        String code;
        String message;
        VehicleDetailsResponse vehicle;
        JSONObject json;
        /**
         * Set last in set(), after the other fields, because await checks only this flag.
         */
        boolean done;

        void set(String code, String message, VehicleDetailsResponse vehicle, JSONObject json) {
            this.code = code;
            this.message = message;
            this.vehicle = vehicle;
            this.json = json;
            done = true;
        }

        public void onRxSuccess(VehicleDetailsResponse r) { set("OK", null, r, null); }
        public void onRxError(String c, String m, VehicleDetailsResponse r) { set(c, m, r, null); }
        public void onValidateSuccess(VehicleDetailsResponse r) { set("OK", null, r, null); }
        public void onValidateError(String c, String m, VehicleDetailsResponse r) { set(c, m, r, null); }
        public void onVerificationSuccess(VehicleDetailsResponse r) { set("OK", null, r, null); }
        public void onVerificationError(String c, String m, VehicleDetailsResponse r) { set(c, m, r, null); }
        public void onRequestError(String c, String m, JSONObject r) { set(c, m, null, r); }
        public void onRequestSuccess(JSONObject r) { set("OK", null, null, r); }
        public void onError(int status, String m) { set(String.valueOf(status), m, null, null); }
        public void onSuccess(JSONObject r) { set("OK", null, null, r); }
    }

    private static JsonObject startConfig(String name) {
        // Reads one named object under "config" from the start data afresh on each call, so edits
        // to it reach neither the resource nor other tests.
        return JsonParser.parseReader(new InputStreamReader(NextPortalTest.class.getResourceAsStream("/server-data/init.json")))
                .getAsJsonObject().getAsJsonObject("config").getAsJsonObject(name);
    }

    /** The start data's portal config with sign-in switched on, with or without its node overrides. */
    private static NextAppConfig config(boolean withNodes, int generation) {
        JsonObject json = startConfig("nextAppConfig");
        // Sign-in is forced on whatever the resource says.
        json.addProperty("isLoginEnable", true);
        // Generation 1 makes EncrypterUtils.isNextGen true and isNextGenV1 false, as the last test
        // checks. The MPIN screen is run with generation 2.
        json.addProperty("generation", generation);
        // Without "nodes", NodeInterceptor uses its plain paths; with them, overrides such as
        // v2/citizen/user apply.
        if (!withNodes) json.remove("nodes");
        NextAppConfig config = new Gson().fromJson(json, NextAppConfig.class);
        // Installed globally, so calls that are given no config still see it.
        GlobalReferenceEngine.setNextAppConfig(config);
        return config;
    }

    private static Result await(Result result) throws InterruptedException {
        // Polls through ServerTestBase's await until a callback has fired, then returns the same
        // Result so a call and its check fit on one line.
        await(() -> result.done);
        return result;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills a sign-in screen (an OTP is asked for first where the screen sends one) and taps sign in. */
    private static Activity signIn(Class<? extends Activity> screen, String mobile, String code) throws InterruptedException {
        // These extras are what a successful sign-in screen hands back in its result intent.
        Activity login = Robolectric.buildActivity(screen, new Intent().putExtra("REGISTRATION_NO", "DL3CAB1234").putExtra("DATA_TYPE", "COMPLETE")).setup().get();
        type(login, R.id.etMobileNumber, mobile);
        // A null code means the OTP flow. Toasts are reset so the sent toast is seen fresh, and
        // the code is read from the OTP the server issued to this number.
        if (code == null) {
            ShadowToast.reset();
            login.findViewById(R.id.btnSendOtp).performClick();
            awaitToast(login.getString(R.string.txt_next_otp_sent, mobile));
            code = server.getIssuedPortalOtp(mobile);
        }
        type(login, R.id.etCode, code);
        // The tap only starts sign-in; callers wait for the screen to finish or for a toast.
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private static void signedIn() throws InterruptedException {
        // Uses the MPIN screen with generation 2 and no node overrides, leaving a live session in
        // PreferencesHelper for the calls that follow.
        config(false, 2);
        Activity login = signIn(NextGenV1LoginActivity.class, OWNER, "1234");
        await(login::isFinishing);
    }

    @Test
    public void eachSignInScreenKeepsTheSessionAndReturns1002WithItsExtras() throws Exception {
        // Each row gives the screen, whether node overrides are kept, and the code to type; null
        // selects the OTP flow.
        Object[][] runs = {{NextGenLoginActivity.class, true, null}, {NextGenLoginActivity.class, false, null},
                {NextLoginActivity.class, false, null}, {NextGenV1LoginActivity.class, false, "1234"}};
        for (Object[] run : runs) {
            config((boolean) run[1], 1);
            // Clearing the flag first makes each run prove that its own sign-in saved the session.
            PreferencesHelper.setNextUserLoggedIn(false);
            Activity login = signIn((Class<? extends Activity>) run[0], OWNER, (String) run[2]);
            await(login::isFinishing);
            // Every screen finishes with result code 1002 and hands back the registration number
            // and data type it was started with.
            assertEquals(1002, shadowOf(login).getResultCode());
            assertEquals("DL3CAB1234", shadowOf(login).getResultIntent().getStringExtra("REGISTRATION_NO"));
            assertEquals("COMPLETE", shadowOf(login).getResultIntent().getStringExtra("DATA_TYPE"));
            assertTrue(PreferencesHelper.isNextUserLoggedIn());
            assertEquals("501", PreferencesHelper.getNextRecordId());
            assertFalse(PreferencesHelper.getNextCustomerToken().isEmpty());
        }
    }

    @Test
    public void signInRefusalsKeepTheScreen() throws Exception {
        config(false, 2);
        // A five-digit number, and then a two-digit MPIN, fail locally, so their toasts are read
        // without waiting.
        Activity login = signIn(NextGenV1LoginActivity.class, "98765", "1234");
        assertEquals(login.getString(R.string.tip_error_invalid_mobile_number), ShadowToast.getTextOfLatestToast());
        signIn(NextGenV1LoginActivity.class, OWNER, "12");
        assertEquals(login.getString(R.string.tip_error_empty_mpin), ShadowToast.getTextOfLatestToast());
        // The server refuses these two: an expired MPIN for a second number, then a wrong MPIN for
        // OWNER. Those toasts are awaited.
        login = signIn(NextGenV1LoginActivity.class, "9876502345", "2468");
        awaitToast("Your MPIN has expired. Sign in with an OTP to set a new one.");
        signIn(NextGenV1LoginActivity.class, OWNER, "4321");
        awaitToast("The MPIN you entered is incorrect.");
        config(false, 1);
        // "000000" is refused locally with the empty-OTP message. An OTP is then really sent, but
        // the field still holds 000000, so the server refuses it and the session stays off.
        login = signIn(NextGenLoginActivity.class, OWNER, "000000");
        assertEquals(login.getString(R.string.tip_error_empty_otp), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btnSendOtp).performClick();
        awaitToast(login.getString(R.string.txt_next_otp_sent, OWNER));
        login.findViewById(R.id.btnLogin).performClick();
        awaitToast("The OTP you entered is incorrect.");
        assertFalse(login.isFinishing());
        assertFalse(PreferencesHelper.isNextUserLoggedIn());
    }

    @Test
    public void engineAndChassisThenOtpUnlockTheFullRecord() throws Exception {
        signedIn();
        NextAppConfig config = GlobalReferenceEngine.getNextAppConfig();
        Result validated = new Result();
        // The validate dialog takes engine and chassis numbers; a two-character engine number is
        // refused before any request.
        RxDialogHelper.openValidateRc(host, config, "DL3CAB1234", null, validated);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.etEngineNo, "K1");
        dialog.findViewById(R.id.btnVerify).performClick();
        assertEquals(host.getString(R.string.tip_error_empty_engine_no), ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.etEngineNo, "K12MN1234567");
        type(dialog, R.id.etChassisNo, "MA3EWDE1S00999999");
        dialog.findViewById(R.id.btnVerify).performClick();
        // A wrong chassis number is rejected by the server, and the dialog stays open for another
        // try.
        awaitToast("The engine or chassis number does not match this vehicle.");
        assertTrue(dialog.isShowing());
        type(dialog, R.id.etChassisNo, "MA3EWDE1S00123456");
        dialog.findViewById(R.id.btnVerify).performClick();
        await(validated);
        // Success reports code "DASHBOARD" with an empty message and closes the dialog.
        assertEquals("DASHBOARD", validated.code);
        assertEquals("", validated.message);
        assertFalse(dialog.isShowing());
        // The matched pair is pushed to ec-no as the encode of engine and chassis joined by "#".
        await(() -> String.valueOf(server.getNextPush("ec-no")).contains(EncryptionHandler.encode("K12MN1234567#MA3EWDE1S00123456")));

        Result verified = new Result();
        RxDialogHelper.openDocOtpVerification(host, config, "DL3CAB1234", null, verified);
        dialog = ShadowDialog.getLatestDialog();
        // An empty record id makes resend fail locally with the generic error; the id is restored
        // before the real resend.
        PreferencesHelper.setNextRecordId("");
        dialog.findViewById(R.id.btnResendCode).performClick();
        assertEquals(host.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        PreferencesHelper.setNextRecordId("501");
        // Keeps the OTP issued at sign-in, then waits until resend replaces it, so this old code
        // becomes the wrong one typed below.
        String sent = server.getIssuedPortalOtp(OWNER);
        dialog.findViewById(R.id.btnResendCode).performClick();
        await(() -> !sent.equals(server.getIssuedPortalOtp(OWNER)));
        // A three-digit code is refused locally.
        type(dialog, R.id.etOtp, "123");
        dialog.findViewById(R.id.btnVerifyCode).performClick();
        assertEquals(host.getString(R.string.tip_error_empty_otp), ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.etOtp, sent);
        dialog.findViewById(R.id.btnVerifyCode).performClick();
        awaitToast("The OTP you entered is incorrect.");
        assertTrue(dialog.isShowing());
        // Only the latest issued OTP unlocks the full record.
        type(dialog, R.id.etOtp, server.getIssuedPortalOtp(OWNER));
        dialog.findViewById(R.id.btnVerifyCode).performClick();
        await(verified);
        assertEquals(200, verified.vehicle.getStatusCode());
        assertEquals("Rahul Sharma", verified.vehicle.getDetails().getOwnerName());
        assertFalse(dialog.isShowing());

        // Once verified, the documents request for the same vehicle returns the full record too.
        Result docs = await(virtualDocs("DL3CAB1234"));
        assertEquals("Rahul Sharma", docs.vehicle.getDetails().getOwnerName());
    }

    @Test
    public void storedEngineChassisPairValidatesDirectly() throws Exception {
        signedIn();
        // ecNo holds engine and chassis joined by "#" and passed through encode. parseEcNo picks a
        // part by "e" or "c", and gives "" for any other selector or for a value without "#".
        VehicleDetails vehicle = new Gson().fromJson("{ecNo:'" + EncryptionHandler.encode("J3A5AN998877#ME3J3A5F1NC998877") + "'}", VehicleDetails.class);
        assertEquals("J3A5AN998877", RxHelper.parseEcNo(vehicle, "e"));
        assertEquals("", RxHelper.parseEcNo(vehicle, "x"));
        assertEquals("", RxHelper.parseEcNo(new Gson().fromJson("{ecNo:'" + EncryptionHandler.encode("J3A5") + "'}", VehicleDetails.class), "e"));
        Result result = new Result();
        // Passing the stored pair validates without the dialog, and a last OTP id is left saved.
        RxDialogHelper.validateRcDirectly(host, GlobalReferenceEngine.getNextAppConfig(), "TN09BX7777",
                RxHelper.parseEcNo(vehicle, "e"), RxHelper.parseEcNo(vehicle, "c"), null, result);
        assertEquals("DASHBOARD", await(result).code);
        assertFalse(PreferencesHelper.getNextLastOtpId().isEmpty());
    }

    private Result virtualDocs(String regNo) {
        Result result = new Result();
        // Uses the session values saved by sign-in; the record id is stored as a string and must
        // parse as an int.
        NextRxApiRequest.tryVirtualDocs(host, GlobalReferenceEngine.getNextAppConfig(), regNo, PreferencesHelper.getNextMobileNumber(),
                Integer.parseInt(PreferencesHelper.getNextRecordId()), PreferencesHelper.getNextCustomerToken(), PreferencesHelper.getNextDeviceId(), null, result);
        return result;
    }

    @Test
    public void detailsComeThroughTheScrapeTheDocumentsAndTheThirdParty() throws Exception {
        signedIn();
        Result docs = await(virtualDocs("MH12DE5678"));
        assertEquals("Priya Kulkarni", docs.vehicle.getDetails().getOwnerName());
        // The fetched record is also saved back, seen as a virtual/save push naming the vehicle.
        assertTrue(server.getNextPush("virtual/save").contains("MH12DE5678"));
        Result unchecked = await(virtualDocs("KA05MN4321"));
        // This vehicle answers INSUFFICIENT_DATA with an empty message.
        assertEquals("INSUFFICIENT_DATA", unchecked.code);
        assertEquals("", unchecked.message);

        NextApiRequest.isMultiInsurance = true;
        Result scraped = new Result();
        // A 404 seed makes initScraper fetch the record, which comes back with a masked owner name
        // and an ecNo.
        NextApiRequest.initScraper(host, "UP16XY0001", new JSONObject("{statusCode:404}"), GlobalReferenceEngine.getNextAppConfig(), scraped);
        JSONObject details = await(scraped).json.getJSONObject("details");
        assertEquals("S***** V****", details.getString("ownerName"));
        assertFalse(details.getString("ecNo").isEmpty());
        assertTrue(details.has("insurancePartners"));
        assertFalse(NextApiRequest.isMultiInsurance);
        Result seeded = new Result();
        JSONObject found = new JSONObject("{statusCode:200}");
        // A 200 seed is passed straight back as the same object, so even a null config does not
        // matter.
        NextApiRequest.initScraper(host, "DL3CAB1234", found, null, seeded);
        assertSame(found, seeded.json);
        Result missing = new Result();
        // An unknown registration ends with RECORD_NOT_FOUND and no JSON.
        NextApiRequest.tryScrapeData(host, GlobalReferenceEngine.getNextAppConfig(), "XX01ZZ0001", OWNER, 501,
                PreferencesHelper.getNextCustomerToken(), PreferencesHelper.getNextDeviceId(), null, missing, false);
        assertEquals("RECORD_NOT_FOUND", await(missing).code);
        assertNull(missing.json);

        // The third-party source is driven by the meta config from the start data, including its
        // fallback flag.
        MetaAppConfig meta = new Gson().fromJson(startConfig("metaAppConfig"), MetaAppConfig.class);
        Result thirdParty = new Result();
        ApiRequest.loadExternalServerData(host, "KA05MN4321", meta.getConfig(), thirdParty, meta.isFallbackEnabled());
        assertEquals(200, await(thirdParty).json.getInt("statusCode"));
        assertEquals("KA05MN4321", thirdParty.json.getJSONObject("details").getString("registrationNo"));
    }

    @Test
    public void aLoggedOutSessionIsEndedAndReported() throws Exception {
        NextAppConfig config = config(false, 1);
        // A session is faked with a token the server rejects.
        PreferencesHelper.setNextUserLoggedIn(true);
        PreferencesHelper.setNextMobileNumber(OWNER);
        PreferencesHelper.setNextRecordId("501");
        PreferencesHelper.setNextCustomerToken("expired");
        Result validated = new Result();
        RxDialogHelper.validateRcDirectly(host, config, "DL3CAB1234", "K12MN1234567", "MA3EWDE1S00123456", null, validated);
        // validateRcDirectly reports LOGOUT with an empty message and clears the logged-in flag.
        assertEquals("LOGOUT", await(validated).code);
        assertEquals("", validated.message);
        assertFalse(PreferencesHelper.isNextUserLoggedIn());
        Result scraped = new Result();
        // The scrape also reports LOGOUT. Its JSON carries status 401 and the decoded built-in
        // prompt, while the callback message is the decoded prompt from the config.
        NextApiRequest.tryScrapeData(host, config, "DL3CAB1234", OWNER, 501, "expired", "", null, scraped, false);
        assertEquals("LOGOUT", await(scraped).code);
        assertEquals(401, scraped.json.getInt("statusCode"));
        assertEquals(EncryptionHandler.decode(NextApiPrompt.errorPrompt), scraped.json.getString("statusMessage"));
        assertEquals(EncryptionHandler.decode(config.getErrorPrompt()), scraped.message);
    }

    /** Runs the loader for the intent and opens the multi-insurance page it hands over to. */
    private static MultiInsuranceDetailsActivity multiInsurancePage(Intent intent) throws InterruptedException {
        // Points the intent at the loader class inside the app package, waits until the loader
        // starts its next activity, and builds the insurance page from that intent.
        Activity loader = Robolectric.buildActivity(SearchVehicleDetailsLoaderActivity.class,
                intent.setClassName("com.ixtadex.trendingapps.vehicleregistrationdetails", SearchVehicleDetailsLoaderActivity.class.getName())).setup().get();
        await(() -> shadowOf(loader).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MultiInsuranceDetailsActivity.class, shadowOf(loader).getNextStartedActivity()).setup().get();
    }

    private static MultiInsuranceDetailsActivity multiInsurancePage() throws InterruptedException {
        // Refresh must be allowed for the page's refresh row to act.
        PreferencesHelper.setRefreshAllowed(true);
        return multiInsurancePage(new Intent().putExtra("REGISTRATION_NO", "MH12DE5678").putExtra("ACTION", "SAVE").putExtra("TYPE", "MULTI_INSURANCE"));
    }

    @Test
    public void theProfilesPortalSignOutEndsTheSession() throws Exception {
        signedIn();
        String token = PreferencesHelper.getNextCustomerToken();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(profile.getString(R.string.txt_next_logged_in, OWNER), ((TextView) profile.findViewById(R.id.txvNextMobileNumber)).getText().toString());
        // Signing out hides the session block and clears the flag; the old token then gets LOGOUT
        // from the server.
        profile.findViewById(R.id.btnNextLogout).performClick();
        await(() -> profile.findViewById(R.id.llNextSession).getVisibility() == View.GONE);
        assertFalse(PreferencesHelper.isNextUserLoggedIn());
        Result scraped = new Result();
        NextApiRequest.tryScrapeData(host, GlobalReferenceEngine.getNextAppConfig(), "MH12DE5678", OWNER, 501, token, PreferencesHelper.getNextDeviceId(), null, scraped, false);
        assertEquals("LOGOUT", await(scraped).code);
        // A later portal refresh asks for sign-in again.
        MultiInsuranceDetailsActivity page = multiInsurancePage();
        // With the session over, refreshing the page starts the MPIN sign-in screen instead of a
        // scrape.
        page.findViewById(R.id.ll_refresh_data_g1).performClick();
        assertEquals(NextGenV1LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPortalRefreshOfTheMultiInsurancePageKeepsItsPartners() throws Exception {
        signedIn();
        MultiInsuranceDetailsActivity page = multiInsurancePage();
        // While signed in, refresh restarts the loader with NEXT set to SCRAPE. Running that
        // intent through the loader again gives a page with the owner name and the insurance
        // partners card visible.
        page.findViewById(R.id.ll_refresh_data_g1).performClick();
        Intent refresh = shadowOf(page).getNextStartedActivity();
        assertEquals("SCRAPE", refresh.getStringExtra("NEXT"));
        page = multiInsurancePage(refresh);
        assertEquals("Priya Kulkarni", ((TextView) page.findViewById(R.id.ownerNameG1Value)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cvInsurancePartners).getVisibility());
    }

    private static Intent loaded(Intent intent) throws InterruptedException {
        // Returns the intent the loader started next, which carries the outcome for the test to
        // check.
        Activity loader = Robolectric.buildActivity(SearchVehicleDetailsLoaderActivity.class,
                intent.setClassName("com.ixtadex.trendingapps.vehicleregistrationdetails", SearchVehicleDetailsLoaderActivity.class.getName())).setup().get();
        await(() -> shadowOf(loader).peekNextStartedActivity() != null);
        return shadowOf(loader).getNextStartedActivity();
    }

    private static String path(String url) {
        // Drops the leading slash of the URL's path, matching the relative form such as
        // "api/vehicle/details" passed to FixedAnswers.
        return java.net.URI.create(url).getPath().substring(1);
    }

    @Test
    public void portalAnswersWithoutACodeOrLoggedOutAgainEndTheLoader() throws Exception {
        signedIn();
        // The documents answer is replaced by a body holding only a message, so the loader ends
        // with status "error" and that message.
        FixedAnswers.fixBody(server, path(NodeInterceptor.getVirtualDocs()), "{message: 'The portal is busy.'}");
        Intent result = loaded(new Intent().putExtra("REGISTRATION_NO", "DL3CAB1234").putExtra("TYPE", "RC").putExtra("NEXT", "SCRAPE").putExtra("DATA_TYPE", "COMPLETE"));
        assertEquals("error", result.getStringExtra("data_fetch_status"));
        assertEquals("The portal is busy.", result.getStringExtra("data_fetch_status_message"));
        // The API says the portal session is over, and says so again after the scrape it retried.
        String loggedOut = EncryptionHandler.decode(GlobalReferenceEngine.getNextAppConfig().getErrorPrompt());
        // The API and the compile-data endpoint both answer 401 with the config's decoded prompt,
        // so the loader starts the MPIN sign-in screen.
        FixedAnswers.fix(server, "api/vehicle/details", 401, loggedOut);
        FixedAnswers.fix(server, path(NodeInterceptor.getCompileVehicleData()), 401, loggedOut);
        result = loaded(new Intent().putExtra("REGISTRATION_NO", "DL3CAB1234").putExtra("TYPE", "RC"));
        assertEquals(NextGenV1LoginActivity.class.getName(), result.getComponent().getClassName());
        stopServer(); // the next test gets the stand-in's own answers back
    }

    @Test
    public void nodeUrlsFollowThePrefixAndTheOverrides() {
        // With no config, node URLs are bare default paths and neither generation check is true.
        GlobalReferenceEngine.setNextAppConfig(null);
        assertEquals("rc/search", NodeInterceptor.getSearchRc());
        assertFalse(EncrypterUtils.isNextGen(null) || EncrypterUtils.isNextGenV1(null));
        NextAppConfig config = config(false, 1);
        assertTrue(EncrypterUtils.isNextGen(config) && !EncrypterUtils.isNextGenV1(config));
        // Once a config is set, portal URLs get the local portal base as prefix, while ec-no goes
        // to the app's API base instead.
        String portal = "http://localhost:8765/next/";
        assertEquals(portal + "citizen/user", NodeInterceptor.getCtzUser());
        assertEquals(portal + "docs/info", NodeInterceptor.getViewDocInfo());
        assertEquals(portal + "user/logout", NodeInterceptor.getUserLogout());
        assertEquals(GlobalReferenceEngine.apiBaseUrl + "api/next/ec-no", NodeInterceptor.getSaveEcNo());
        // With node overrides and generation 2, citizen/user becomes v2/citizen/user.
        config(true, 2);
        assertEquals(portal + "v2/citizen/user", NodeInterceptor.getCtzUser());
        assertEquals(portal + "citizen/user-old", NodeInterceptor.getCtzUserOld());
        assertEquals(portal + "auth/token", NodeInterceptor.getToken());
    }
}
