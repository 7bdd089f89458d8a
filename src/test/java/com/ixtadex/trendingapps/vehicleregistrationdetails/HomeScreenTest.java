/*
 * Drives the launcher and the home activity under Robolectric, and checks what the home shows and
 * which screens its tiles, menu and dialogs start. Most tests call start(), which runs the splash
 * screen until it starts the next activity, then hand that intent to openHome so the home gets the
 * start data the splash produced. Other tests build the start data from a JSON sections string
 * instead. Views are located by their shown text through find, and started screens are read from
 * the shadow queue, where each getNextStartedActivity call consumes one entry. The tall window
 * from the config qualifier gives the RecyclerView room to bind rows far down the list, so text
 * searches reach them.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.CommonWidgetRecyclerViewAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Element;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelCity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelPricesResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.InitDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The start into the home screen against the API stand-in, the home rows and tiles, the fuel
 * prices with the city picker, the state and language choice, profile and share.
 */
@Config(qualifiers = "w1000dp-h4000dp")
public class HomeScreenTest extends ServerTestBase {

    /**
     * The home activity opened by the last openHome call; find, click and text all search its
     * window, so openHome must run before them.
     */
    private MainActivity main;

    /** Runs the launcher and opens the screen it starts. */
    private Intent start() throws InterruptedException {
        // The splash does not start the next screen during setup, hence the wait; peeking leaves
        // the intent queued so the get below still returns it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private void openHome(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void openHome(String sections) {
        // Gson parses leniently, which accepts the unquoted keys and single-quoted strings used
        // here; sections is inserted as raw text, so it must be a JSON array, for example "[{type:
        // 'BANNER_AD', elements: []}]" for one section.
        InitDataResponse response = new Gson().fromJson("{statusCode: 200, data: {sections: " + sections + "}}", InitDataResponse.class);
        // The response goes under the extra key the splash intent is read for in the offline test,
        // so the home opens with these sections and without a start run.
        openHome(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("INIT_DATA_RESPONSE", response));
    }

