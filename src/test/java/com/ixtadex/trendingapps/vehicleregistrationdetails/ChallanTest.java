/*
 * Robolectric tests that walk the challan flow: the search screen starts
 * `SearchResultLoaderActivity`, which fetches from the test server and starts
 * `ChallanDetailsActivity` with the result. Each step is reached by taking the intent the previous
 * activity started (`next`) and opening it. Portal receipts depend on a `NextAppConfig` set
 * statically in `GlobalReferenceEngine`; `portal` loads it from the start data, can sign in, and
 * `reset` clears it before each test. Rows are found by the `ChallanDetails` set as each item
 * view's tag.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.ChallanDetailsRecyclerViewAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.SearchChallanHistoryTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ChallanDetails;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ChallanDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.next.api.models.NextAppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Challans against the stand-in: the loader from a number to the results, the rows, receipts
 * through the Next portal, refresh, share, rating and the payment reminder, and their branches.
 */
public class ChallanTest extends ServerTestBase {

    /**
     * Puts the static config and flags back to known values before each test, so each test starts
     * from the same state whatever an earlier one set.
     */
    @Before
    public void reset() {
        GlobalReferenceEngine.setNextAppConfig(null);
        GlobalReferenceEngine.showExitInterstitialAd = true;
        GlobalReferenceEngine.showRatingDialog = false;
    }

