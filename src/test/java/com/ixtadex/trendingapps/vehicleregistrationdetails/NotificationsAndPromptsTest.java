/*
 * Covers two paths driven by outside data. Push messages go into ExtendedFirebaseMessagingService,
 * which posts a notification. Tapping it starts SplashActivity with the message data as extras;
 * the splash opens the message link, if appVersionV2 allows it, before the home screen. The start
 * config the splash loads from the test server can carry appUpdate and serverMaintenance, and
 * these make MainActivity show an update dialog or a server-down dialog. Each test adds what it
 * needs to server.startConfig, and the cleanup removes it again.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;
import com.ixtadex.trendingapps.vehicleregistrationdetails.service.ExtendedFirebaseMessagingService;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Push messages (shown, skipped for a newer app version, their tap back into the start), and the
 * update and server-down prompts that the start data turns on.
 */
public class NotificationsAndPromptsTest extends ServerTestBase {

    private static final String LINK = "https://www.example.com/challans";

    /**
     * Both the server config and the static fields are cleared, because the static fields keep
     * their values between tests.
     */
    @After
    public void turnPromptsOff() {
        server.startConfig.remove("appUpdate");
        server.startConfig.remove("serverMaintenance");
        GlobalReferenceEngine.appUpdate = null;
        GlobalReferenceEngine.serverMaintenance = false;
    }

    /**
     * Builds a notification-style message with a title, a body, a link, an image under the app's
     * API base URL and the given appVersionV2. The version decides whether the message is shown.
     */
    private static RemoteMessage message(String appVersion) {
        return new RemoteMessage.Builder("to@x").addData("gcm.n.e", "1").addData("gcm.n.title", "Challan alert")
                .addData("gcm.n.body", "Pay before the court date.").addData("appVersionV2", appVersion).addData("link", LINK)
                .addData("gcm.n.image", RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "img/none.png").build();
    }

    /**
     * Runs the splash with the intent and waits until it has started something.
     * peekNextStartedActivity leaves that intent queued for the caller.
     */
    private static ShadowActivity start(Intent intent) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash);
    }

    private static void assertHome(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Runs the start with one start-config value set and opens the home screen it leads to. */
    private static MainActivity home(String key, String value) throws InterruptedException {
        // JsonParser.parseString is lenient, so it accepts text from update() such as unquoted
        // keys and single quotes.
        server.startConfig.add(key, JsonParser.parseString(value));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start(null).getNextStartedActivity()).setup().get();
        // Idling the main looper lets MainActivity show any dialog it has posted.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static AlertDialog prompt() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Builds the appUpdate value: minimum and newest version codes, a change log, and bad versions
     * given as a comma-separated list.
     */
    private static String update(int min, int latest, String badVersions) {
        return "{update_min_version: " + min + ", update_new_version: " + latest + ", update_has_change_log: true,"
                + " update_change_log: 'Faster search.', update_bad_versions: {versions: [" + badVersions + "]}}";
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so the button's effect, a started activity or a finish, has happened before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageIsShownAndItsTapOpensItsLinkOverTheHomeScreen() throws Exception {
        ExtendedFirebaseMessagingService service = Robolectric.setupService(ExtendedFirebaseMessagingService.class);
        // The new token is stored in preferences.
        service.onNewToken("token-1");
        assertEquals("token-1", PreferencesHelper.getKeyToken());
        service.onMessageReceived(message("1"));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(manager).size() == 1);
        // The service posts the notification under id 1001, which this lookup uses.
        Notification notification = shadowOf(manager).getNotification(1001);
        assertEquals("Challan alert", shadowOf(notification).getContentTitle());
        assertEquals("Pay before the court date.", shadowOf(notification).getContentText());

        // getSavedIntent returns the intent inside the PendingIntent, which carries the message
        // data as extras.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1", tap.getStringExtra("appVersionV2"));
        ShadowActivity splash = start(tap);
        // The splash starts the link first and the home screen after it, so the two intents are
        // taken in that order.
        assertEquals(LINK, splash.getNextStartedActivity().getDataString());
        assertHome(splash.getNextStartedActivity());
    }

    @Test
    public void aMessageForANewerAppIsNotShownNorItsLinkOpened() throws Exception {
        ExtendedFirebaseMessagingService service = Robolectric.setupService(ExtendedFirebaseMessagingService.class);
        // A message with appVersionV2 of 2 is dropped, while one with 1 was shown in the test
        // above.
        service.onMessageReceived(message("2"));
        assertEquals(0, shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // The same version check runs at start: the link is not opened, and only the home screen
        // follows.
        ShadowActivity splash = start(new Intent().putExtra("appVersionV2", "2").putExtra("link", LINK));
        assertHome(splash.getNextStartedActivity());
        assertNull(splash.getNextStartedActivity());
    }

    @Test
    public void anAvailableThenARequiredUpdateIsAskedFor() throws Exception {
        // Minimum 1 and newest 2 give an optional prompt, with a visible negative button.
        MainActivity main = home("appUpdate", update(1, 2, ""));
        AlertDialog dialog = prompt();
        assertEquals("Update available", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("Faster search."));
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the store page for this package.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        // Raising the minimum to 2 makes the same app too old, so the prompt cannot be cancelled
        // and has no negative button.
        home("appUpdate", update(2, 2, ""));
        dialog = prompt();
        assertEquals("Update required", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void aBadVersionMustBeUpdated() throws Exception {
        // Both limits are 1, as in the no-prompt test below. Only the added 1 in the bad list
        // differs, and it alone makes the update required.
        home("appUpdate", update(1, 1, "3, 1"));
        assertEquals("Update required", shadowOf(prompt()).getTitle());
    }

    @Test
    public void anUpToDateAppWithTheServerUpAsksNothing() throws Exception {
        // Only version 3 is listed as bad here. With both limits met, no dialog appears and the
        // latest dialog is null.
        home("appUpdate", update(1, 1, "3"));
        assertNull(prompt());
    }

    @Test
    public void theServerDownDialogExitsTheApp() throws Exception {
        // serverMaintenance set to true shows a dialog that cannot be cancelled; its positive
        // button finishes the home screen.
        MainActivity main = home("serverMaintenance", "true");
        AlertDialog dialog = prompt();
        assertEquals(main.getString(R.string.dialog_server_down_title), shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
