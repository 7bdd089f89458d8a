/*
 * Exercises the resale flow. ResaleValueCalculatorActivity loads brands from the test server into
 * spinners, then models and variants for the chosen brand. It checks each field, requests a
 * valuation and starts ResaleValueResultActivity with the response and VEHICLE_TYPE extras. The
 * result screen shows a price range per condition tab and a sell link controlled by
 * GlobalReferenceEngine fields, which are reset after each test. Spinner lists fill
 * asynchronously, so each dependent choice waits for its list before the next is made.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleValuationDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import apiserver.FixedAnswers;

/**
 * The resale calculator and its result against the stand-in. A 3-year-old Creta E at 11,00,000
 * with 20000-40000 km (30000 against a usual 36000): 11,00,000 x 0.9 x 0.86^3 x 1.0133 = 6,38,091;
 * fair 0.82-0.90, very good 0.97-1.03, excellent 1.03-1.08 of it, to the thousand.
 */
public class ResaleValueTest extends ServerTestBase {

    /**
     * Taken from the current year so the car is always three years old, matching the 0.86^3 age
     * factor.
     */
    private static final String YEAR = String.valueOf(LocalDate.now().getYear() - 3);
    private Activity activity;

    @After
    public void resetConfig() {
        GlobalReferenceEngine.showSellCarButton = false;
        GlobalReferenceEngine.sellCarUrl = null;
    }

    /**
     * The brand list counts as loaded once it has more than one entry.
     */
    private void openCalculator() throws Exception {
        activity = Robolectric.buildActivity(ResaleValueCalculatorActivity.class).setup().get();
        await(() -> count(R.id.spBrand) > 1);
    }

    private int count(int spinner) {
        return ((Spinner) activity.findViewById(spinner)).getCount();
    }

    /** Picks the entry by name; a brand or model then waits for the next list. */
    private void choose(int spinner, String name, int next) throws Exception {
        Spinner view = activity.findViewById(spinner);
        // Every entry is compared; a name that is not there leaves the selection unchanged.
        for (int i = 0; i < view.getCount(); i++) {
            if (name.equals(view.getItemAtPosition(i))) view.setSelection(i);
        }
        // A next of zero means this choice loads no further list, so there is nothing to wait for.
        if (next != 0) await(() -> count(next) > 1);
    }

    private void chooseAll(String brand, String model, String variant) throws Exception {
        // Brand, then model, must be chosen first, because each one fills the spinner chosen after
        // it.
        choose(R.id.spBrand, brand, R.id.spModel);
        choose(R.id.spModel, model, R.id.spVariant);
        choose(R.id.spYear, YEAR, 0);
        choose(R.id.spVariant, variant, 0);
        choose(R.id.spKmDriven, "20000-40000", 0);
    }

