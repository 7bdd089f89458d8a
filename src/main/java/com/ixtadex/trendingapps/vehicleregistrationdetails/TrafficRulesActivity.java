/*
 * Fetches the fines for the stored state id and flattens the groups of the response into one list
 * for the base class's list display.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FineDetail;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FineState;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The traffic offences of the selected state and their fines.
 */
public class TrafficRulesActivity extends RTOToolBaseActivity {

    public TrafficRulesActivity() {
        super(R.layout.activity_rto_question, R.string.activity_traffic_rules, "TRAFFIC_RULES", Constants.ADMOB_RTO_DETAILS_SCREEN_BANNER_ID,
                Constants.ADMOB_EXIT_SCREEN_INTERSTITIAL_ID, R.id.recyclerViewList);
    }

    @Override
    protected void fetchData() {
        // The state id stored in preferences is sent as a string, and the result is always handed
        // to showList with its status, even when the list ends up empty.
        TaskHandler.newInstance().fetchFines(this, String.valueOf(PreferencesHelper.getSelectedStateId()), true, handler(response -> {
            List<FineDetail> fines = new ArrayList<>();
            if (response.getData() != null) {
                for (FineState fineState : response.getData()) {
                    // A null data block or a group with null fines contributes nothing rather than
                    // failing.
                    if (fineState.getFines() != null) fines.addAll(fineState.getFines());
                }
            }
            showList(response.getStatusCode(), response.getStatusMessage(), fines);
        }));
    }
}