    /** The start data's portal config, sign-in on, NextGen V1 (MPIN); signed in when asked. */
    private static void portal(boolean signIn) throws InterruptedException {
        // Reads the portal config from the `config` object of the server's start data.
        JsonObject json = JsonParser.parseReader(new InputStreamReader(ChallanTest.class.getResourceAsStream("/server-data/init.json")))
                .getAsJsonObject().getAsJsonObject("config").getAsJsonObject("nextAppConfig");
        json.addProperty("isLoginEnable", true);
        // Generation 2 makes both `EncrypterUtils.isNextGen` and `isNextGenV1` true, so the MPIN
        // sign-in screen is used.
        json.addProperty("generation", 2);
        GlobalReferenceEngine.setNextAppConfig(new Gson().fromJson(json, NextAppConfig.class));
        if (!signIn) return;
        // Signs in with a mobile number and a four-digit code. The login screen finishes once
        // sign-in succeeds, which is what the wait detects.
        Activity login = Robolectric.buildActivity(NextGenV1LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etMobileNumber)).setText("9876501234");
        ((EditText) login.findViewById(R.id.etCode)).setText("1234");
        login.findViewById(R.id.btnLogin).performClick();
        await(login::isFinishing);
    }

    private static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // `getNextStartedActivity` removes the intent it returns, so the first non-null one is
        // kept in the array, and a later poll in the same wait does not lose it.
        await(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the loader for the intent and opens the results it hands over to. */
    private static ChallanDetailsActivity load(Intent intent) throws InterruptedException {
        // The loader fetches in the background and then starts the results screen. The target is
        // checked before that intent is opened.
        Intent details = next(Robolectric.buildActivity(SearchResultLoaderActivity.class, intent).setup().get());
        assertEquals(ChallanDetailsActivity.class.getName(), details.getComponent().getClassName());
        ChallanDetailsActivity activity = Robolectric.buildActivity(ChallanDetailsActivity.class, details).setup().get();
        // Idling runs work the results screen posted during setup, so its views are filled before
        // the test reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ChallanDetailsActivity load(String number, String searchType) throws InterruptedException {
        // SEARCH_TYPE is "RC" or "DL"; it tells the loader which kind of number it was given.
        return load(new Intent(RuntimeEnvironment.getApplication(), SearchResultLoaderActivity.class)
                .putExtra("REGISTRATION_NO", number).putExtra("SEARCH_TYPE", searchType));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The result list, laid out in full. */
    private static RecyclerView rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The height is UNSPECIFIED, so every item gets a child view, not just those fitting a
        // screen; the child count then equals the number of challans.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static View row(Activity activity, String challanNo) {
        RecyclerView list = rows(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's tag is its `ChallanDetails`, so rows are matched by challan number
            // whatever their order.
            if (((ChallanDetails) list.getChildAt(i).getTag()).getChallanNo().equals(challanNo)) return list.getChildAt(i);
        }
        // A missing challan fails the test here, before any view is read.
        throw new AssertionError("no row for " + challanNo);
    }

    private static void assertOpens(Activity activity, View button, String url) throws InterruptedException {
        // The button must be visible before it is tapped; the opened address is taken from the
        // started intent's data.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(url, next(activity).getDataString());
    }

    /** Types the number on the search screen and taps search; the loader's intent. */
    private static Intent search(SearchChallanActivity screen, String typed) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.first_part)).setText(typed);
        // The text goes in as typed. The screen itself cleans it up and decides whether it is an
        // RC or DL number.
        screen.findViewById(R.id.btnSearchDetails).performClick();
        return next(screen);
    }

    @Test
    public void rcSearchShowsTheOwnerAndAPendingAndAPaidRow() throws Exception {
        // Lower case, spaces and a hyphen are accepted. The title shows the number upper-cased
        // with the separators removed, and the search is classed RC.
        Intent loader = search(Robolectric.buildActivity(SearchChallanActivity.class).setup().get(), "dl 3c ab-1234");
        assertEquals("RC", loader.getStringExtra("SEARCH_TYPE"));
        ChallanDetailsActivity activity = load(loader);
        assertEquals("DL3CAB1234", text(activity, R.id.action_bar_title));
        assertTrue(activity.findViewById(R.id.cvOwnershipDetails).isShown());
        assertTrue(activity.findViewById(R.id.cvVehicleDetails).isShown());
        assertEquals(2, rows(activity).getChildCount());

        View pending = row(activity, "DL11223344550101");
        TextView status = pending.findViewById(R.id.txvChallanStatus);
        assertEquals("Pending", status.getText().toString());
        // A pending status gets its own colour, and its payment date row stays hidden.
        assertEquals(ContextCompat.getColor(activity, R.color.google_login_color), status.getCurrentTextColor());
        assertEquals("₹ 2000", ((TextView) pending.findViewById(R.id.txvChallanAmount)).getText().toString());
        assertEquals(View.GONE, pending.findViewById(R.id.layoutPaymentDate).getVisibility());
        // Pay now opens a tracking address carrying the vehicle number and the challan number.
        assertOpens(activity, pending.findViewById(R.id.btnPayNow),
                "https://www.example.com/url_tracker/pay-challan?docNo=DL3CAB1234&challanNo=DL11223344550101");

        View paid = row(activity, "DL11223344550102");
        // A paid row uses the green status colour, shows its payment date, hides Pay now, and
        // opens its payment receipt directly.
        assertEquals(ContextCompat.getColor(activity, R.color.colorTextGreen), ((TextView) paid.findViewById(R.id.txvChallanStatus)).getCurrentTextColor());
        assertEquals("05-Aug-2023", ((TextView) paid.findViewById(R.id.txvPaymentDate)).getText().toString());
        assertEquals(View.GONE, paid.findViewById(R.id.btnPayNow).getVisibility());
        assertOpens(activity, paid.findViewById(R.id.btnPaymentReceipt), "https://www.example.com/receipts/DL11223344550102-payment.pdf");

        // Bound again the other way round, each row takes the other's holder: the pending row
        // keeps no payment receipt button.
        RecyclerView list = rows(activity);
        ArrayList<ChallanDetails> reversed = new ArrayList<>();
        for (int i = list.getChildCount() - 1; i >= 0; i--) reversed.add((ChallanDetails) list.getChildAt(i).getTag());
        // `false` keeps the existing rows, so the new adapter rebinds them, and each row then
        // holds the other's views.
        list.swapAdapter(new ChallanDetailsRecyclerViewAdapter(activity, reversed, null), false);
        // A pending row bound into a holder that had shown a receipt button must hide it again.
        assertEquals(View.GONE, row(activity, "DL11223344550101").findViewById(R.id.btnPaymentReceipt).getVisibility());
    }

    @Test
    public void dlSearchShowsRowsWithOffencesAndThePortalReceiptButtons() throws Exception {
        Intent loader = search(Robolectric.buildActivity(SearchChallanActivity.class).setup().get(), "DL04 20110012345");
        // A space-separated licence number is classed DL. A DL result shows no owner card and no
        // vehicle card.
        assertEquals("DL", loader.getStringExtra("SEARCH_TYPE"));
        ChallanDetailsActivity activity = load(loader);
        assertEquals(View.GONE, activity.findViewById(R.id.cvOwnershipDetails).getVisibility());
        assertFalse(activity.findViewById(R.id.cvVehicleDetails).isShown());
        View portalRow = row(activity, "DL11223344550303");
        // For this challan, both portal receipt buttons show.
        assertEquals(View.VISIBLE, portalRow.findViewById(R.id.btnChallanReceipt).getVisibility());
        assertEquals(View.VISIBLE, portalRow.findViewById(R.id.btnPaymentReceipt).getVisibility());
        RecyclerView offences = portalRow.findViewById(R.id.offenceRecyclerView);
        // Offences sit in a nested list, numbered from "1.".
        assertEquals("1.", text(offences.getChildAt(0), R.id.txvSerialNo));
        assertEquals("Jumping a red light", text(offences.getChildAt(0), R.id.txvOffenceDesc));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void portalReceiptsAreFetchedThroughTheSession() throws Exception {
        portal(true);
        ChallanDetailsActivity activity = load("DL0420110012345", "DL");
        View portalRow = row(activity, "DL11223344550303");
        // With a portal session, the two buttons open the challan PDF and the payment receipt
        // fetched through it.
        assertOpens(activity, portalRow.findViewById(R.id.btnChallanReceipt), "https://www.example.com/receipts/DL11223344550303.pdf");
        assertOpens(activity, portalRow.findViewById(R.id.btnPaymentReceipt), "https://www.example.com/receipts/DL11223344550303-payment.pdf");
    }

    @Test
    public void aPortalReceiptWithoutASessionGoesToThePortalLogin() throws Exception {
        portal(false);
        ChallanDetailsActivity activity = load("MH1420150054321", "DL");
        row(activity, "MH12998877660201").findViewById(R.id.btnChallanReceipt).performClick();
        // Without a session, tapping a receipt starts the MPIN login for a result. The extras tell
        // it which action (CR) and which screen (CHALLAN) to return to.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NextGenV1LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("CR", login.getStringExtra("SCREEN_ACTION_TYPE"));
        assertEquals("CHALLAN", login.getStringExtra("SCREEN_NAME"));
    }

    @Test
    public void refreshScrapesThePortalAndTheNewResultReplacesTheOpenOne() throws Exception {
        portal(true);
        ChallanDetailsActivity first = load("MH12DE5678", "RC");
        // Refresh starts the loader again, marked with NEXT = SCRAPE.
        shadowOf(first).clickMenuItem(R.id.action_refresh);
        Intent loader = next(first);
        assertEquals("SCRAPE", loader.getStringExtra("NEXT"));
        ChallanDetailsActivity second = load(loader);
        // The new results replace the old screen, which finishes.
        assertTrue(first.isFinishing());
        ChallanDetailsResponse response = (ChallanDetailsResponse) second.getIntent().getSerializableExtra("CHALLAN_DETAILS_DATA");
        assertNotNull(response.getOwnerData());
        assertEquals(1, rows(second).getChildCount());
        // The scraped result is also pushed to the server's challan/compile route, and that push
        // names the challan found.
        assertTrue(server.getNextPush("challan/compile").contains("MH12998877660201"));
    }

    @Test
    public void shareAndTheRatingDialog() throws Exception {
        GlobalReferenceEngine.showRatingDialog = true;
        ChallanDetailsActivity activity = load("HR26CQ4040", "RC");
        // The rating dialog appears only after a delay, so the looper is run 4 seconds ahead.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = next(activity);
        // Share starts a chooser; the text to share is in the intent it wraps under
        // `EXTRA_INTENT`.
        assertEquals(activity.getString(R.string.share_challan_detail),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void leavingAfterAnAdRemindsOfThePaymentOnce() throws Exception {
        GlobalReferenceEngine.showExitInterstitialAd = false;
        Intent details = next(Robolectric.buildActivity(SearchResultLoaderActivity.class, new Intent()
                .putExtra("REGISTRATION_NO", "DL3CAB1234").putExtra("SEARCH_TYPE", "RC")).setup().get());
        // AD_SHOWN together with the exit interstitial flag off makes the first back press show
        // the payment reminder instead of leaving.
        ChallanDetailsActivity activity = Robolectric.buildActivity(ChallanDetailsActivity.class, details.putExtra("AD_SHOWN", true)).setup().get();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ExitChallanPaymentReminderBottomSheet"));
        assertFalse(activity.isFinishing());
        // The reminder is shown once; the second back press finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void voiceInputAndRecentSearchesTappedAndDeleted() throws Exception {
        // With the audio permission granted, tapping the voice icon starts the recogniser straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SearchChallanActivity screen = Robolectric.buildActivity(SearchChallanActivity.class).setup().get();
        assertFalse(screen.findViewById(R.id.cvRecentSearches).isShown());
        screen.findViewById(R.id.iv_voice).performClick();
        ShadowActivity.IntentForResult voice = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        ArrayList<String> heard = new ArrayList<>(Arrays.asList("", "ka 05 mn 4321"));
        // The recogniser's list starts with an empty entry. The field ends up with the second one,
        // upper-cased with its spaces removed.
        shadowOf(screen).receiveResult(voice.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("KA05MN4321", text(screen, R.id.first_part));
        // This search is saved to the history that the new screen below lists.
        search(screen, text(screen, R.id.first_part));

        ActivityController<SearchChallanActivity> again = Robolectric.buildActivity(SearchChallanActivity.class).setup();
        screen = again.get();
        RecyclerView history = screen.findViewById(R.id.recyclerViewSearchHistories);
        assertTrue(screen.findViewById(R.id.cvRecentSearches).isShown());
        history.getChildAt(0).performClick();
        // Tapping a history row starts the loader with that number.
        assertEquals("KA05MN4321", next(screen).getStringExtra("REGISTRATION_NO"));
        again.pause().resume();
        ShadowLooper.idleMainLooper();
        // A long press asks to delete the entry. Confirming empties the history, hides the recent
        // card, shows the medium ad, and leaves no rows in the database.
        history.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.findViewById(R.id.cvRecentSearches).isShown());
        assertTrue(screen.findViewById(R.id.cvMediumAd).isShown());
        assertTrue(new SearchChallanHistoryTableAdapter(screen).getSearchChallanHistoryList(true, 20).isEmpty());
    }

    @Test
    public void anEmptyNumberOrNoNetworkStaysOnTheSearchScreen() {
        SearchChallanActivity screen = Robolectric.buildActivity(SearchChallanActivity.class).setup().get();
        // An empty number gives a toast and starts nothing.
        screen.findViewById(R.id.btnSearchDetails).performClick();
        assertEquals("Please enter valid RC/DL No. to get challan details", ShadowToast.getTextOfLatestToast());
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        ((EditText) screen.findViewById(R.id.first_part)).setText("DL3CAB1234");
        screen.findViewById(R.id.btnSearchDetails).performClick();
        assertEquals(screen.getString(R.string.app_internet_msg), ShadowToast.getTextOfLatestToast());
        // With no network, a valid number is refused too, and no loader starts.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void offlineShowsTheConnectionPanel() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // Offline, the loader still hands over to the results screen, which shows the connection
        // panel with Retry instead of content.
        ChallanDetailsActivity activity = load("DL3CAB1234", "RC");
        assertEquals(activity.getString(R.string.txt_connection_error_title), text(activity, R.id.titleTextView));
        assertEquals(activity.getString(R.string.btn_retry), text(activity, R.id.actionButton));
        assertFalse(activity.findViewById(R.id.contentLayout).isShown());
    }

    @Test
    public void aVehicleWithoutChallansShowsItsOwnerAndGoodNews() throws Exception {
        ChallanDetailsActivity activity = load("KA05MN4321", "RC");
        // A vehicle with no challans shows the good-news panel with the number in its subtitle,
        // plus the owner card and the disclaimer.
        assertEquals(activity.getString(R.string.yippee), text(activity, R.id.titleTextView));
        assertEquals("No challans found for KA05MN4321.", text(activity, R.id.subtitleTextView));
        assertTrue(activity.findViewById(R.id.cvOwnershipDetails).isShown());
        assertTrue(activity.findViewById(R.id.txvChallanDisclaimer).isShown());
    }

    @Test
    public void anErrorStatusAndAnUnknownNumberShowTheirPanels() throws Exception {
        ChallanDetailsActivity error = load("AB12", "RC");
        assertEquals(error.getString(R.string.oops), text(error, R.id.titleTextView));
        // "AB12" gets an error status whose message becomes the subtitle, with a try-again button.
        assertEquals("Please enter valid RC/DL No. to get challan details.", text(error, R.id.subtitleTextView));
        assertEquals(error.getString(R.string.btn_try_again), text(error, R.id.actionButton));
        ChallanDetailsActivity unknown = load("ZZ99ZZ9999", "RC");
        // An unknown number shows no-result text and a button to go back and search again.
        assertEquals(unknown.getString(R.string.no_result_found_challan_info), text(unknown, R.id.subtitleTextView));
        assertEquals(unknown.getString(R.string.btn_go_back_search_again), text(unknown, R.id.actionButton));
    }
}
