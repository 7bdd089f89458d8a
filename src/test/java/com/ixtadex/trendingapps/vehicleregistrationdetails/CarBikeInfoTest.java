/*
 * Robolectric tests of the car and bike screens against the test server that `ServerTestBase`
 * provides, through its `server` field and `await` polling. Screens are opened with intent extras
 * by `open`. The next screen in a flow is reached by taking the intent the previous activity
 * started and opening it. `count` and `row` read the RecyclerView lists. Some tests first set
 * static flags in `GlobalReferenceEngine`, or last-fetch times in `PreferencesHelper`, which
 * control what a screen shows or whether it refetches.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeBrand;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeVariant;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarBrand;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarVariant;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import apiserver.FixedAnswers;

/**
 * Car and bike information against the API stand-in: model details and their 24-hour cache,
 * variants, models of a price range, brands, dealers and enquiries, offers and comparison.
 */
public class CarBikeInfoTest extends ServerTestBase {

    /**
     * `setClass` points the intent at `screen`, so intents captured from another activity and
     * freshly built empty ones both open the wanted screen.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Gives 0 while no adapter is set yet, so an `await` on the count can start before the data
     * arrives.
     */
    private static int count(Activity activity, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * A RecyclerView creates no rows until it is measured and laid out. The fixed 1000 x 3000 box
     * lays out the first rows, and a position outside what fits has no holder.
     */
    private static View row(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        // Measure and layout happen on every call, so rows are created even for lists that have
        // just been filled.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 3000);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void awaitPanel(Activity activity, int panel, int title) throws Exception {
        // Waits for the panel to show, then checks its title against the string resource.
        await(() -> activity.findViewById(panel).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(title), text(activity.findViewById(panel), R.id.titleTextView));
    }

    private static <T> T json(String json, Class<T> type) {
        // Gson builds models from short, lenient JSON (unquoted names, single quotes), so a test
        // sets only the fields it needs.
        return new Gson().fromJson(json, type);
    }

    private static Intent activa() {
        // Model id 1101 is the one that appears in the details cache key in
        // `modelDetailsComeFromTheCacheFor24Hours`.
        return new Intent().putExtra("BIKE_MODEL", new BikeModel(1101, 11, "Honda", "Activa 6G", "", "", ""));
    }

    @Test
    public void carModelShowsColoursAndVariantsAndOpensAVariantTheDealersAndTheOffers() throws Exception {
        // Set before the screen opens, so the model screen offers the dealer-offers button tapped
        // below.
        GlobalReferenceEngine.showDealerOffersButton = true;
        Activity model = open(CarModelDetailsActivity.class, new Intent().putExtra("CAR_MODEL", new CarModel(101, 1, "", "Swift", "", "", "")));
        // Details load in the background; the content layout turns visible once they are shown.
        await(() -> model.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        // Price uses Indian grouping: 649000 shows as 6,49,000.
        assertEquals("₹ 6,49,000", text(model.getWindow().getDecorView(), R.id.txvModelPrice));
        assertEquals(2, count(model, R.id.recyclerViewColorList));
        assertEquals(2, count(model, R.id.recyclerViewVariantList));
        // A successful fetch stores its time under a key ending in the model id (101). The 24-hour
        // cache reads that key.
        assertTrue(PreferencesHelper.getLastFetchTime("CAR_MODEL_DETAILS_FETCH_TIME_TO_SERVER_101") > 0);

        row(model, R.id.recyclerViewVariantList, 0).performClick();
        // Tapping the first variant row starts the variant screen, which is opened from that very
        // intent.
        Activity variant = open(CarVariantDetailsActivity.class, shadowOf(model).getNextStartedActivity());
        assertEquals("Swift LXi", text(variant.getWindow().getDecorView(), R.id.action_bar_title));
        assertEquals(2, count(variant, R.id.recyclerViewList));
        assertEquals("Engine", text(row(variant, R.id.recyclerViewList, 0), R.id.txvKeyName));
        // The first spec group, "Engine", holds three attribute rows added as child views.
        assertEquals(3, ((ViewGroup) row(variant, R.id.recyclerViewList, 0).findViewById(R.id.layoutAttributeList)).getChildCount());

        model.findViewById(R.id.btnDealerOffers).performClick();
        Intent offers = shadowOf(model).getNextStartedActivity();
        // Only the started intent is checked for the offers screen: its target and the CAR type.
        assertEquals(DealerOffersActivity.class.getName(), offers.getComponent().getClassName());
        assertEquals("CAR", offers.getStringExtra("TYPE"));
        model.findViewById(R.id.btnShowDealers).performClick();
        Activity dealers = open(CarDealersActivity.class, shadowOf(model).getNextStartedActivity());
        // Dealers load in the background. The title is the brand name followed by " Dealers".
        await(() -> count(dealers, R.id.recyclerViewList) == 2);
        assertEquals("Maruti Suzuki Dealers", text(dealers.getWindow().getDecorView(), R.id.action_bar_title));
    }

    @Test
    public void bikeVariantWithoutAttributesFetchesThem() throws Exception {
        // The variant carries only an id and name and no attributes, so the screen fetches them.
        // Its title joins the model name and the variant name.
        Activity screen = open(BikeVariantDetailsActivity.class, activa().putExtra("BIKE_VARIANT", json("{id: 110102, variantName: 'H-Smart'}", BikeVariant.class)));
        assertEquals("Activa 6G H-Smart", text(screen.getWindow().getDecorView(), R.id.action_bar_title));
        await(() -> count(screen, R.id.recyclerViewList) == 2);
        assertEquals("Smart key", text(row(screen, R.id.recyclerViewList, 1), R.id.txvAttrName));
    }

    @Test
    public void modelsOfAPriceRangeOpenTheirDetails() throws Exception {
        Activity screen = open(CarModelsActivity.class, new Intent().putExtra("PRICE_RANGE", "5 - 10 Lakh"));
        await(() -> count(screen, R.id.recyclerViewList) == 2);
        assertEquals("Nexon", text(row(screen, R.id.recyclerViewList, 1), R.id.txvName));
        row(screen, R.id.recyclerViewList, 0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarModelDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // A tapped model row passes both the model and its brand to the details screen.
        assertEquals(101, ((CarModel) intent.getSerializableExtra("CAR_MODEL")).getId());
        assertEquals("Maruti Suzuki", ((CarBrand) intent.getSerializableExtra("CAR_BRAND")).getBrandName());
    }

    @Test
    public void aPickedBrandOpensItsDealersServiceCentresOrAccessories() throws Exception {
        // The TYPE extra decides what a picked brand opens. For service centres that is
        // `BikeDealersActivity`, titled with the brand and " Service Centres".
        Activity brands = open(ChooseCarBikeBrandActivity.class, new Intent().putExtra("TYPE", "BIKE_SERVICE_CENTERS"));
        await(() -> count(brands, R.id.recyclerViewList) == 3);
        row(brands, R.id.recyclerViewList, 0).performClick();
        Activity centres = open(BikeDealersActivity.class, shadowOf(brands).getNextStartedActivity());
        assertEquals("Honda Service Centres", text(centres.getWindow().getDecorView(), R.id.action_bar_title));
        await(() -> count(centres, R.id.recyclerViewList) == 1);
        assertEquals("Honda Two Wheelers Service Dadar", text(row(centres, R.id.recyclerViewList, 0), R.id.txvName));

        // For accessories, tapping a brand starts a view intent to a search address. The address
        // carries the brand name (spaces as +) and this static value as its tag.
        GlobalReferenceEngine.amazonAffiliateId = "vrd-21";
        Activity accessories = open(ChooseCarBikeBrandActivity.class, new Intent().putExtra("TYPE", "CAR_ACCESSORIES"));
        await(() -> count(accessories, R.id.recyclerViewList) == 3);
        row(accessories, R.id.recyclerViewList, 0).performClick();
        assertEquals("https://www.amazon.in/s?k=Maruti+Suzuki&sprefix=Maruti+Suzuki&tag=vrd-21", shadowOf(accessories).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEnquiryIsLoggedWithAValidMobileNumber() throws Exception {
        Activity dealers = open(CarDealersActivity.class, new Intent().putExtra("CAR_BRAND", json("{id: 1, brandName: 'Maruti Suzuki'}", CarBrand.class)));
        await(() -> count(dealers, R.id.recyclerViewList) == 2);
        // A five-digit number is refused with a toast, and no request is awaited.
        enquire(dealers, "98765");
        assertEquals(dealers.getString(R.string.tip_error_invalid_mobile_number), ShadowToast.getTextOfLatestToast());
        enquire(dealers, "9876543210");
        // A ten-digit number is sent; the confirmation toast appears only after the server
        // answers, hence the wait.
        await(() -> dealers.getString(R.string.msg_enquiry_sent).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The first row's action button opens an `AlertDialog` with a mobile-number field. Idling the
     * main looper after the positive button lets the posted validation or request start.
     */
    private static void enquire(Activity dealers, String mobileNumber) {
        row(dealers, R.id.recyclerViewList, 0).findViewById(R.id.btnItemAction).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etMobileNumber)).setText(mobileNumber);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void offersOfTheModelAreListed() throws Exception {
        Activity screen = open(DealerOffersActivity.class, activa().putExtra("TYPE", "BIKE"));
        await(() -> count(screen, R.id.recyclerViewList) == 1);
        // The offer row joins the model name and the offer text, and its info ends with the
        // validity date.
        assertEquals("Activa 6G: 5% cashback", text(row(screen, R.id.recyclerViewList, 0), R.id.txvName));
        assertTrue(text(row(screen, R.id.recyclerViewList, 0), R.id.txvInfo).endsWith("Valid up to 31-Dec-2030"));
    }

    /**
     * Spinner items arrive in the background, so this polls until the name appears. Position 0 is
     * never matched. The one-element array lets the lambda hand back the index, and the wait ends
     * only on a match above 0.
     */
    private static void choose(Activity activity, int column, int spinner, String name) throws Exception {
        Spinner view = activity.findViewById(column).findViewById(spinner);
        int[] index = {-1};
        await(() -> {
            for (int i = 1; i < view.getCount(); i++) if (name.equals(view.getItemAtPosition(i))) index[0] = i;
            return index[0] > 0;
        });
        view.setSelection(index[0]);
    }

    @Test
    public void twoVariantsAreComparedSideBySide() throws Exception {
        Activity screen = open(CompareCarsActivity.class, new Intent());
        String[][] picks = {{"Maruti Suzuki", "Swift", "LXi"}, {"Hyundai", "Creta", "E 1.5 Petrol"}};
        int[] columns = {R.id.column1, R.id.column2};
        // In each column, brand, model and variant are picked in that order, because each choice
        // loads the next spinner's items.
        for (int side = 0; side < 2; side++) {
            choose(screen, columns[side], R.id.spBrand, picks[side][0]);
            choose(screen, columns[side], R.id.spModel, picks[side][1]);
            choose(screen, columns[side], R.id.spVariant, picks[side][2]);
        }
        ViewGroup table = screen.findViewById(R.id.layoutComparison);
        // With both variants picked, the table has 8 rows. Row 0 holds the variant names, row 2
        // the engine sizes, and row 4 the mileage, shown as "-" where a variant has none.
        await(() -> table.getChildCount() == 8);
        assertEquals("Creta E 1.5 Petrol", text(table.getChildAt(0), R.id.txvValue2));
        assertEquals("1197 cc|1497 cc", text(table.getChildAt(2), R.id.txvValue1) + "|" + text(table.getChildAt(2), R.id.txvValue2));
        assertEquals("Mileage 24.8 kmpl -", text(table.getChildAt(4), R.id.txvAttrName) + " " + text(table.getChildAt(4), R.id.txvValue1) + " " + text(table.getChildAt(4), R.id.txvValue2));
    }

    @Test
    public void withoutNetworkTheConnectionPanelShows() throws Exception {
        // No active network makes the screens opened below take their offline branch.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The brand chooser shows its general error container with the connection title, while the
        // variant screen has its own no-internet panel.
        awaitPanel(open(ChooseCarBikeBrandActivity.class, new Intent().putExtra("TYPE", "BIKE_DEALERS")), R.id.errorContainer, R.string.txt_connection_error_title);
        Activity variant = open(CarVariantDetailsActivity.class, new Intent().putExtra("CAR_VARIANT", json("{id: 10101}", CarVariant.class)));
        awaitPanel(variant, R.id.noInternetConnection, R.string.txt_connection_error_title);
        variant.findViewById(R.id.actionButton).performClick();
        // On the no-internet panel, the action button closes the screen.
        assertTrue(variant.isFinishing());
    }

    @Test
    public void anErrorStatusShowsItsMessage() throws Exception {
        // The offers route now answers 500 with this message, which the screen shows as the
        // panel's subtitle.
        FixedAnswers.fix(server, "api/cars/offers", 500, "Offers are down.");
        Activity screen = open(DealerOffersActivity.class, new Intent().putExtra("TYPE", "CAR"));
        awaitPanel(screen, R.id.errorContainer, R.string.txt_error_title);
        assertEquals("Offers are down.", text(screen.getWindow().getDecorView(), R.id.subtitleTextView));
    }

    @Test
    public void modelDetailsComeFromTheCacheFor24Hours() throws Exception {
        // The first open fetches the details and stores the fetch time.
        Activity first = open(BikeModelDetailsActivity.class, activa());
        await(() -> first.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        FixedAnswers.fix(server, "api/bikes/model", 500, "Down.");
        // Though the route now fails, a second open shows content at once without waiting, because
        // the details come from the cache.
        assertEquals(View.VISIBLE, open(BikeModelDetailsActivity.class, activa()).findViewById(R.id.contentLayout).getVisibility());
        // Putting the fetch time 25 hours back makes the cache older than 24 hours, so the next
        // open asks the server and gets the error.
        PreferencesHelper.setLastFetchTime("BIKE_MODEL_DETAILS_FETCH_TIME_TO_SERVER_1101", System.currentTimeMillis() - 25 * 3600000L);
        awaitPanel(open(BikeModelDetailsActivity.class, activa()), R.id.errorContainer, R.string.txt_error_title);
    }

    @Test
    public void aBrandWithNoDealersShowsNoResult() throws Exception {
        Activity screen = open(BikeDealersActivity.class, new Intent().putExtra("BIKE_BRAND", json("{id: 13, brandName: 'Bajaj'}", BikeBrand.class)));
        // Brand id 13 has no dealers, which the screen shows as the oops panel with the no-result
        // message.
        awaitPanel(screen, R.id.errorContainer, R.string.oops);
        assertEquals(screen.getString(R.string.no_result_found), text(screen.getWindow().getDecorView(), R.id.subtitleTextView));
    }
}