    /**
     * Depth-first in child order, returns the first TextView whose whole text equals the given
     * text, or null when none does, which lets tests assert both presence and absence.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks the label's parent because the tile container, not the label, takes the click; throws
     * NullPointerException when no view shows that text.
     */
    private void click(String text) {
        ((View) find(main.getWindow().getDecorView(), text).getParent()).performClick();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent and resolves its class, so successive calls check
     * successive screens in the order they were started.
     */
    private Class<?> nextScreen(ShadowActivity activity) throws ClassNotFoundException {
        return Class.forName(activity.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStartKeepsTheStartDataAndShowsItsRows() throws Exception {
        Intent intent = start();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // These values are written by the start into static state before the home is opened.
        assertEquals("OLD", GlobalReferenceEngine.licenseScreen);
        assertNotNull(GlobalReferenceEngine.getNextAppConfig());
        assertTrue(PreferencesHelper.isActionEnabled("SEARCH_CHALLAN"));
        assertEquals(15, PreferencesHelper.getDataExpiryDays());
        assertEquals("Delhi", PreferencesHelper.getSelectedState());
        assertEquals("en", PreferencesHelper.getSelectedLocale());
        // The zip is set later than the other preferences, so it is awaited; city and region are
        // read only after it arrives.
        await(() -> "110001".equals(PreferencesHelper.getZip()));
        assertEquals("New Delhi", PreferencesHelper.getCity());
        assertEquals("Delhi", PreferencesHelper.getRegion());

        openHome(intent);
        assertEquals(main.getString(R.string.app_name), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        View home = main.findViewById(R.id.widgetsRecyclerView);
        // These labels span many rows, down to the last ones, which only get bound because the
        // window is tall.
        for (String shown : new String[]{"RC Details", "Today's Fuel Price", "RTO Information", "Question Bank", "Popular Cars", "Swift",
                "Popular Bikes", "Calculators", "Mileage", "Celebrity Vehicles", "Driving Schools", "FASTag", "Full-face helmet"}) {
            assertNotNull(shown, find(home, shown));
        }
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        openHome(start());
        // This tile is reached by its tag, the same action key the first test finds enabled.
        main.getWindow().getDecorView().findViewWithTag("SEARCH_CHALLAN").performClick();
        Intent challan = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchChallanActivity.class.getName(), challan.getComponent().getClassName());
        // It opens with its own layout and the search shortcuts of the start data.
        View screen = Robolectric.buildActivity(SearchChallanActivity.class, challan).setup().get().getWindow().getDecorView();
        assertEquals(main.getString(R.string.activity_search_challan), ((TextView) screen.findViewById(R.id.action_bar_title)).getText().toString());
        assertNotNull(find(screen, "RC Details"));
        // Each started screen is taken off the queue in order, so this check sees the mileage
        // screen, not the challan one.
        click("Mileage");
        assertEquals(MileageCalculatorActivity.class, nextScreen(shadowOf(main)));

        click("Swift");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CarModelDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The car tile passes its model as a serializable extra; 101 is the id the start data
        // gives the Swift entry.
        assertEquals(101, ((CarModel) intent.getSerializableExtra("CAR_MODEL")).getId());
    }

    @Test
    public void fuelPricesOfTheFirstCityThenOfAPickedOne() throws Exception {
        openHome(start());
        // Prices load asynchronously, so the test waits for non-empty petrol text; by then the
        // first fuel city is stored in preferences.
        await(() -> !text(R.id.tv_petrol_price).isEmpty());
        FuelCity first = PreferencesHelper.getSelectedFuelCity();
        assertEquals(first.getCityName() + ", " + first.getStateName(), text(R.id.tv_city_name));

        // Changing the city starts the picker for a result with request code 121, and the picker
        // is built from that same intent.
        main.findViewById(R.id.txvChangeCity).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(121, request.requestCode);
        FuelCitySearchingActivity picker = Robolectric.buildActivity(FuelCitySearchingActivity.class, request.intent).setup().get();
        ListView cities = picker.findViewById(R.id.lvCities);
        // The four cities load asynchronously, while typing "pune" filters synchronously down to
        // one row.
        await(() -> cities.getCount() == 4);
        ((EditText) picker.findViewById(R.id.edtSearch)).setText("pune");
        assertEquals(1, cities.getCount());
        // Clicking the single remaining row sets result code 100 and finishes the picker.
        cities.performItemClick(null, 0, 0);
        assertEquals(100, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());

        // Robolectric does not pass results between activities by itself, so the result is
        // delivered by hand with the original request intent; the home then fetches prices for
        // Pune.
        shadowOf(main).receiveResult(request.intent, 100, shadowOf(picker).getResultIntent());
        await(() -> text(R.id.tv_petrol_price).equals(main.getString(R.string.format_price, "104.08")));
        assertEquals("Pune, Maharashtra", text(R.id.tv_city_name));
        assertEquals("Pune", PreferencesHelper.getSelectedFuelCity().getCityName());
    }

    @Test
    public void theStateAndLanguageChoiceOpensTheScreenOfTheTile() throws Exception {
        openHome(start());
        click("Question Bank");
        // The tile opens a state and language dialog before any screen starts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delhi", ((TextView) dialog.findViewById(R.id.tvState)).getText().toString());
        dialog.findViewById(R.id.layoutLanguage).performClick();
        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.lvList);
        // Row 1 is built straight from the adapter and clicked; that choice sets the locale to hi
        // and starts the tile's screen.
        languages.getAdapter().getView(1, null, languages).performClick();
        assertEquals("hi", PreferencesHelper.getSelectedLocale());
        assertEquals(RTOQuestionActivity.class, nextScreen(shadowOf(main)));

        // A second tile with row 0 shows that the tile, not the chosen language, decides which
        // screen starts.
        click("Exam");
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutLanguage).performClick();
        languages = ShadowDialog.getLatestDialog().findViewById(R.id.lvList);
        languages.getAdapter().getView(0, null, languages).performClick();
        assertEquals(StartExamQuestionActivity.class, nextScreen(shadowOf(main)));
    }

    @Test
    public void theMenuOpensTheProfileAndSharesTheApp() throws Exception {
        openHome(start());
        // Menu items are clicked through the shadow; share starts a chooser wrapping an
        // ACTION_SEND intent.
        shadowOf(main).clickMenuItem(R.id.action_profile);
        assertEquals(ProfileActivity.class, nextScreen(shadowOf(main)));
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The controller is kept so the profile can be paused and resumed after the login
        // preferences change.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        assertEquals(profile.getString(R.string.txt_not_logged_in), ((TextView) profile.findViewById(R.id.txvLoginState)).getText().toString());
        profile.findViewById(R.id.btnLogin).performClick();
        assertEquals(LoginActivity.class, nextScreen(shadowOf(profile)));

        PreferencesHelper.setUserLoggedIn(true);
        PreferencesHelper.setMobileNumber("9876543210");
        PreferencesHelper.setUserToken("token");
        // Pausing and resuming makes the profile read the new login state, so the mobile number
        // appears and the login button hides.
        controller.pause().resume();
        assertEquals("9876543210", ((TextView) profile.findViewById(R.id.txvMobileNumber)).getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.btnLogin).getVisibility());
        // Logout empties the token and clears the logged-in flag, and the screen returns to the
        // not-logged-in text.
        profile.findViewById(R.id.btnLogout).performClick();
        assertEquals(profile.getString(R.string.txt_not_logged_in), ((TextView) profile.findViewById(R.id.txvLoginState)).getText().toString());
        assertEquals("", PreferencesHelper.getUserToken());
        assertTrue(!PreferencesHelper.isUserLoggedIn());
    }

