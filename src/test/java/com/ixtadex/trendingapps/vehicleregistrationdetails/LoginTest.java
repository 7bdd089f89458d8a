/*
 * Runs the login flow through its screens against the test server. LoginActivity checks a mobile
 * number and, once the server has sent an OTP, starts VerifyOtpActivity with MOBILE_NUMBER and
 * IS_REGISTER. VerifyOtpActivity sends the typed code; on success it keeps the session in
 * PreferencesHelper and finishes. One LoginActivity controller is reused across sends within a
 * test. Server replies arrive asynchronously, so started activities and toasts are polled for.
 * Refusals made on the device show their toast at once.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's own login from its screens against the stand-in: LoginActivity sends the OTP,
 * VerifyOtpActivity checks it (registering a new number) and keeps the session.
 */
public class LoginTest extends ServerTestBase {

    /**
     * Built on the first send and then kept, so repeated sends in one test reach the same screen.
     */
    private ActivityController<LoginActivity> login;
    private Intent started;

    private void send(String mobile) {
        if (login == null) login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.etMobileNumber)).setText(mobile);
        login.get().findViewById(R.id.btnSendOtp).performClick();
    }

    private Intent awaitStarted(Activity activity) throws InterruptedException {
        // Cleared first so that a value left by an earlier call is not taken for the new one.
        started = null;
        // getNextStartedActivity removes the intent from the queue, so the value found is held in
        // the field. The started != null test stops later polls from overwriting it with null.
        await(() -> started != null || (started = shadowOf(activity).getNextStartedActivity()) != null);
        return started;
    }

    private static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds the verify screen from the intent, types the code and taps verify. The outcome of the
     * check arrives later.
     */
    private static VerifyOtpActivity verify(Intent intent, String otp) {
        VerifyOtpActivity verify = Robolectric.buildActivity(VerifyOtpActivity.class, intent).setup().get();
        ((EditText) verify.findViewById(R.id.etOTP)).setText(otp);
        verify.findViewById(R.id.btnVerify).performClick();
        return verify;
    }

    private static Intent verifyIntent(String mobile) {
        return new Intent(RuntimeEnvironment.getApplication(), VerifyOtpActivity.class).putExtra("MOBILE_NUMBER", mobile);
    }

    /**
     * Full login for one number. register says whether the server treats the number as new, and
     * the IS_REGISTER extra must match it.
     */
    private void logIn(String mobile, boolean register) throws Exception {
        send(mobile);
        Intent intent = awaitStarted(login.get());
        assertEquals(VerifyOtpActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mobile, intent.getStringExtra("MOBILE_NUMBER"));
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(register, intent.getBooleanExtra("IS_REGISTER", !register));
        // Uses the code the test server sent for this number.
        VerifyOtpActivity verify = verify(intent, server.getIssuedOtp(mobile));
        // Finishing follows the push of the user's data, after the session is kept.
        await(verify::isFinishing);
        assertTrue(PreferencesHelper.isUserLoggedIn());
        assertEquals(mobile, PreferencesHelper.getMobileNumber());
        assertFalse(PreferencesHelper.getUserToken().isEmpty());
        // Bringing the login screen back to the front lets it see the kept session; it must then
        // finish with RESULT_OK.
        login.pause().stop().restart().resume();
        assertTrue(login.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
    }

    @Test
    public void knownNumberLogsInToAKeptSession() throws Exception {
        logIn("9876543210", false);
    }

    @Test
    public void newNumberRegistersThroughUpdateInfo() throws Exception {
        logIn("9000000001", true);
    }

    @Test
    public void emptyOtpIsRefusedAndResendGoesBackToLogin() {
        // An empty code is refused on the device, so the toast is already there without waiting.
        VerifyOtpActivity verify = verify(verifyIntent("9876543210"), "");
        assertEquals("Enter valid OTP", ShadowToast.getTextOfLatestToast());
        // Resend returns to LoginActivity and closes the verify screen.
        verify.findViewById(R.id.btnResendCode).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void wrongOtpShowsTheServerMessage() throws Exception {
        // A well-formed but wrong code reaches the server, whose message is shown. The session
        // stays empty.
        VerifyOtpActivity verify = verify(verifyIntent("9876543210"), "000000");
        awaitToast("Invalid OTP. Please try again.");
        assertFalse(verify.isFinishing());
        assertFalse(PreferencesHelper.isUserLoggedIn());
    }

    @Test
    public void sendLimitReachedShowsItsMessage() throws Exception {
        // Three sends for one number each reach the verify screen. The fourth send is refused by
        // the server with its daily-limit message.
        for (int i = 0; i < 3; i++) {
            send("9000000002");
            awaitStarted(login.get());
        }
        send("9000000002");
        awaitToast("You have reached the maximum OTP limit for today. Please try again tomorrow.");
    }

    @Test
    public void noNetworkShowsItsMessage() {
        Context context = RuntimeEnvironment.getApplication();
        // With a null active network, the send is refused before any request is made.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send("9876543210");
        assertEquals(context.getString(R.string.app_internet_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongNumberIsRefused() throws Exception {
        // Five digits fail the local length check, and the toast appears at once.
        send("98765");
        assertEquals(login.get().getString(R.string.tip_error_invalid_mobile_number), ShadowToast.getTextOfLatestToast());
        // Ten digits pass the local check, but the server rejects this number. Its message is
        // therefore awaited, and no screen starts.
        send("1234567890");
        awaitToast("Please enter a valid mobile number.");
        assertNull(shadowOf(login.get()).getNextStartedActivity());
    }
}
