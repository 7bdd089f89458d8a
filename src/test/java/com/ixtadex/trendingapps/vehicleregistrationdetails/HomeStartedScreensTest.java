/*
 * Opens single screens that the home starts, each built by Robolectric on its own, and checks each
 * one's toolbar title and which panel it shows. A screen that fetches on open reaches its error
 * panel asynchronously, so awaitVisible runs the main looper until the panel appears. The offline
 * case and the case with no search history are checked right after setup.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The screens the home screen starts open with their own layouts. The API stand-in is not started
 * here, so a screen that fetches on open shows its error panel.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartedScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls every 5 ms for up to 10000 ms and idles the main looper on each pass, so callbacks
     * posted by failed requests run; the final assert fails if the view never became visible.
     */
    private static void awaitVisible(Activity activity, int id) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (activity.findViewById(id).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }

    @Test
    public void rtoQuestionScreenShowsItsErrorPanelWithoutTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(RTOQuestionActivity.class).setup().get();
        assertEquals(activity.getString(R.string.activity_rto_question), text(activity, R.id.action_bar_title));
        awaitVisible(activity, R.id.errorContainer);
        assertEquals(activity.getString(R.string.txt_error_title), text(activity, R.id.titleTextView));
        // The list stays hidden while the error panel shows.
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerViewList).getVisibility());
    }

    @Test
    public void carModelScreenShowsTheModelNameThenItsErrorPanel() throws Exception {
        // The screen reads its model from the CAR_MODEL extra, and the title shows the model name
        // before any fetch result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarModelDetailsActivity.class)
                .putExtra("CAR_MODEL", new CarModel(101, 1, "Maruti Suzuki", "Swift", "maruti-swift", "", ""));
        Activity activity = Robolectric.buildActivity(CarModelDetailsActivity.class, intent).setup().get();
        assertEquals("Swift", text(activity, R.id.action_bar_title));
        awaitVisible(activity, R.id.errorContainer);
        assertEquals(activity.getString(R.string.error_message), text(activity, R.id.subtitleTextView));
        assertEquals(View.GONE, activity.findViewById(R.id.contentLayout).getVisibility());
    }

    @Test
    public void bikeModelScreenOfflineShowsTheConnectionPanel() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the panel is visible straight after setup with no wait, so the connection check
        // happens during setup.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(BikeModelDetailsActivity.class).setup().get();
        assertEquals(activity.getString(R.string.activity_bike_model_details), text(activity, R.id.action_bar_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorContainer).getVisibility());
        assertEquals(activity.getString(R.string.txt_connection_error_title), text(activity, R.id.titleTextView));
    }

    @Test
    public void licenceSearchScreenWithoutHistoryShowsTheAdCard() {
        Activity activity = Robolectric.buildActivity(SearchLicenseActivity.class).setup().get();
        assertEquals(activity.getString(R.string.activity_search_license), text(activity, R.id.action_bar_title));
        assertEquals(View.GONE, activity.findViewById(R.id.cvRecentSearches).getVisibility());
        // isShown also needs every ancestor to be visible, not just the card itself.
        assertTrue(activity.findViewById(R.id.cvMediumAd).isShown());
    }
}
