package com.ixtadex.trendingapps.vehicleregistrationdetails;

import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

/**
 * The RTO offices of the selected state with their codes, addresses and phones, filtered by the
 * keyword as the user types.
 */
public class RTOInformationActivity extends RTOToolBaseActivity {

    public RTOInformationActivity() {
        super(R.layout.activity_rto_question, R.string.activity_rto_information, "RTO_OFFICES", Constants.ADMOB_RTO_DETAILS_SCREEN_BANNER_ID,
                Constants.ADMOB_EXIT_SCREEN_INTERSTITIAL_ID, R.id.recyclerViewList, R.id.etSearchKeyword);
    }

    @Override
    protected void fetchData() {
        TaskHandler.newInstance().fetchRTOInformation(this, String.valueOf(PreferencesHelper.getSelectedStateId()), true,
                handler(response -> showList(response.getStatusCode(), response.getStatusMessage(), response.getData())));
    }
}