    @Test
    public void withoutNetworkTheHomeOpensWithItsFallbackRows() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the splash.
        shadowOf(manager).setActiveNetworkInfo(null);
        // The preset zip survives the offline start, unlike the online start, which sets 110001.
        PreferencesHelper.setZip("411001");
        Intent intent = start();
        assertNull(intent.getSerializableExtra("INIT_DATA_RESPONSE"));
        assertEquals("411001", PreferencesHelper.getZip());
        openHome(intent);
        // With no start data the home falls back to six rows.
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.widgetsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void sectionsAndElementsOutsideTheVersionRangeAreLeftOut() {
        // The promotion flag is switched off before the screen opens; the exact row count below is
        // asserted with it off.
        GlobalReferenceEngine.isPromotionAvailable = false;
        // A minimum of 1000 lies above any SDK level and a maximum of 0 below any, so CALCULATORS
        // and CAR_INFO are dropped, as is the Dealers element inside BIKE_INFO, leaving one row
        // with one tile.
        openHome("[{type: 'CALCULATORS', minAndroidVersion: '1000', elements: []}, {type: 'CAR_INFO', maxAndroidVersion: '0', elements: []},"
                + " {type: 'BIKE_INFO', title: 'Bike Information', isHeader: true, elements: [{tag: 'COMPARE_BIKES', title: 'Compare Bikes'},"
                + " {tag: 'BIKE_DEALERS', title: 'Dealers', minAndroidVersion: '1000'}]}]");
        RecyclerView home = main.findViewById(R.id.widgetsRecyclerView);
        assertEquals(1, home.getAdapter().getItemCount());
        assertNotNull(find(home, "Bike Information"));
        assertNotNull(find(home, "Compare Bikes"));
        assertNull(find(home, "Dealers"));
    }

    private static void layOut(RecyclerView list) {
        // An exact 1080 px width and an unspecified height put no limit on height, so every item
        // is laid out; the layout call creates the child views the searches need.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    @Test
    public void aRowBoundAgainHoldsOneAdAndServiceOptionsShowAndOpen() {
        GlobalReferenceEngine.isPromotionAvailable = false;
        openHome("[{type: 'BANNER_AD', elements: []}]");
        RecyclerView home = main.findViewById(R.id.widgetsRecyclerView);
        // The ad row is bound again; finding exactly one child in betweenAd shows that the second
        // bind did not add another ad view.
        home.getAdapter().notifyDataSetChanged();
        layOut(home);
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.betweenAd)).getChildCount());

        // A standalone adapter of the SERVICE_OPTIONS type, fed one element whose action opens its
        // deep link in the browser.
        CommonWidgetRecyclerViewAdapter adapter = new CommonWidgetRecyclerViewAdapter(main, "SERVICE_OPTIONS");
        RecyclerView options = new RecyclerView(main);
        options.setLayoutManager(new LinearLayoutManager(main));
        options.setAdapter(adapter);
        adapter.updateServiceOptionList(Collections.singletonList(new Gson().fromJson(
                "{tag: 'FASTAG', title: 'FASTag', action: {type: 'BROWSER', deepLink: {link: 'https://www.example.com/fastag'}}}", Element.class)));
        layOut(options);
        assertNotNull(find(options, "FASTag"));
        // Clicking the row starts an intent whose data is that deep link.
        options.getChildAt(0).performClick();
        assertEquals("https://www.example.com/fastag", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * Seeds a selected city and a cached price response, backdates the last server contact by age
     * milliseconds, and opens a home holding only the fuel row.
     */
    private void cachePrices(long age) {
        PreferencesHelper.setSelectedFuelCity(new Gson().fromJson("{id: 1, cityName: 'New Delhi', stateId: 1, stateName: 'Delhi'}", FuelCity.class));
        PreferencesHelper.setFuelPricesResponse(new Gson().fromJson("{statusCode: 200, data: {city: 'New Delhi', state: 'Delhi', petrol: '90.00', diesel: '80.00'}}", FuelPricesResponse.class));
        PreferencesHelper.setLastConnectionTimeToServer(System.currentTimeMillis() - age);
        GlobalReferenceEngine.isPromotionAvailable = false;
        openHome("[{type: 'FUEL_PRICES', elements: []}]");
    }

    @Test
    public void fuelPricesComeFromTheCacheWithinTwelveHours() {
        // 11 × 3600000 = 39,600,000 ms is under twelve hours, so the cached 90.00 shows at once
        // without a wait.
        cachePrices(11 * 3600000L);
        assertEquals(main.getString(R.string.format_price, "90.00"), text(R.id.tv_petrol_price));
    }

    @Test
    public void fuelPricesAreFetchedAgainPastTwelveHours() throws Exception {
        // 13 × 3600000 = 46,800,000 ms is past the limit, so prices are fetched again and replace
        // the cached 90.00.
        cachePrices(13 * 3600000L);
        await(() -> text(R.id.tv_petrol_price).equals(main.getString(R.string.format_price, "94.77")));
        assertEquals(main.getString(R.string.format_price, "87.67"), text(R.id.tv_diesel_price));
    }
}
