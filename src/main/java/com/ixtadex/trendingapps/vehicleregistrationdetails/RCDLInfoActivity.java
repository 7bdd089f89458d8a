package com.ixtadex.trendingapps.vehicleregistrationdetails;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RcDlInfoResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;

/**
 * The RC and DL topics of the RcDlInfoResponse passed as "DATA" (read by the home tile from the
 * rc_dl_info raw file), a title and its description each.
 */
public class RCDLInfoActivity extends RTOToolBaseActivity {

    public RCDLInfoActivity() {
        super(R.layout.activity_rto_question, R.string.activity_rc_dl_info, "RC_DL_INFO", Constants.ADMOB_RTO_DETAILS_SCREEN_BANNER_ID,
                Constants.ADMOB_EXIT_SCREEN_INTERSTITIAL_ID, R.id.recyclerViewList);
    }

    /**
     * The data came with the intent, so no network is needed.
     */
    @Override
    protected void loadData() {
        fetchData();
    }

    @Override
    protected void fetchData() {
        RcDlInfoResponse response = (RcDlInfoResponse) getIntent().getSerializableExtra("DATA");
        showList(response.getStatusCode(), response.getStatusMessage(), response.getData());
    }
}