    private Activity valuate() throws Exception {
        activity.findViewById(R.id.btnCheckValue).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The default is true, so the extra must be present and false for this to pass.
        assertEquals(false, intent.getBooleanExtra("AD_SHOWN", true));
        return Robolectric.buildActivity(ResaleValueResultActivity.class, intent).setup().get();
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void carValuedWithItsRangePerTab() throws Exception {
        openCalculator();
        chooseAll("Hyundai", "Creta", "E 1.5 Petrol");
        Activity result = valuate();
        assertEquals("CAR", result.getIntent().getStringExtra("VEHICLE_TYPE"));
        assertEquals(YEAR + " Creta", text(result, R.id.action_bar_title));
        assertEquals("Hyundai", text(result, R.id.brandValue));
        assertEquals("E 1.5 Petrol", text(result, R.id.variantValue));
        assertEquals("20000 km", text(result, R.id.kmDrivenValue));
        // The opening tab uses the 0.97-1.03 band: 638,091 x 0.97 = 618,948 and x 1.03 = 657,234,
        // rounded to 619,000 and 657,000.
        assertEquals("₹ 619,000 - ₹ 657,000 **", text(result, R.id.txvExpectedValueRange));
        result.findViewById(R.id.poor).performClick();
        // The poor tab uses 0.82-0.90: 523,235 and 574,282, rounded to 523,000 and 574,000.
        assertEquals("₹ 523,000 - ₹ 574,000 **", text(result, R.id.txvExpectedValueRange));
        result.findViewById(R.id.excellent).performClick();
        // Excellent uses 1.03 and 1.08, giving 657,234 and 689,138, shown as 657,000 and 689,000.
        assertEquals("₹ 657,000 - ₹ 689,000 **", text(result, R.id.txvExpectedValueRange));
        // The sell button stays hidden because showSellCarButton is false here.
        assertEquals(View.GONE, result.findViewById(R.id.btnSellCar).getVisibility());
    }

    @Test
    public void sellLinkOpenedForABike() throws Exception {
        GlobalReferenceEngine.showSellCarButton = true;
        // Two space-separated links, the car link first and the bike link second; a bike valuation
        // opens the second.
        GlobalReferenceEngine.sellCarUrl = "https://sell.example/car https://sell.example/bike";
        openCalculator();
        activity.findViewById(R.id.rbBike).performClick();
        // Switching to bikes reloads the brand list. Waiting for the bike brand at position 1
        // makes sure the car list is gone.
        await(() -> "Honda".equals(((Spinner) activity.findViewById(R.id.spBrand)).getItemAtPosition(1)));
        chooseAll("Honda", "Activa 6G", "H-Smart");
        Activity result = valuate();
        assertEquals("BIKE", result.getIntent().getStringExtra("VEHICLE_TYPE"));
        result.findViewById(R.id.btnSellCar).performClick();
        assertEquals("https://sell.example/bike", shadowOf(result).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFieldLeftUnchosenIsNamed() throws Exception {
        openCalculator();
        // With nothing chosen, the first missing field named is Brand.
        activity.findViewById(R.id.btnCheckValue).performClick();
        assertEquals("Please select Brand", ShadowToast.getTextOfLatestToast());
        choose(R.id.spBrand, "Tata", R.id.spModel);
        choose(R.id.spModel, "Nexon", R.id.spVariant);
        // With brand and model chosen, Year is the next missing field, and no screen starts.
        activity.findViewById(R.id.btnCheckValue).performClick();
        assertEquals("Please select Year", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsItsPanelAndRetries() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        // Offline when it is created, the calculator shows its error panel instead of loading
        // brands.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(ResaleValueCalculatorActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorContainer).getVisibility());
        assertEquals(activity.getString(R.string.app_internet_msg), text(activity, R.id.txvErrorMessage));
        shadowOf(manager).setActiveNetworkInfo(network);
        // Retry, after the network is restored, loads the brands and shows the content.
        activity.findViewById(R.id.btnRetry).performClick();
        await(() -> count(R.id.spBrand) > 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentLayout).getVisibility());
    }

    @Test
    public void anErrorStatusIsToldAndNothingOpens() throws Exception {
        openCalculator();
        chooseAll("Tata", "Nexon", "Smart");
        // Set after the lists have loaded, so only the valuation call fails; it gets status 404,
        // and its message is shown as a toast.
        FixedAnswers.fix(server, "api/resale/valuation", 404, "No valuation for this vehicle.");
        try {
            activity.findViewById(R.id.btnCheckValue).performClick();
            await(() -> "No valuation for this vehicle.".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            stopServer();
        }
    }

    @Test
    public void aResponseWithoutARangeShowsZero() {
        // The data has a brand but no model or year, and a valuation only for the GOOD condition.
        VehicleValuationDataResponse response = new Gson().fromJson("{statusCode: 200, data: {selectedBrand: {brandName: 'Tata'},"
                + " priceValuations: [{condition: 'GOOD', minValue: 400000, maxValue: 450000}]}}", VehicleValuationDataResponse.class);
        Activity result = Robolectric.buildActivity(ResaleValueResultActivity.class,
                new Intent(app(), ResaleValueResultActivity.class).putExtra("VEHICLE_TYPE", "CAR").putExtra("RESPONSE", response)).setup().get();
        // Without a model and a year, the title is the plain heading and the model card is hidden.
        assertEquals("Resale Value", text(result, R.id.action_bar_title));
        assertEquals(View.GONE, result.findViewById(R.id.cvModel).getVisibility());
        // The list holds only a GOOD entry, so the tab first selected finds no values and shows
        // zeros.
        assertEquals("₹ 0 - ₹ 0 *", text(result, R.id.txvExpectedValueRange));
        result.findViewById(R.id.good).performClick();
        // The good tab has an entry, so its bounds are shown.
        assertEquals("₹ 400,000 - ₹ 450,000 **", text(result, R.id.txvExpectedValueRange));
        // Opened without its result, it closes.
        assertTrue(Robolectric.buildActivity(ResaleValueResultActivity.class).setup().get().isFinishing());
    }

    private static Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
