/*
 * Walks the vehicle search flow under Robolectric against the in-process API server. The search
 * screen checks the typed number and starts SearchVehicleDetailsLoaderActivity with
 * REGISTRATION_NO, ACTION and TYPE extras. The loader fetches and then starts a result screen,
 * passing its outcome in data_fetch_status as data_available, no_data_available, error or
 * no_internet. Each test opens that screen from the handed-over intent and reads its views or
 * panel. The static GlobalReferenceEngine switches outlive a single test, so they are put back to
 * a baseline before each one.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.api.models.MetaAppConfig;
import com.google.gson.Gson;
import com.next.api.models.NextAppConfig;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.SearchVehicleHistoryTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.VehicleDetailsTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Element;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchVehicleHistory;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The vehicle search against the API stand-in: search screen, loader, RC, insurance and finance
 * screens, trending persons' vehicles, and the loader's branches.
 */
public class VehicleSearchTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Written inside awaitStarted's condition lambda, which cannot assign a local variable, so the
     * intent it finds is kept in a field.
     */
    private Intent started;

    /**
     * Baseline for the shared switches: no meta or next config, no multi-insurance page, the local
     * database on, and the rating dialog and exit interstitial off. Without this reset, the login
     * and cache tests would carry their changes into the next test.
     */
    @Before
    public void resetConfig() {
        GlobalReferenceEngine.setMetaAppConfig(null);
        GlobalReferenceEngine.setNextAppConfig(null);
        GlobalReferenceEngine.multiInsurancePageConfig = null;
        GlobalReferenceEngine.useLocalDb = true;
        GlobalReferenceEngine.showRatingDialog = false;
        GlobalReferenceEngine.showExitInterstitialAd = false;
    }

    /**
     * getNextStartedActivity consumes the intent it returns, and the condition is evaluated once
     * more by await's final assert. The started != null check short-circuits that second call;
     * otherwise a second fetch would overwrite the found intent with null.
     */
    private Intent awaitStarted(Activity activity) throws InterruptedException {
        started = null;
        await(() -> started != null || (started = shadowOf(activity).getNextStartedActivity()) != null);
        return started;
    }

    /**
     * setClass points any intent, including one handed over by another screen, at the given
     * activity before it is built.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * ACTION is SAVE, the value the search screen itself sends.
     */
    private Intent loader(String registrationNo, String type) {
        return new Intent().putExtra("REGISTRATION_NO", registrationNo).putExtra("ACTION", "SAVE").putExtra("TYPE", type);
    }

    /** The loader for the intent, and the result screen's intent it hands over to. */
    private Intent load(Intent intent) throws InterruptedException {
        return awaitStarted(open(SearchVehicleDetailsLoaderActivity.class, intent));
    }

    /** Loads the number, checks the status its result screen gets and opens that screen. */
    private <T extends Activity> T loadInto(Class<T> screen, Intent intent, String status) throws InterruptedException {
        // The status is checked before the screen is opened, so a wrong branch fails here rather
        // than as a confusing view mismatch.
        Intent result = load(intent);
        assertEquals(status, result.getStringExtra("data_fetch_status"));
        return open(screen, result);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Types the number into first_part and taps search. The screen is returned so the test can
     * read what it started or toasted.
     */
    private SearchVehicleActivity search(String type, String number) {
        SearchVehicleActivity search = open(SearchVehicleActivity.class, new Intent().putExtra("TYPE", type));
        ((EditText) search.findViewById(R.id.first_part)).setText(number);
        search.findViewById(R.id.btnSearchDetails).performClick();
        return search;
    }

    private void goOffline() {
        // The connection stays down for the rest of the test; nothing here restores it.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void searchLoadsTheDetailsOfAKnownNumber() throws Exception {
        // The start data as the running app keeps it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting for the splash screen's hand-over to MainActivity runs the start-up before any
        // search screen opens.
        assertEquals(MainActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        // The number is typed in lowercase and reaches the loader uppercased as DL3CAB1234.
        SearchVehicleActivity search = search("RC", "dl3cab1234");
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchVehicleDetailsLoaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("DL3CAB1234", intent.getStringExtra("REGISTRATION_NO"));
        assertEquals("SAVE", intent.getStringExtra("ACTION"));
        assertEquals("RC", intent.getStringExtra("TYPE"));

        Intent result = load(intent);
        // For type RC, the loader hands over to VehicleDetailsActivity with data_available.
        assertEquals(VehicleDetailsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("data_available", result.getStringExtra("data_fetch_status"));
        VehicleDetailsActivity details = open(VehicleDetailsActivity.class, result);
        assertEquals("R**** S*****", text(details, R.id.ownerNameValue));
        assertEquals("MARUTI SUZUKI INDIA LTD, SWIFT LXI", text(details, R.id.makerModelValue));
        assertEquals("HDFC BANK LTD", text(details, R.id.financierValue));
        assertEquals(View.VISIBLE, details.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.cvPromotion).getVisibility());
        // The challan button passes the same registration number on to the screen it starts.
        details.findViewById(R.id.btnCheckChallan).performClick();
        assertEquals("DL3CAB1234", shadowOf(details).getNextStartedActivity().getStringExtra("REGISTRATION_NO"));
        // The search is kept in the history, with the owner's name, and the record in the cache.
        SearchVehicleHistory history = new SearchVehicleHistoryTableAdapter(context).getSearchVehicleHistoryByDetails("DL3CAB1234", true);
        assertEquals("R**** S*****", history.getName());
        assertTrue(new VehicleDetailsTableAdapter(context).readVehicleDetails("DL3CAB1234").getData().contains("SWIFT LXI"));
        // A record whose model image address is blank opens with the type's cover.
        VehicleDetailsResponse blankImage = new Gson().fromJson("{statusCode: 200, details: {registrationNo: 'DL3CAB1234', vehicleInfo: {imageUrl: ''}}}", VehicleDetailsResponse.class);
        // This record is passed straight in with data_available, without the loader, so only the
        // screen's handling of the empty imageUrl is exercised.
        details = open(VehicleDetailsActivity.class, new Intent().putExtra("data_fetch_status", "data_available").putExtra("VEHICLE_DETAILS_DATA", blankImage));
        assertEquals(View.VISIBLE, details.findViewById(R.id.contentLayout).getVisibility());
    }

    @Test
    public void insuranceAndFinanceScreensShowTheirParts() throws Exception {
        // The same number goes through two loader types. INSURANCE shows the insurer and its
        // expiry date, and FINANCE shows the financier with txt_yes.
        Activity insurance = open(InsuranceDetailsActivity.class, load(loader("TN09BX7777", "INSURANCE")));
        assertEquals("Digit General Insurance", text(insurance, R.id.txvFirstValue));
        assertEquals("20-Nov-2030", text(insurance, R.id.txvSecondValue));
        // The part action opens a link whose data string carries the registration number.
        insurance.findViewById(R.id.btnPartAction).performClick();
        assertTrue(shadowOf(insurance).getNextStartedActivity().getDataString().contains("TN09BX7777"));

        Activity finance = open(FinanceDetailsActivity.class, load(loader("TN09BX7777", "FINANCE")));
        assertEquals("BAJAJ FINANCE LTD", text(finance, R.id.txvFirstValue));
        assertEquals(context.getString(R.string.txt_yes), text(finance, R.id.txvSecondValue));

        // A lapsed policy shows its status; a vehicle without finance reads so.
        Activity lapsed = open(InsuranceDetailsActivity.class, load(loader("MH12DE5678", "INSURANCE")));
        assertTrue(text(lapsed, R.id.txvPartStatus).startsWith("Insurance expired"));
        // With no finance record, the financier reads txt_not_available and the flag reads txt_no.
        Activity unfinanced = open(FinanceDetailsActivity.class, load(loader("MH12DE5678", "FINANCE")));
        assertEquals(context.getString(R.string.txt_not_available), text(unfinanced, R.id.txvFirstValue));
        assertEquals(context.getString(R.string.txt_no), text(unfinanced, R.id.txvSecondValue));
    }

    @Test
    public void trendingPersonsVehicleLoadsThroughTheLoader() throws Exception {
        // The Element holds an ACTORS action with one person. Passed whole as DATA, its title
        // becomes the action bar title.
        Element element = new Gson().fromJson("{\"tag\":\"ACTORS\",\"title\":\"Actors\",\"action\":{\"type\":\"ACTORS\",\"data\":["
                + "{\"name\":\"B. Actor\",\"vehicleName\":\"Hyundai Creta\",\"registrationNo\":\"MH12DE5678\"}]}}", Element.class);
        Activity persons = open(TrendingPersonsVehiclesActivity.class, new Intent().putExtra("DATA", element));
        assertEquals("Actors", text(persons, R.id.action_bar_title));
        RecyclerView list = persons.findViewById(R.id.recyclerView);
        // Idling runs the posted layout work, so a view holder exists at position 0.
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hyundai Creta", ((TextView) row.findViewById(R.id.txvVehicleName)).getText().toString());
        // Tapping the row starts the loader for that person's number. The owner name is then read
        // from the parsed record that the loader hands on.
        row.performClick();
        Intent result = load(shadowOf(persons).getNextStartedActivity());
        assertEquals("P**** K*******", ((VehicleDetailsResponse) result.getSerializableExtra("VEHICLE_DETAILS_DATA")).getDetails().getOwnerName());
    }

    @Test
    public void insuranceSearchIsTheMultiInsurancePageWithPartnersByPinCode() throws Exception {
        // The start data's multi-insurance page turns the insurance search into it.
        GlobalReferenceEngine.multiInsurancePageConfig = new JSONObject(new String(getClass().getResourceAsStream("/server-data/init.json").readAllBytes()))
                .getJSONObject("config").getJSONObject("multiInsurancePageConfig");
        // Only create is run. With that config set, the insurance search starts
        // MultiInsuranceSearchActivity and finishes itself during create.
        SearchVehicleActivity search = Robolectric.buildActivity(SearchVehicleActivity.class,
                new Intent(context, SearchVehicleActivity.class).putExtra("TYPE", "INSURANCE")).create().get();
        assertEquals(MultiInsuranceSearchActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertTrue(search.isFinishing());

        MultiInsuranceSearchActivity multi = open(MultiInsuranceSearchActivity.class, new Intent());
        ((EditText) multi.findViewById(R.id.first_part)).setText("TN09BX7777");
        multi.findViewById(R.id.btnSearchDetails).performClick();
        Intent intent = shadowOf(multi).getNextStartedActivity();
        assertEquals("MULTI_INSURANCE", intent.getStringExtra("TYPE"));
        // The multi-insurance search sends TYPE MULTI_INSURANCE, and the loader's result opens the
        // partners screen, which has three radio children.
        MultiInsuranceDetailsActivity details = open(MultiInsuranceDetailsActivity.class, load(intent));
        RadioGroup partners = details.findViewById(R.id.radioGroup);
        assertEquals(3, partners.getChildCount());
        // Clicking the second partner's image selects it and shows that partner's offer text.
        partners.getChildAt(1).findViewById(R.id.ivImage).performClick();
        assertEquals("Zero paperwork claims", text(details, R.id.txvInsurancePartnerOffer));
        ((EditText) details.findViewById(R.id.etPinCode)).setText("1100");
        details.findViewById(R.id.btnCheckPrices).performClick();
        assertEquals(context.getString(R.string.tip_error_empty_pin_code), ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.etPinCode)).setText("110001");
        details.findViewById(R.id.btnCheckPrices).performClick();
        assertTrue(shadowOf(details).getNextStartedActivity().getDataString().contains("digit?regNo=TN09BX7777"));

        // A partners section without partners opens as an empty grid.
        GlobalReferenceEngine.multiInsurancePageConfig = new JSONObject("{sections: [{type: 'INSURANCE_PARTNERS', elements: []}]}");
        // The grid is measured at exactly 1080 wide with unbounded height, then laid out at its
        // measured height, so it binds its rows. One child shows that the partners section still
        // renders with no partners.
        RecyclerView sections = open(MultiInsuranceSearchActivity.class, new Intent()).findViewById(R.id.recyclerViewList);
        sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        sections.layout(0, 0, 1080, sections.getMeasuredHeight());
        assertEquals(1, sections.getChildCount());
    }

    @Test
    public void emptyShortAndInvalidNumbersAreRefused() throws Exception {
        // An empty field and a three-character number each get their own toast. The second search
        // is checked to start nothing.
        SearchVehicleActivity search = search("RC", "");
        assertEquals("Please enter vehicle registration number", ShadowToast.getTextOfLatestToast());
        search = search("RC", "AB1");
        assertEquals("Please enter the correct vehicle no!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // ABCDEFG goes straight to the loader, past the search screen's check. The loader reports
        // error, and the details screen shows the message as its subtitle.
        Activity details = loadInto(VehicleDetailsActivity.class, loader("ABCDEFG", "RC"), "error");
        assertEquals("Please enter a valid registration number.", text(details, R.id.subtitleTextView));
    }

    @Test
    public void numberTheServerDoesNotHoldShowsNoData() throws Exception {
        // The server holds no record for DL1AA0001, so the loader reports no_data_available. The
        // finance screen uses its finance-specific no-result text.
        Activity finance = loadInto(FinanceDetailsActivity.class, loader("DL1AA0001", "FINANCE"), "no_data_available");
        assertEquals(context.getString(R.string.no_result_found_finance_info), text(finance, R.id.subtitleTextView));
    }

    @Test
    public void noNetworkIsToldOnSearchAndOnLoad() throws Exception {
        goOffline();
        // Offline, the search screen toasts instead of starting the loader. A loader started
        // directly reports no_internet, and the insurance screen shows the connection panel.
        search("RC", "DL3CAB1234");
        assertEquals(context.getString(R.string.app_internet_msg), ShadowToast.getTextOfLatestToast());
        Activity insurance = loadInto(InsuranceDetailsActivity.class, loader("DL3CAB1234", "INSURANCE"), "no_internet");
        assertEquals(context.getString(R.string.txt_connection_error_title), text(insurance, R.id.titleTextView));
    }

    @Test
    public void cachedRecordIsUsedUnlessRefreshed() throws Exception {
        // The first, online load stores KA05MN4321 in the local record cache, since useLocalDb is
        // true after resetConfig.
        load(loader("KA05MN4321", "RC"));
        goOffline();
        // Offline, the kept record still answers; a refresh goes to the network.
        PreferencesHelper.setRefreshAllowed(true);
        Activity details = loadInto(VehicleDetailsActivity.class, loader("KA05MN4321", "RC"), "data_available");
        // Its refresh, offline, stays on the screen with the no-internet panel.
        details.findViewById(R.id.ll_refresh_data).performClick();
        assertEquals(context.getString(R.string.txt_connection_error_title), text(details, R.id.titleTextView));
        // A load with refresh_data skips the kept record, so offline it reports no_internet.
        assertEquals("no_internet", load(loader("KA05MN4321", "RC").putExtra("refresh_data", true)).getStringExtra("data_fetch_status"));
        // With the local database switched off, the kept record is skipped as well, and the same
        // plain load fails offline.
        GlobalReferenceEngine.useLocalDb = false;
        assertEquals("no_internet", load(loader("KA05MN4321", "RC")).getStringExtra("data_fetch_status"));
    }

    @Test
    public void loginWallsSendToLogin() throws Exception {
        GlobalReferenceEngine.setMetaAppConfig(new Gson().fromJson("{\"isLoginEnable\":true}", MetaAppConfig.class));
        // A session the server no longer knows ends in the app's login, logged out.
        PreferencesHelper.setUserLoggedIn(true);
        PreferencesHelper.setMobileNumber("9876543210");
        PreferencesHelper.setUserToken("stale-token");
        // A token the server no longer accepts sends the loader to LoginActivity and clears the
        // logged-in flag.
        assertEquals(LoginActivity.class.getName(), load(loader("DL3CAB1234", "RC")).getComponent().getClassName());
        assertFalse(PreferencesHelper.isUserLoggedIn());
        // Refresh on the details screen asks a logged-out user to log in first.
        PreferencesHelper.setRefreshAllowed(true);
        // The same result intent opens two details screens, one per login config, so only the
        // config differs between the two refresh clicks.
        Intent result = load(loader("DL3CAB1234", "RC").putExtra("refresh_data", true));
        VehicleDetailsActivity details = open(VehicleDetailsActivity.class, result);
        details.findViewById(R.id.ll_refresh_data).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // The portal's wall: its sign-in.
        GlobalReferenceEngine.setMetaAppConfig(null);
        // With only the next config enabled, the same refresh goes to NextGenLoginActivity instead
        // of LoginActivity.
        GlobalReferenceEngine.setNextAppConfig(new Gson().fromJson("{\"isLoginEnable\":true,\"generation\":1,\"prefixNode\":\"node\"}", NextAppConfig.class));
        details = open(VehicleDetailsActivity.class, result);
        details.findViewById(R.id.ll_refresh_data).performClick();
        assertEquals(NextGenLoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressDeletesASearchFromTheHistory() {
        // The history row is inserted directly, so the search screen opens with the
        // recent-searches card shown.
        SearchVehicleHistory history = new SearchVehicleHistory();
        history.setRegistrationNo("DL3CAB1234");
        new SearchVehicleHistoryTableAdapter(context).insertSearchVehicleHistory(history, true);
        SearchVehicleActivity search = open(SearchVehicleActivity.class, new Intent().putExtra("TYPE", "RC"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.cvRecentSearches).getVisibility());
        // A long press on the first row asks for confirmation, and the positive button confirms.
        // Idling then lets the deletion and list refresh run before the table and the card are
        // checked.
        search.onItemLongClick(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new SearchVehicleHistoryTableAdapter(context).getSearchVehicleHistoryList(true, 20).isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.cvRecentSearches).getVisibility());
    }
}
