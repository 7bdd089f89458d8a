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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.api.models.MetaAppConfig;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.SearchVehicleHistoryTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.VehicleDetailsTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Element;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchVehicleHistory;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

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
    private Intent started;

    @Before
    public void resetConfig() {
        GlobalReferenceEngine.setMetaAppConfig(null);
        GlobalReferenceEngine.setNextAppConfig(null);
        GlobalReferenceEngine.multiInsurancePageConfig = null;
        GlobalReferenceEngine.useLocalDb = true;
        GlobalReferenceEngine.showRatingDialog = false;
        GlobalReferenceEngine.showExitInterstitialAd = false;
    }

    private Intent awaitStarted(Activity activity) throws InterruptedException {
        started = null;
        await(() -> (started = shadowOf(activity).getNextStartedActivity()) != null);
        return started;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private Intent loader(String registrationNo, String type) {
        return new Intent().putExtra("REGISTRATION_NO", registrationNo).putExtra("ACTION", "SAVE").putExtra("TYPE", type);
    }

    /** The loader for the intent, and the result screen's intent it hands over to. */
    private Intent load(Intent intent) throws InterruptedException {
        return awaitStarted(open(SearchVehicleDetailsLoaderActivity.class, intent));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SearchVehicleActivity search(String type, String number) {
        SearchVehicleActivity search = open(SearchVehicleActivity.class, new Intent().putExtra("TYPE", type));
        ((EditText) search.findViewById(R.id.first_part)).setText(number);
        search.findViewById(R.id.btnSearchDetails).performClick();
        return search;
    }

    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void searchLoadsTheDetailsOfAKnownNumber() throws Exception {
        SearchVehicleActivity search = search("RC", "dl3cab1234");
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchVehicleDetailsLoaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("DL3CAB1234", intent.getStringExtra("REGISTRATION_NO"));
        assertEquals("SAVE", intent.getStringExtra("ACTION"));
        assertEquals("RC", intent.getStringExtra("TYPE"));

        Intent result = load(intent);
        assertEquals(VehicleDetailsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("data_available", result.getStringExtra("data_fetch_status"));
        VehicleDetailsActivity details = open(VehicleDetailsActivity.class, result);
        assertEquals("R**** S*****", text(details, R.id.ownerNameValue));
        assertEquals("MARUTI SUZUKI INDIA LTD, SWIFT LXI", text(details, R.id.makerModelValue));
        assertEquals("HDFC BANK LTD", text(details, R.id.financierValue));
        assertEquals(View.VISIBLE, details.findViewById(R.id.contentLayout).getVisibility());
        // The search is kept in the history, with the owner's name, and the record in the cache.
        SearchVehicleHistory history = new SearchVehicleHistoryTableAdapter(context).getSearchVehicleHistoryByDetails("DL3CAB1234", true);
        assertEquals("R**** S*****", history.getName());
        assertTrue(new VehicleDetailsTableAdapter(context).readVehicleDetails("DL3CAB1234").getData().contains("SWIFT LXI"));
    }

    @Test
    public void insuranceAndFinanceScreensShowTheirParts() throws Exception {
        Activity insurance = open(InsuranceDetailsActivity.class, load(loader("TN09BX7777", "INSURANCE")));
        assertEquals("Digit General Insurance", text(insurance, R.id.txvFirstValue));
        assertEquals("20-Nov-2030", text(insurance, R.id.txvSecondValue));
        insurance.findViewById(R.id.btnPartAction).performClick();
        assertTrue(shadowOf(insurance).getNextStartedActivity().getDataString().contains("TN09BX7777"));

        Activity finance = open(FinanceDetailsActivity.class, load(loader("TN09BX7777", "FINANCE")));
        assertEquals("BAJAJ FINANCE LTD", text(finance, R.id.txvFirstValue));
        assertEquals(context.getString(R.string.txt_yes), text(finance, R.id.txvSecondValue));

        // A lapsed policy shows its status; a vehicle without finance reads so.
        Activity lapsed = open(InsuranceDetailsActivity.class, load(loader("MH12DE5678", "INSURANCE")));
        assertTrue(text(lapsed, R.id.txvPartStatus).startsWith("Insurance expired"));
        Activity unfinanced = open(FinanceDetailsActivity.class, load(loader("MH12DE5678", "FINANCE")));
        assertEquals(context.getString(R.string.txt_not_available), text(unfinanced, R.id.txvFirstValue));
        assertEquals(context.getString(R.string.txt_no), text(unfinanced, R.id.txvSecondValue));
    }

    @Test
    public void trendingPersonsVehicleLoadsThroughTheLoader() throws Exception {
        Element element = new Gson().fromJson("{\"tag\":\"ACTORS\",\"title\":\"Actors\",\"action\":{\"type\":\"ACTORS\",\"data\":["
                + "{\"name\":\"B. Actor\",\"vehicleName\":\"Hyundai Creta\",\"registrationNo\":\"MH12DE5678\"}]}}", Element.class);
        Activity persons = open(TrendingPersonsVehiclesActivity.class, new Intent().putExtra("DATA", element));
        assertEquals("Actors", text(persons, R.id.action_bar_title));
        RecyclerView list = persons.findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hyundai Creta", ((TextView) row.findViewById(R.id.txvVehicleName)).getText().toString());
        row.performClick();
        Intent result = load(shadowOf(persons).getNextStartedActivity());
        assertEquals("P**** K********", ((VehicleDetailsResponse) result.getSerializableExtra("VEHICLE_DETAILS_DATA")).getDetails().getOwnerName());
    }

    @Test
    public void emptyShortAndInvalidNumbersAreRefused() throws Exception {
        SearchVehicleActivity search = search("RC", "");
        assertEquals("Please enter vehicle registration number", ShadowToast.getTextOfLatestToast());
        search = search("RC", "AB1");
        assertEquals("Please enter the correct vehicle no!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        Intent result = load(loader("ABCDEFG", "RC"));
        assertEquals("error", result.getStringExtra("data_fetch_status"));
        Activity details = open(VehicleDetailsActivity.class, result);
        assertEquals("Please enter a valid registration number.", text(details, R.id.subtitleTextView));
    }

    @Test
    public void numberTheServerDoesNotHoldShowsNoData() throws Exception {
        Intent result = load(loader("DL1AA0001", "FINANCE"));
        assertEquals("no_data_available", result.getStringExtra("data_fetch_status"));
        Activity finance = open(FinanceDetailsActivity.class, result);
        assertEquals(context.getString(R.string.no_result_found_finance_info), text(finance, R.id.subtitleTextView));
    }

    @Test
    public void noNetworkIsToldOnSearchAndOnLoad() throws Exception {
        setOnline(false);
        search("RC", "DL3CAB1234");
        assertEquals(context.getString(R.string.app_internet_msg), ShadowToast.getTextOfLatestToast());
        Intent result = load(loader("DL3CAB1234", "INSURANCE"));
        assertEquals("no_internet", result.getStringExtra("data_fetch_status"));
        Activity insurance = open(InsuranceDetailsActivity.class, result);
        assertEquals(context.getString(R.string.txt_connection_error_title), text(insurance, R.id.titleTextView));
    }

    @Test
    public void cachedRecordIsUsedUnlessRefreshed() throws Exception {
        load(loader("KA05MN4321", "RC"));
        setOnline(false);
        // Offline, the kept record still answers; a refresh goes to the network.
        assertEquals("data_available", load(loader("KA05MN4321", "RC")).getStringExtra("data_fetch_status"));
        assertEquals("no_internet", load(loader("KA05MN4321", "RC").putExtra("refresh_data", true)).getStringExtra("data_fetch_status"));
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
        assertEquals(LoginActivity.class.getName(), load(loader("DL3CAB1234", "RC")).getComponent().getClassName());
        assertFalse(PreferencesHelper.isUserLoggedIn());
        // Refresh on the details screen asks a logged-out user to log in first.
        Intent result = load(loader("DL3CAB1234", "RC").putExtra("refresh_data", true));
        VehicleDetailsActivity details = open(VehicleDetailsActivity.class, result);
        details.findViewById(R.id.ll_refresh_data).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressDeletesASearchFromTheHistory() {
        SearchVehicleHistory history = new SearchVehicleHistory();
        history.setRegistrationNo("DL3CAB1234");
        new SearchVehicleHistoryTableAdapter(context).insertSearchVehicleHistory(history, true);
        SearchVehicleActivity search = open(SearchVehicleActivity.class, new Intent().putExtra("TYPE", "RC"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.cvRecentSearches).getVisibility());
        search.onItemLongClick(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(new SearchVehicleHistoryTableAdapter(context).getSearchVehicleHistoryList(true, 20).isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.cvRecentSearches).getVisibility());
    }
}
