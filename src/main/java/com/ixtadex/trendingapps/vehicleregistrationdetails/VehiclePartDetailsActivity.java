/*
 * Base for part screens: it reads the registration number, action, type, fetch status and
 * serialized response from the intent, then shows either the content layout or one error panel.
 * Subclasses supply the two panel messages and fill the part through bindDetails, using bindRows,
 * bindStatus and bindAction. Every retry path goes through
 * startSearchVehicleDetailsLoaderActivity, which checks the network, restarts the loader with the
 * same three extras and closes this screen.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetails;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

/**
 * One part of a vehicle's record (its insurance or its finance) from the VehicleDetailsResponse
 * the loader passes, with the loader's data_fetch_status panels. Retry and Try again reload
 * through the loader, which replaces this screen.
 */
public abstract class VehiclePartDetailsActivity extends BaseActivity {

    /**
     * Kept from the intent so a retry can restart the loader with the same request.
     */
    private String registrationNo;
    private String actionName;
    private String type;
    private View errorContainer, contentLayout;

    /** The panel texts when the vehicle or the part is not found, and when the fetch failed. */
    protected abstract int getNoResultMessage();

    protected abstract int getNoInfoMessage();

    /** Fills the part's rows, status and action from the details. */
    protected abstract void bindDetails(VehicleDetails details);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_part_details);
        registrationNo = getIntent().getStringExtra("REGISTRATION_NO");
        actionName = getIntent().getStringExtra("ACTION");
        type = getIntent().getStringExtra("TYPE");
        String dataFetchStatus = getIntent().getStringExtra("data_fetch_status");
        String dataFetchStatusMessage = getIntent().getStringExtra("data_fetch_status_message");
        VehicleDetailsResponse response = (VehicleDetailsResponse) getIntent().getSerializableExtra("VEHICLE_DETAILS_DATA");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(Utils.isNullOrEmpty(registrationNo) ? "" : registrationNo);
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "ca-app-pub-0000000000000000/0000000000");
        errorContainer = findViewById(R.id.errorContainer);
        contentLayout = findViewById(R.id.contentLayout);

        // The status is checked before the response, case-insensitively. An absent or empty status
        // sends the request straight back to the loader, and only a status matching none of the
        // three known values lets the response be shown.
        if (Utils.isNullOrEmpty(dataFetchStatus)) {
            startSearchVehicleDetailsLoaderActivity();
        } else if (dataFetchStatus.equalsIgnoreCase("no_internet")) {
            showNoInternet();
        } else if (dataFetchStatus.equalsIgnoreCase("no_data_available")) {
            showError(R.drawable.empty_folder, getString(getNoResultMessage()), R.string.btn_go_back_search_again, v -> onBackPressed());
        } else if (dataFetchStatus.equalsIgnoreCase("error")) {
            // The server's message is shown when present; otherwise the subclass's fallback text
            // is used.
            showError(R.drawable.bug, Utils.isNullOrEmpty(dataFetchStatusMessage) ? getString(getNoInfoMessage()) : dataFetchStatusMessage,
                    R.string.btn_try_again, v -> startSearchVehicleDetailsLoaderActivity());
        } else if (response != null && response.getDetails() != null) {
            VehicleDetails details = response.getDetails();
            ((TextView) findViewById(R.id.ownerNameValue)).setText(details.getOwnerName());
            ((TextView) findViewById(R.id.makerModelValue)).setText(details.getMakerModel());
            // The owner and model rows are common to every part and are filled first; the subclass
            // then fills its own rows.
            bindDetails(details);
            errorContainer.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            // An unrecognised status with no details ends here, on the not-found text with a
            // different image from the no_data_available case.
            showError(R.drawable.surprised, getString(getNoResultMessage()), R.string.btn_go_back_search_again, v -> onBackPressed());
        }
    }

    /**
     * The title is set after showError because showError writes the generic title; in the other
     * order the connection title would be overwritten.
     */
    private void showNoInternet() {
        showError(R.drawable.wifi, getString(R.string.no_network_message), R.string.btn_retry, v -> startSearchVehicleDetailsLoaderActivity());
        ((TextView) findViewById(R.id.titleTextView)).setText(R.string.txt_connection_error_title);
    }

    /**
     * Hides the content and reuses the one panel for every error, so each call replaces the image,
     * texts and button action of the previous one.
     */
    private void showError(int imageResId, String subtitle, int buttonTextResId, View.OnClickListener listener) {
        errorContainer.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.errorImageView)).setImageResource(imageResId);
        ((TextView) findViewById(R.id.titleTextView)).setText(R.string.oops);
        ((TextView) findViewById(R.id.subtitleTextView)).setText(subtitle);
        Button btnAction = findViewById(R.id.actionButton);
        btnAction.setText(buttonTextResId);
        btnAction.setOnClickListener(listener);
    }

    private void startSearchVehicleDetailsLoaderActivity() {
        // Offline, the screen stays and switches to the no-internet panel, whose Retry button
        // calls this method again.
        if (!Utils.isNetworkConnected(this)) {
            showNoInternet();
            return;
        }
        startActivity(new Intent(this, SearchVehicleDetailsLoaderActivity.class)
                .putExtra("REGISTRATION_NO", registrationNo)
                .putExtra("ACTION", actionName)
                .putExtra("TYPE", type));
        // Finishing keeps this screen off the back stack, so the reloaded result takes its place
        // rather than sitting above it.
        finish();
    }

    /** The two label and value rows; a missing or "NA" value reads as not available. */
    protected void bindRows(int firstLabelResId, String firstValue, int secondLabelResId, String secondValue) {
        ((TextView) findViewById(R.id.txvFirstLabel)).setText(firstLabelResId);
        ((TextView) findViewById(R.id.txvFirstValue)).setText(Utils.isNullOrEmptyOrNA(firstValue) ? getString(R.string.txt_not_available) : firstValue);
        ((TextView) findViewById(R.id.txvSecondLabel)).setText(secondLabelResId);
        ((TextView) findViewById(R.id.txvSecondValue)).setText(Utils.isNullOrEmptyOrNA(secondValue) ? getString(R.string.txt_not_available) : secondValue);
    }

    /**
     * The status label stays hidden unless a subclass calls this; it then shows the given text on
     * the colour resolved from the resource.
     */
    protected void bindStatus(String status, int backgroundColorResId) {
        TextView txvStatus = findViewById(R.id.txvPartStatus);
        txvStatus.setText(status);
        txvStatus.setBackgroundColor(ContextCompat.getColor(this, backgroundColorResId));
        txvStatus.setVisibility(View.VISIBLE);
    }

    /** A button opening the url: Play links in the Play Store, others in a browser tab. */
    protected void bindAction(int labelResId, String url) {
        Button btnPartAction = findViewById(R.id.btnPartAction);
        btnPartAction.setText(labelResId);
        btnPartAction.setVisibility(View.VISIBLE);
        btnPartAction.setOnClickListener(v -> {
            // The prefix test is case-sensitive; Play Store links go to openWebPage, and any other
            // url goes to a browser tab.
            if (url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com") || url.startsWith("market://")) {
                Utils.openWebPage(this, url);
            } else {
                // The exit-ad flag comes from the remote config that SplashActivity copied into
                // GlobalReferenceEngine.
                Utils.openBrowserTabWithCustomFallback(this, url, GlobalReferenceEngine.showBrowserExitAd);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
