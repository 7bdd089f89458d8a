package com.ixtadex.trendingapps.vehicleregistrationdetails;

import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;

/**
 * The traffic signs, with their images and meanings, for the state and language chosen in the
 * picker.
 */
public class TrafficSignalActivity extends RTOToolBaseActivity {

    public TrafficSignalActivity() {
        super(R.layout.activity_rto_question, R.string.activity_traffic_signal, "TRAFFIC_SIGNALS", Constants.ADMOB_TRAFFIC_SIGNAL_SCREEN_BANNER_ID,
                Constants.ADMOB_EXIT_TRAFFIC_SIGNAL_SCREEN_INTERSTITIAL_ID, R.id.recyclerViewList);
    }

    @Override
    protected void fetchData() {
        TaskHandler.newInstance().fetchTrafficSignals(this, true,
                handler(response -> showList(response.getStatusCode(), response.getStatusMessage(), response.getData())));
    }
}
