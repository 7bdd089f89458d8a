/*
 * Loads a driving licence for the DL number and date of birth from the intent, and shows its
 * fields or a panel for the offline, empty or error case. onCreate may first record the search in
 * history. fetchData then uses the stored copy when GlobalReferenceEngine.useLocalDb is on and one
 * exists; otherwise it calls api/license. A good reply is saved, logged and shown. showDetails
 * keeps the details for sharing and decides whether the rating dialog is offered on leaving;
 * onBackPressed uses that flag once.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.LicenseDetailsTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.SearchLicenseHistoryTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.LicenseDetails;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchLicenseHistory;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.DialogHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.LicenseDetailsLogger;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the driving licence for the DL_NO and DOB ("dd-MM-yyyy") extras and shows it. With ACTION
 * "SAVE" the search is kept in the licence search history; found details are kept by DL number
 * and read back instead of fetched when GlobalReferenceEngine.useLocalDb is on.
 */
public class SearchLicenseDetailsLoaderActivity extends BaseActivity {

    private String dlNo, dob;
    /**
     * Null until showDetails runs. Sharing checks it.
     */
    private LicenseDetails details;
    private View errorContainer, contentLayout;
    private ImageView errorImage;
    private TextView txvTitle, txvSubTitle;
    private Button btnAction;
    /** Set when the details are shown and the rating dialog is due; it is offered once on leaving. */
    private boolean askRating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_details);
        dlNo = getIntent().getStringExtra("DL_NO");
        dob = getIntent().getStringExtra("DOB");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(dlNo);
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", Constants.ADMOB_LICENSE_DETAILS_SCREEN_BANNER_ID);

        errorContainer = findViewById(R.id.errorContainer);
        contentLayout = findViewById(R.id.contentLayout);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);

        // Calling equalsIgnoreCase on the literal makes a missing ACTION extra count as no save.
        if ("SAVE".equalsIgnoreCase(getIntent().getStringExtra("ACTION"))) {
            // A failure to store the history is sent to Crashlytics and does not stop the lookup.
            try {
                SearchLicenseHistory history = new SearchLicenseHistory();
                history.setDlNo(dlNo);
                history.setDob(dob);
                new SearchLicenseHistoryTableAdapter(this).insertSearchLicenseHistory(history, true);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        fetchData();
    }

    private void fetchData() {
        // A stored copy is parsed and shown without the network. A null read or any exception
        // falls through to the online fetch.
        if (GlobalReferenceEngine.useLocalDb) {
            try {
                String data = new LicenseDetailsTableAdapter(this).readLicenseDetails(dlNo, dob);
                if (data != null) {
                    showDetails(new Gson().fromJson(data, LicenseDetails.class));
                    return;
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // The retry reruns fetchData from the top, so the stored copy is tried again first.
        if (!Utils.isNetworkConnected(this)) {
            showPanel(R.drawable.wifi, getString(R.string.txt_connection_error_title), getString(R.string.no_network_message), R.string.btn_retry, v -> fetchData());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("dlNo", dlNo);
        params.put("dob", dob);
        // Errors reported through onError carry their own message. showError swaps an empty
        // message for the generic one.
        TaskHandler.newInstance().fetchJson(this, "api/license", params, true, new TaskHandler.ResponseHandler<JSONObject>() {
            @Override
            public void onError(String errorMessage) {
                showError(errorMessage);
            }

            @Override
            public void onResponse(JSONObject response) {
                // data is optional in the reply. found stays null when it is absent.
                JSONObject data = response.optJSONObject("data");
                LicenseDetails found = data == null ? null : new Gson().fromJson(data.toString(), LicenseDetails.class);
                // The empty-response check comes first, so an empty licence shows "no result"
                // whatever the status. Its button only closes the screen so the user can search
                // again.
                if (found != null && found.isEmptyResponse()) {
                    showPanel(R.drawable.empty_folder, getString(R.string.no_result_found),
                            getString(R.string.no_result_found_license_info), R.string.btn_search_again, v -> finish());
                } else if (response.optInt("statusCode") != 200 || found == null) {
                    showError(response.optString("statusMessage"));
                } else {
                    // The raw data JSON is stored by DL number and date of birth, the same pair
                    // readLicenseDetails is later given.
                    new LicenseDetailsTableAdapter(SearchLicenseDetailsLoaderActivity.this).saveLicenseDetails(dlNo, dob, data.toString());
                    LicenseDetailsLogger.logLicenseDetails(SearchLicenseDetailsLoaderActivity.this, found);
                    showDetails(found);
                }
            }
        });
    }

    /**
     * A null or empty message falls back to error_message, and the retry runs the whole fetchData
     * again.
     */
    private void showError(String message) {
        showPanel(R.drawable.bug, getString(R.string.txt_error_title),
                Utils.isNullOrEmpty(message) ? getString(R.string.error_message) : message, R.string.btn_try_again, v -> fetchData());
    }

    /**
     * Only one of the panel and the details is visible at a time; showDetails reverses this.
     */
    private void showPanel(int image, String title, String subtitle, int action, View.OnClickListener listener) {
        errorContainer.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        errorImage.setImageResource(image);
        txvTitle.setText(title);
        txvSubTitle.setText(subtitle);
        btnAction.setText(action);
        btnAction.setOnClickListener(listener);
    }

    /**
     * Runs for both stored and fetched details, so both count toward the rating counter.
     */
    private void showDetails(LicenseDetails licenseDetails) {
        details = licenseDetails;
        errorContainer.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txvName)).setText(details.getName());
        ((TextView) findViewById(R.id.txvLicenseNo)).setText(details.getLicenseNo());
        ((TextView) findViewById(R.id.txvDob)).setText(details.getDob());
        ((TextView) findViewById(R.id.txvStatus)).setText(details.getStatus());
        ((TextView) findViewById(R.id.txvIssueDate)).setText(details.getIssueDate());
        ((TextView) findViewById(R.id.txvValidUpto)).setText(details.getValidUpto());
        ((TextView) findViewById(R.id.txvVehicleClasses)).setText(details.getVehicleClasses());
        ((TextView) findViewById(R.id.txvIssuingAuthority)).setText(details.getIssuingAuthority());
        // The medium rectangle ad is loaded only once details are on screen.
        Constants.initializeBottomAdUnit(this, R.id.betweenAd, "MEDIUM_RECTANGLE", Constants.ADMOB_LICENSE_DETAILS_MEDIUM_BANNER_ID);

        // Like the other details screens, the rating is asked on every third licence shown.
        int ratingCounter = PreferencesHelper.getLicenseRatingCount();
        // The counter is read before it is raised, so counts 0, 3, 6 ask for a rating. The counter
        // still rises when rating dialogs are turned off.
        askRating = GlobalReferenceEngine.showRatingDialog && ratingCounter % 3 == 0;
        PreferencesHelper.setLicenseRatingCount(ratingCounter + 1);
    }

    private void shareTo3rdPartyApps() {
        // Before any details are shown there is nothing to share, so a toast is shown instead.
        if (details == null) {
            ToastHelper.showToast(this, getString(R.string.share_error), true);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_license_detail, details.getLicenseNo(),
                details.getName(), details.getStatus(), details.getValidUpto()));
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    @Override
    public void onBackPressed() {
        // The flag is cleared first, so the next back press leaves the screen.
        if (askRating) {
            askRating = false;
            DialogHelper.rateUsDialogLicense(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_details, menu);
        return true;
    }

    /**
     * Returns true for every item, including ones it does not handle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_share) {
            // The share event is tracked even when no details are loaded yet.
            GlobalTracker.from(this).sendSelectButtonEvent("SHARE_LICENSE_DETAILS");
            shareTo3rdPartyApps();
        }
        return true;
    }
}
