/*
 * Shows the driving schools of the state kept in preferences as a list. The base class receives
 * the layout, title, banner and list settings, and the fetched answer's status and data go to
 * showList.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

/**
 * The driving schools of the selected state, with their addresses and phones.
 */
public class DrivingSchoolsActivity extends RTOToolBaseActivity {

    public DrivingSchoolsActivity() {
        // Passes the layout, the title, the "DRIVING_SCHOOLS" key, two ad unit ids and the list
        // view to RTOToolBaseActivity.
        super(R.layout.activity_rto_question, R.string.activity_driving_schools, "DRIVING_SCHOOLS", Constants.ADMOB_DRIVING_SCHOOLS_SCREEN_BANNER_ID,
                Constants.ADMOB_EXIT_SCREEN_INTERSTITIAL_ID, R.id.recyclerViewList);
    }

    @Override
    protected void fetchData() {
        // The stored state id is sent as a string. The answer's status code and message go to
        // showList along with the data, so the base class can handle both a good and a failed
        // answer.
        TaskHandler.newInstance().fetchDrivingSchools(this, String.valueOf(PreferencesHelper.getSelectedStateId()), true,
                handler(response -> showList(response.getStatusCode(), response.getStatusMessage(), response.getData())));
    }
}
