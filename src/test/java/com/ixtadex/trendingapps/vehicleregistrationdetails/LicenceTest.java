/*
 * Drives the licence lookup under Robolectric. A search screen checks the number and the date of
 * birth, then starts SearchLicenseDetailsLoaderActivity with DL_NO, DOB and ACTION extras. The
 * loader fetches from the test server, fills either its content panel or its error panel, and
 * keeps results and searches in local tables. Tests either tap through a search screen or build
 * the loader intent directly, then wait for one panel to become visible. Static
 * GlobalReferenceEngine flags turn on logging, the back-press dialog and the local table. Losing
 * the network is done by clearing the active NetworkInfo and later restoring the saved one.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.LicenseDetailsTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.SearchLicenseHistoryTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchLicenseHistory;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.FixedAnswers;
import apiserver.RecordedCalls;

/**
 * Licence search (both screens), the loader against the stand-in's licences.json, and the recent
 * searches.
 */
public class LicenceTest extends ServerTestBase {

    /**
     * The test server has a record for this licence number with one date of birth and none with
     * another, as the not-found test shows.
     */
    private static final String DL = "DL0420110012345";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow lets tests set the active network to null, which the screens treat as offline.
     */
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * The flags are static, so a value set by one test would otherwise carry into the next test.
     */
    @After
    public void resetConfig() {
        GlobalReferenceEngine.isLogLicenseServerData = false;
        GlobalReferenceEngine.showRatingDialog = false;
        GlobalReferenceEngine.useLocalDb = false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Taps search; returns the loader intent it started, or null. */
    private static Intent search(Activity activity) {
        activity.findViewById(R.id.btnSearchDetails).performClick();
        // getNextStartedActivity takes the intent off the queue. Null means the screen's checks
        // stopped the search before anything started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the loader from the intent and blocks until the named panel shows: contentLayout
     * after a record loads, errorContainer after a failure. The wait is needed because the panel
     * turns visible only once the answer has arrived.
     */
    private Activity load(Intent intent, int panel) throws Exception {
        Activity loader = Robolectric.buildActivity(SearchLicenseDetailsLoaderActivity.class, intent).setup().get();
        await(() -> loader.findViewById(panel).getVisibility() == View.VISIBLE);
        return loader;
    }

    /**
     * Skips the search screen and builds the intent it would send: this number, the given date of
     * birth and ACTION SAVE.
     */
    private Activity load(String dob, int panel) throws Exception {
        return load(new Intent(app, SearchLicenseDetailsLoaderActivity.class).putExtra("DL_NO", DL).putExtra("DOB", dob).putExtra("ACTION", "SAVE"), panel);
    }

    @Test
    public void searchShowsAKnownLicenceKeepsAndLogsIt() throws Exception {
        // Both flags turn on behaviour this test checks: the log post, and the dialog on the first
        // back press.
        GlobalReferenceEngine.isLogLicenseServerData = true;
        GlobalReferenceEngine.showRatingDialog = true;
        // Collects the JSON bodies the app posts to the log endpoint, so the posted licence number
        // can be read back.
        List<JsonObject> logged = RecordedCalls.record(server, "api/log/license");
        Activity activity = Robolectric.buildActivity(SearchLicenseActivity.class).setup().get();
        type(activity, R.id.etDlNumber, DL);
        activity.findViewById(R.id.etDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 7 becomes month 08 in the day-month-year
        // text the field shows.
        picker.updateDate(1990, 7, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the field has been updated before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("15-08-1990", text(activity, R.id.etDob));
        Intent intent = search(activity);
        assertEquals("SAVE", intent.getStringExtra("ACTION"));

        Activity loader = load(intent, R.id.contentLayout);
        assertEquals("Rahul Sharma", text(loader, R.id.txvName));
        assertEquals("14-Aug-2030", text(loader, R.id.txvValidUpto));
        assertEquals("LMV, MCWG", text(loader, R.id.txvVehicleClasses));
        assertEquals("DTO Janakpuri, Delhi", text(loader, R.id.txvIssuingAuthority));
        // With the SAVE action, the fetched JSON is kept under the number and date-of-birth pair.
        assertTrue(new LicenseDetailsTableAdapter(app).readLicenseDetails(DL, "15-08-1990").contains("Rahul Sharma"));
        // The log post arrives in the background, so it is awaited rather than checked at once.
        await(() -> logged.size() == 1);
        assertEquals(DL, logged.get(0).get("licenseNo").getAsString());

        // The first back press opens a dialog and leaves the loader running; only the second back
        // press finishes it.
        loader.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(loader.isFinishing());
        loader.onBackPressed();
        assertTrue(loader.isFinishing());
    }

    @Test
    public void newSearchScreenStartsTheLoader() throws Exception {
        Activity activity = Robolectric.buildActivity(SearchLicenseNewActivity.class).setup().get();
        // Typed in lower case with a hyphen, the number still passes the screen's check and
        // reaches a record.
        type(activity, R.id.etDlNumber, "mh14-20150054321");
        type(activity, R.id.etDob, "01-01-1985");
        Activity loader = load(search(activity), R.id.contentLayout);
        assertEquals("Priya Kulkarni", text(loader, R.id.txvName));
        assertEquals("RTO Pimpri-Chinchwad", text(loader, R.id.txvIssuingAuthority));
    }

    @Test
    public void historyTapSearchesAgainAndLongPressDeletesWithTheDetails() throws Exception {
        // Seeds one recent search and its kept details. The list then has a row to show, and the
        // delete has details to remove.
        SearchLicenseHistory history = new SearchLicenseHistory();
        history.setDlNo(DL);
        history.setDob("15-08-1990");
        new SearchLicenseHistoryTableAdapter(app).insertSearchLicenseHistory(history, true);
        new LicenseDetailsTableAdapter(app).saveLicenseDetails(DL, "15-08-1990", "{}");
        Activity activity = Robolectric.buildActivity(SearchLicenseActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvRecentSearches).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerViewSearchHistories);
        // Robolectric does not lay out views on its own. Without measure and layout the
        // RecyclerView binds no holders, and the row lookup returns null.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(DL, ((TextView) row.findViewById(R.id.txvSearchNo)).getText().toString());

        // A tap reruns the search with the date of birth saved in the row.
        row.performClick();
        assertEquals("15-08-1990", shadowOf(activity).getNextStartedActivity().getStringExtra("DOB"));
        // A long press asks for confirmation. Its positive button deletes the history row and also
        // the kept details for the same pair.
        row.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new SearchLicenseHistoryTableAdapter(app).getSearchLicenseHistoryList(true, 15).isEmpty());
        assertNull(new LicenseDetailsTableAdapter(app).readLicenseDetails(DL, "15-08-1990"));
        // After the delete, the medium ad card is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvMediumAd).getVisibility());
    }

    @Test
    public void searchRefusesEmptyFieldsAnInvalidNumberAndNoNetwork() {
        // Both search screens must refuse the same three cases, in this order: missing number,
        // malformed number, no network.
        for (Class<? extends Activity> screen : List.of(SearchLicenseActivity.class, SearchLicenseNewActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            type(activity, R.id.etDob, "15-08-1990");
            assertNull(search(activity));
            assertEquals("Please provide valid DL Number and Date of Birth", ShadowToast.getTextOfLatestToast());
            // This is too short to be a licence number, so it fails the format check even though
            // both fields are filled.
            type(activity, R.id.etDlNumber, "DL04AB");
            assertNull(search(activity));
            assertEquals("Please enter the valid driving license no!", ShadowToast.getTextOfLatestToast());
            type(activity, R.id.etDlNumber, DL);
            // The current network is saved so it can be put back; otherwise the second screen in
            // the loop would start offline.
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            assertNull(search(activity));
            assertEquals(app.getString(R.string.app_internet_msg), ShadowToast.getTextOfLatestToast());
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void loaderOfflineShowsItsPanelAndRetries() throws Exception {
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is gone before the loader starts, so it shows the connection-error panel
        // instead of fetching.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity loader = load("15-08-1990", R.id.errorContainer);
        assertEquals(app.getString(R.string.txt_connection_error_title), text(loader, R.id.titleTextView));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The action button retries. With the network back, the fetch succeeds and the content
        // panel appears.
        loader.findViewById(R.id.actionButton).performClick();
        await(() -> loader.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void keptDetailsAreShownOfflineWithTheLocalDb() throws Exception {
        // With the local table on, the kept JSON is read, so the details show even though the
        // network is cleared next.
        GlobalReferenceEngine.useLocalDb = true;
        new LicenseDetailsTableAdapter(app).saveLicenseDetails(DL, "15-08-1990", "{name: 'Kept Holder'}");
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("Kept Holder", text(load("15-08-1990", R.id.contentLayout), R.id.txvName));
    }

    @Test
    public void aPairTheStandInLacksIsNotFoundButKeptAsASearch() throws Exception {
        // The server has no record for this number with this date of birth, so the no-result panel
        // appears.
        Activity loader = load("01-01-1990", R.id.errorContainer);
        assertEquals(app.getString(R.string.no_result_found), text(loader, R.id.titleTextView));
        // The search is still kept in history, but no details are saved for the pair.
        assertEquals(1, new SearchLicenseHistoryTableAdapter(app).getSearchLicenseHistoryList(true, 15).size());
        assertNull(new LicenseDetailsTableAdapter(app).readLicenseDetails(DL, "01-01-1990"));
        // On the not-found panel, the action button closes the loader rather than retrying.
        loader.findViewById(R.id.actionButton).performClick();
        assertTrue(loader.isFinishing());
    }

    @Test
    public void anErrorAnswerShowsItsMessage() throws Exception {
        // Makes the licence endpoint answer with status 500 and this message. The error panel
        // shows the message as its subtitle.
        FixedAnswers.fix(server, "api/license", 500, "Licence service is down.");
        try {
            Activity loader = load("15-08-1990", R.id.errorContainer);
            assertEquals("Licence service is down.", text(loader, R.id.subtitleTextView));
            assertEquals(app.getString(R.string.btn_try_again), text(loader, R.id.actionButton));
        } finally {
            stopServer();
        }
    }
}
