/*
 * Shows the registration record of one vehicle fetched by an earlier loader screen, or an error
 * panel when that fetch failed. The launching intent carries the registration number, a fetch
 * status and the serialized response. managePageElements reads the status and either fills the
 * widgets through handleResponse or picks an error layout, while paths that need fresh data hand
 * control back to SearchVehicleDetailsLoaderActivity and finish this screen. Refresh and
 * show-full-name taps may first route through a login screen for result 1001, and verified data is
 * saved to the local tables and shown by relaunching this same activity. Ads, share actions,
 * add-on service tiles and an exit flow with an optional insurance reminder surround the data.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.api.models.MetaAppConfig;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.next.api.helpers.RxDialogHelper;
import com.next.api.models.NextAppConfig;
import com.next.api.utils.EncrypterUtils;
import com.squareup.picasso.Picasso;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.CommonWidgetRecyclerViewAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.SearchVehicleHistoryTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.VehicleDetailsTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.PromotionContentResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchVehicleHistory;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetails;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.DialogHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.EncryptionHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ExitInsuranceReminderBottomSheet;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.RequestHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

public class VehicleDetailsActivity extends BaseActivity {
    /**
     * Set from the launching intent's extras in onCreate; registrationNo, actionName and type are
     * passed on unchanged whenever the loader or this activity is started again.
     */
    private String registrationNo;
    private String actionName;
    private String type;
    /**
     * Drives managePageElements: empty means fetch now, and no_internet, no_data_available and
     * error each pick an error panel, while any other value renders response.
     * startSearchVehicleDetailsLoaderActivity clears it and may set no_internet.
     */
    private String dataFetchStatus;
    private String dataFetchStatusMessage;
    /**
     * When it equals engine_chassis_screen or otp_verify, ignoring case, handleResponse opens the
     * matching verification dialog after rendering. saveAndStartVehicleDetailsActivity does not
     * pass it on, so the relaunched screen does not reopen the dialog.
     */
    private String codeToSend;
    /**
     * True when the launcher reports an ad was already shown. With the exit-interstitial flag off,
     * it keeps onCreate from loading the interstitial and sends onBackPressed into the reminder or
     * plain-exit branch.
     */
    private boolean adShown;

    /**
     * The record being shown. It is sent back to the loader as DATA for a scrape refresh, read by
     * both share actions and the exit reminder, and replaced by saveAndStartVehicleDetailsActivity
     * after verification.
     */
    private VehicleDetailsResponse response;

    private View errorContainer;
    private LinearLayout contentLayout;
    private ImageView errorImage;
    private TextView txvTitle, txvSubTitle;
    private Button btnAction;
    private CardView cvFinancier, cvInsurance, cvOtherInfo, cvVehicleInfo, cvPromotion;
    /**
     * Rows that exist in several card copies, marked by the G1, G2 and G3 suffixes, are toggled
     * together in handleResponse so each copy of a field shows the same value.
     */
    private LinearLayout cvInsuranceUptoG1, cvInsuranceUptoG2, cvInsuranceUptoG3, cvInsuranceCompanyG1, cvInsuranceCompanyG2, cvVehicleColor, cvSeatCapacity, cvInsuranceUpto, cvVehicleAge, cvInsuranceCompany, cvFitnessUpto, cvOwnership, cvFuelNorms, cvRoadTaxPaidUpto, cvOwnerPopularity, btnVehicleDetails, cvPuccUpto, cvUnloadWeight, cvBodyTypeDesc, cvManufactureMonthYear, cvRCStatus, cvInsuranceExpiryStatus, cvTopInsuranceExpiry, cvRenewInsurance, cvRenewInsuranceG1, cvRenewInsuranceG2, cvRefreshData, cvRefreshDataG1, cvShowFullName, cvShowFullNameG1;
    private CardView cvInsuranceStatus, cvInsuranceStatusG2;

    private RelativeLayout btnCheckChallan, btnAddonCheckChallan, btnAddonRenewInsurance;
    private TextView txvCheckChallan, txvAddonCheckChallan, txvAddonRenewInsurance;

    private TextView txvOwnerNameG1Value, txvOwnerNameValue, txvMakerModelValue, txvRegDateValue, txvRegDateG3Value, txvFuelTypeValue, txvVehicleClassValue, txvRegAuthorityValue, txvEngineNoValue, txvChassisNoValue, txvInsuranceUptoValue, txvInsuranceUptoG1Value, txvInsuranceUptoG2Value, txvInsuranceUptoG3Value, txvInsuranceCompanyValue, txvInsuranceCompanyG1Value, txvInsuranceCompanyG2Value, txvFitnessUptoValue, txvFuelNormsValue, txvOwnershipValue, txvOwnershipG1Value, txvVehicleColorValue, txvSeatCapacityValue, txvRegistrationNoValue, txvVehicleAgeValue;
    private TextView txvRoadTaxPaidUptoValue, txvOwnerPopularityValue, txvFinancierValue, txvPuccUptoValue, txvUnloadWeightValue, txvBodyTypeDescValue, txvManufactureMonthYearValue, txvRCStatusValue, txvInsuranceExpiryValue, txvInsuranceExpiryG1Value, txvInsuranceExpiryG2Value;
    private TextView txvVehicleModelName, txvVehicleBrandName;
    private TextView txvInsuranceExpiry, lytRenewInsurance;
    private ImageView ivVehicleImage;
    //Promotion list
    private RecyclerView recyclerView;

    /**
     * Created with the thread that builds the activity; it is used only to delay the rate-us
     * dialog.
     */
    Handler mHandler = new Handler();

    /**
     * Both configs are read once, when the activity object is built. initRefreshDataListener and
     * initShowFullNameListener check them for null before reading them, and nextAppConfig is also
     * handed to the verification dialogs.
     */
    private final MetaAppConfig appConfig = GlobalReferenceEngine.getMetaAppConfig();
    private final NextAppConfig nextAppConfig = GlobalReferenceEngine.getNextAppConfig();

    /**
     * refreshData goes to the loader as refresh_data and is set to true only on a refresh path.
     * isInsuranceReminderShown lets onBackPressed show the reminder sheet at most once per screen
     * instance.
     */
    private boolean refreshData, isInsuranceReminderShown = false;

    /**
     * Reads the extras, wires the toolbar and the views, then hands off to managePageElements.
     * That call has to come last, because each branch it takes writes to views that are looked up
     * here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details_new);
        registrationNo = getIntent().getStringExtra("REGISTRATION_NO");
        actionName = getIntent().getStringExtra("ACTION");
        type = getIntent().getStringExtra("TYPE");
        dataFetchStatus = getIntent().getStringExtra("data_fetch_status");
        dataFetchStatusMessage = getIntent().getStringExtra("data_fetch_status_message");
        response = (VehicleDetailsResponse) getIntent().getSerializableExtra("VEHICLE_DETAILS_DATA");
        codeToSend = getIntent().getStringExtra("code_to_send");
        adShown = getIntent().getBooleanExtra("AD_SHOWN", false);

        //Initialize Toolbar and other view elements
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The built-in title is hidden and the custom action_bar_title text shows the registration
        // number instead, or stays blank when none was passed.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView txtToolbarTitle = toolbar.findViewById(R.id.action_bar_title);
        txtToolbarTitle.setText(Utils.isNullOrEmpty(registrationNo) ? "" : registrationNo);

        //Show Bottom Banner Ad
        BaseApplication.VEHICLE_DETAILS_SCREEN_VIEW_COUNTER++;
        // The shared view counter grows each time this screen is created. The back-press
        // interstitial is loaded when the exit-ad flag is on or the launcher did not report an ad
        // as shown; onBackPressed later shows it if it loaded.
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "ca-app-pub-0000000000000000/0000000000");
        //Show Interstitial Ad on back press
        if (GlobalReferenceEngine.showExitInterstitialAd || !adShown)
            if (BaseApplication.VEHICLE_DETAILS_SCREEN_VIEW_COUNTER == 1 || (BaseApplication.VEHICLE_DETAILS_SCREEN_VIEW_COUNTER % 1) == 0)
                loadInterstitialAd("ca-app-pub-0000000000000000/1111111111");

        // The error panel and the content layout are shown one at a time; showOrHideElements
        // switches between them.
        errorContainer = findViewById(R.id.errorContainer);
        contentLayout = findViewById(R.id.contentLayout);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);

        //Initialize CardView and other views
        cvInsuranceUpto = findViewById(R.id.cvInsuranceUpto);
        cvInsuranceUptoG1 = findViewById(R.id.cvInsuranceUptoG1);
        cvInsuranceUptoG2 = findViewById(R.id.cvInsuranceUptoG2);
        cvInsuranceUptoG3 = findViewById(R.id.cvInsuranceUptoG3);
        cvInsuranceCompany = findViewById(R.id.cvInsuranceCompany);
        cvInsuranceCompanyG1 = findViewById(R.id.cvInsuranceCompanyG1);
        cvInsuranceCompanyG2 = findViewById(R.id.cvInsuranceCompanyG2);
        cvOwnership = findViewById(R.id.cvOwnership);
        cvFuelNorms = findViewById(R.id.cvFuelNorms);
        cvFinancier = findViewById(R.id.cvFinancier);
        cvInsurance = findViewById(R.id.cvInsurance);
        cvOtherInfo = findViewById(R.id.cvOtherInfo);
        cvVehicleColor = findViewById(R.id.cvVehicleColor);
        cvSeatCapacity = findViewById(R.id.cvSeatCapacity);
        cvVehicleAge = findViewById(R.id.cvVehicleAge);
        cvVehicleInfo = findViewById(R.id.cvVehicleInfo);
        cvRoadTaxPaidUpto = findViewById(R.id.cvRoadTaxPaidUpto);
        cvOwnerPopularity = findViewById(R.id.cvOwnerPopularity);
        btnVehicleDetails = findViewById(R.id.btnVehicleDetails);
        cvPromotion = findViewById(R.id.cvPromotion);
        cvPuccUpto = findViewById(R.id.cvPuccUpto);
        cvUnloadWeight = findViewById(R.id.cvUnloadWeight);
        cvBodyTypeDesc = findViewById(R.id.cvBodyTypeDesc);
        cvManufactureMonthYear = findViewById(R.id.cvManufactureMonthYear);
        cvRCStatus = findViewById(R.id.cvRCStatus);
        cvFitnessUpto = findViewById(R.id.cvFitnessUpto);
        cvRefreshData = findViewById(R.id.ll_refresh_data);
        cvRefreshDataG1 = findViewById(R.id.ll_refresh_data_g1);
        cvShowFullName = findViewById(R.id.ll_show_full_name);
        cvShowFullNameG1 = findViewById(R.id.ll_show_full_name_g1);
        cvInsuranceExpiryStatus = findViewById(R.id.cvInsuranceExpiryStatus);
        cvTopInsuranceExpiry = findViewById(R.id.cvTopInsuranceExpiry);
        cvInsuranceStatus = findViewById(R.id.cvInsuranceStatus);
        cvInsuranceStatusG2 = findViewById(R.id.cvInsuranceStatusG2);
        cvRenewInsurance = findViewById(R.id.ll_renew_insurance);
        cvRenewInsuranceG1 = findViewById(R.id.ll_renew_insurance_g1);
        cvRenewInsuranceG2 = findViewById(R.id.ll_renew_insurance_g2);
        btnCheckChallan = findViewById(R.id.btnCheckChallan);
        btnAddonCheckChallan = findViewById(R.id.btnAddonCheckChallan);
        btnAddonRenewInsurance = findViewById(R.id.btnAddonRenewInsurance);
        txvCheckChallan = findViewById(R.id.txvCheckChallan);
        txvAddonCheckChallan = findViewById(R.id.txvAddonCheckChallan);
        txvAddonRenewInsurance = findViewById(R.id.txvAddonRenewInsurance);
        txvOwnerNameG1Value = findViewById(R.id.ownerNameG1Value);
        txvOwnerNameValue = findViewById(R.id.ownerNameValue);
        txvMakerModelValue = findViewById(R.id.makerModelValue);
        txvRegDateValue = findViewById(R.id.regDateValue);
        txvRegDateG3Value = findViewById(R.id.regDateG3Value);
        txvFuelTypeValue = findViewById(R.id.fuelTypeValue);
        txvVehicleClassValue = findViewById(R.id.vehicleClassValue);
        txvRegAuthorityValue = findViewById(R.id.regAuthorityValue);
        txvEngineNoValue = findViewById(R.id.engineNoValue);
        txvChassisNoValue = findViewById(R.id.chassisNoValue);
        txvInsuranceUptoValue = findViewById(R.id.insuranceUptoValue);
        txvInsuranceUptoG1Value = findViewById(R.id.insuranceUptoG1Value);
        txvInsuranceUptoG2Value = findViewById(R.id.insuranceUptoG2Value);
        txvInsuranceUptoG3Value = findViewById(R.id.insuranceUptoG3Value);
        txvInsuranceCompanyValue = findViewById(R.id.insuranceCompanyValue);
        txvInsuranceCompanyG1Value = findViewById(R.id.insuranceCompanyG1Value);
        txvInsuranceCompanyG2Value = findViewById(R.id.insuranceCompanyG2Value);
        txvFitnessUptoValue = findViewById(R.id.fitnessUptoValue);
        txvFuelNormsValue = findViewById(R.id.fuelNormsValue);
        txvOwnershipG1Value = findViewById(R.id.ownershipG1Value);
        txvOwnershipValue = findViewById(R.id.ownershipValue);
        txvVehicleColorValue = findViewById(R.id.vehicleColorValue);
        txvSeatCapacityValue = findViewById(R.id.seatCapacityValue);
        txvRegistrationNoValue = findViewById(R.id.registrationNoValue);
        txvVehicleAgeValue = findViewById(R.id.vehicleAgeValue);
        txvVehicleModelName = findViewById(R.id.txvVehicleModelName);
        txvVehicleBrandName = findViewById(R.id.txvVehicleBrandName);
        txvRoadTaxPaidUptoValue = findViewById(R.id.roadTaxPaidUptoValue);
        txvOwnerPopularityValue = findViewById(R.id.ownerPopularityValue);
        txvFinancierValue = findViewById(R.id.financierValue);
        txvPuccUptoValue = findViewById(R.id.puccUptoValue);
        txvUnloadWeightValue = findViewById(R.id.unloadWeightValue);
        txvBodyTypeDescValue = findViewById(R.id.bodyTypeDescValue);
        txvManufactureMonthYearValue = findViewById(R.id.manufactureMonthYearValue);
        txvRCStatusValue = findViewById(R.id.rcStatusValue);
        txvInsuranceExpiryValue = findViewById(R.id.insuranceExpiryValue);
        txvInsuranceExpiryG1Value = findViewById(R.id.insuranceExpiryG1Value);
        txvInsuranceExpiryG2Value = findViewById(R.id.insuranceExpiryG2Value);
        txvInsuranceExpiry = findViewById(R.id.txvInsuranceExpiry);
        lytRenewInsurance = findViewById(R.id.lytRenewInsurance);
        ivVehicleImage = findViewById(R.id.ivVehicleImage);
        recyclerView = findViewById(R.id.recyclerView);

        managePageElements();
    }

    /**
     * Chooses what the screen shows from dataFetchStatus. An empty status means nothing was
     * fetched yet, so the loader starts and this screen finishes. The three named failure statuses
     * each set an image, title, subtitle and a button that either retries through the loader or
     * goes back. Any other status, such as data_available from saveAndStartVehicleDetailsActivity,
     * renders response when it has details and otherwise falls back to a no-result panel.
     */
    private void managePageElements() {
        if (Utils.isNullOrEmpty(dataFetchStatus)) {
            startSearchVehicleDetailsLoaderActivity(false);
        } else if (dataFetchStatus.equalsIgnoreCase("no_internet")) {
            // Passing false for status and for success both show the error panel; only the pair
            // true, true reveals the content.
            showOrHideElements(false, false, getString(R.string.app_internet_msg));
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.no_network_message));
            btnAction.setText(getString(R.string.btn_retry));
            btnAction.setVisibility(View.VISIBLE);
            // Retry goes through startSearchVehicleDetailsLoaderActivity, which checks the network
            // again and comes back here with no_internet if it is still down.
            btnAction.setOnClickListener(v -> startSearchVehicleDetailsLoaderActivity(false));
        } else if (dataFetchStatus.equalsIgnoreCase("no_data_available")) {
            showOrHideElements(true, false, dataFetchStatusMessage);
            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(getString(R.string.no_result_found_info));
            btnAction.setText(getString(R.string.btn_go_back_search_again));
            btnAction.setVisibility(View.VISIBLE);
            // Going back uses onBackPressed, so the same exit-ad logic applies as for the back
            // key.
            btnAction.setOnClickListener(view -> onBackPressed());
        } else if (dataFetchStatus.equalsIgnoreCase("error")) {
            showOrHideElements(true, false, dataFetchStatusMessage);
            // A server message, when present, replaces the generic subtitle under the same title.
            if (Utils.isNullOrEmpty(dataFetchStatusMessage)) {
                txvTitle.setText(getString(R.string.oops));
                txvSubTitle.setText(getString(R.string.no_info));
            } else {
                txvTitle.setText(getString(R.string.oops));
                txvSubTitle.setText(dataFetchStatusMessage);
            }
            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> startSearchVehicleDetailsLoaderActivity(false));
        } else {
            // Both the response and its details must exist; a success-like status with no payload
            // is shown as an empty result.
            if (response != null && response.getDetails() != null) {
                handleResponse(response.getDetails());
                showOrHideElements(true, true, "");
            } else {
                showOrHideElements(true, false, dataFetchStatusMessage);
                errorImage.setImageResource(R.drawable.surprised);
                txvTitle.setText(getString(R.string.oops));
                txvSubTitle.setText(getString(R.string.no_result_found_info));
                btnAction.setText(getString(R.string.btn_go_back_search_again));
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setOnClickListener(view -> onBackPressed());
            }
        }
    }

    /**
     * Hands control to the loader screen and closes this one. A scrape request also carries
     * NEXT=SCRAPE, DATA_TYPE=COMPLETE and the current response, and refreshData tells the loader
     * whether the user asked for a refresh.
     */
    private void startSearchVehicleDetailsLoaderActivity(boolean scrape) {
        dataFetchStatus = "";
        // Without a network the screen stays open and shows the no-internet panel. No loader is
        // started and finish is not called.
        if (!Utils.isNetworkConnected(this)) {
            dataFetchStatus = "no_internet";
            managePageElements();
            return;
        }
        Intent intent = new Intent(this, SearchVehicleDetailsLoaderActivity.class);
        intent.putExtra("REGISTRATION_NO", registrationNo);
        intent.putExtra("ACTION", actionName);
        intent.putExtra("TYPE", type);
        // False unless a refresh path set it to true just before calling in.
        intent.putExtra("refresh_data", refreshData);
        if (scrape) {
            intent.putExtra("NEXT", "SCRAPE");
            intent.putExtra("DATA_TYPE", "COMPLETE");
            intent.putExtra("DATA", response);
        }
        // finish removes this instance once the loader has been started.
        startActivity(intent);
        finish();
    }

    //APIs Response Handle Section
    private void handleResponse(VehicleDetails vehicleDetails) {
        // Fills each widget from one record and decides each row's visibility. Many rows hide when
        // their value is null, empty or NA through isNullOrEmptyOrNA, and a few only when null or
        // empty. Click listeners capture vehicleDetails, so they act on this record even if
        // response changes later. At the end it shows the content, may schedule the rate-us dialog
        // and opens any verification requested through codeToSend.
        if (vehicleDetails == null) {
            showOrHideElements(true, false, getString(R.string.error_message));
            return;
        }

        // Three medium-rectangle slots between the cards always load once a record is present; a
        // fourth depends on the fields checked next.
        Constants.initializeBottomAdUnit(this, R.id.betweenAd, "MEDIUM_RECTANGLE", "ca-app-pub-0000000000000000/0000000000");
        Constants.initializeBottomAdUnit(this, R.id.betweenAd1, "MEDIUM_RECTANGLE", "ca-app-pub-0000000000000000/0000000000");
        Constants.initializeBottomAdUnit(this, R.id.betweenAd2, "MEDIUM_RECTANGLE", "ca-app-pub-0000000000000000/0000000000");

        // The fourth slot shows when unload weight and body type are both non-empty, or when
        // manufacture month-year and RC status both are. For example, weight and RC status set
        // with body type and month-year empty makes both sides false and hides adContainer. These
        // checks use isNullOrEmpty, so an NA value still counts as present here.
        if ((!Utils.isNullOrEmpty(vehicleDetails.getUnloadWeight()) && !Utils.isNullOrEmpty(vehicleDetails.getBodyTypeDesc())) || (!Utils.isNullOrEmpty(vehicleDetails.getManufactureMonthYear()) && !Utils.isNullOrEmpty(vehicleDetails.getRcStatus()))) {
            findViewById(R.id.adContainer).setVisibility(View.VISIBLE);
            Constants.initializeBottomAdUnit(this, R.id.betweenAd3, "MEDIUM_RECTANGLE", "ca-app-pub-0000000000000000/0000000000");
        } else {
            findViewById(R.id.adContainer).setVisibility(View.GONE);
        }

        // The cover image is set first. The owner, registration and detail texts that follow are
        // set without checks, so a null value leaves that text empty.
        setupCoverUi(vehicleDetails);

        //Basic Owner Details
        txvOwnerNameG1Value.setText(vehicleDetails.getOwnerName());
        txvOwnerNameValue.setText(vehicleDetails.getOwnerName());
        txvMakerModelValue.setText(vehicleDetails.getMakerModel());
        txvRegDateValue.setText(vehicleDetails.getRegistrationDate());
        txvRegDateG3Value.setText(vehicleDetails.getRegistrationDate());
        txvRegistrationNoValue.setText(vehicleDetails.getRegistrationNo());

        //Detail-Card Widget Data
        txvFuelTypeValue.setText(vehicleDetails.getFuelType());
        txvVehicleClassValue.setText(vehicleDetails.getVehicleClass());
        txvRegAuthorityValue.setText(vehicleDetails.getRegistrationAuthority());
        txvEngineNoValue.setText(vehicleDetails.getEngineNo());
        txvChassisNoValue.setText(vehicleDetails.getChassisNo());

        // getVehicleAge works from the registration date; an empty result hides the age row.
        String vehicleAge = Utils.getVehicleAge(vehicleDetails.getRegistrationDate());
        if (Utils.isNullOrEmpty(vehicleAge)) {
            cvVehicleAge.setVisibility(View.GONE);
        } else {
            cvVehicleAge.setVisibility(View.VISIBLE);
            txvVehicleAgeValue.setText(vehicleAge);
        }

        // All four insurance-upto copies are hidden or filled together, and the company copies
        // below follow the same rule.
        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getInsuranceUpto())) {
            cvInsuranceUpto.setVisibility(View.GONE);
            cvInsuranceUptoG1.setVisibility(View.GONE);
            cvInsuranceUptoG2.setVisibility(View.GONE);
            cvInsuranceUptoG3.setVisibility(View.GONE);
        } else {
            cvInsuranceUpto.setVisibility(View.VISIBLE);
            cvInsuranceUptoG1.setVisibility(View.VISIBLE);
            cvInsuranceUptoG2.setVisibility(View.VISIBLE);
            cvInsuranceUptoG3.setVisibility(View.VISIBLE);
            txvInsuranceUptoValue.setText(vehicleDetails.getInsuranceUpto());
            txvInsuranceUptoG1Value.setText(vehicleDetails.getInsuranceUpto());
            txvInsuranceUptoG2Value.setText(vehicleDetails.getInsuranceUpto());
            txvInsuranceUptoG3Value.setText(vehicleDetails.getInsuranceUpto());
        }

        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getInsuranceCompany())) {
            cvInsuranceCompany.setVisibility(View.GONE);
            cvInsuranceCompanyG1.setVisibility(View.GONE);
            cvInsuranceCompanyG2.setVisibility(View.GONE);
        } else {
            cvInsuranceCompany.setVisibility(View.VISIBLE);
            cvInsuranceCompanyG1.setVisibility(View.VISIBLE);
            cvInsuranceCompanyG2.setVisibility(View.VISIBLE);
            txvInsuranceCompanyValue.setText(vehicleDetails.getInsuranceCompany());
            txvInsuranceCompanyG1Value.setText(vehicleDetails.getInsuranceCompany());
            txvInsuranceCompanyG2Value.setText(vehicleDetails.getInsuranceCompany());
        }

        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getFitnessUpto())) {
            cvFitnessUpto.setVisibility(View.GONE);
        } else {
            cvFitnessUpto.setVisibility(View.VISIBLE);
            txvFitnessUptoValue.setText(vehicleDetails.getFitnessUpto());
        }

        //Manage Insurance Expiry Reminder
        if (!Utils.isNullOrEmpty(vehicleDetails.getInsuranceExpiry())) {
            // An expiry value makes the status cards replace the plain insurance card. The top
            // banner also needs a real upto date, because its text formats that date; the advance
            // flag picks the reminder colour and wording, otherwise the warning ones are used.
            cvInsuranceStatus.setVisibility(View.VISIBLE);
            cvInsuranceStatusG2.setVisibility(View.VISIBLE);
            cvInsuranceExpiryStatus.setVisibility(View.VISIBLE);
            cvInsurance.setVisibility(View.GONE);
            if (!Utils.isNullOrEmptyOrNA(vehicleDetails.getInsuranceUpto())) {
                cvTopInsuranceExpiry.setVisibility(View.VISIBLE);
                if (vehicleDetails.isAdvanceInsuranceExpiry()) {
                    cvTopInsuranceExpiry.setBackgroundColor(ContextCompat.getColor(this, R.color.reminder_layout_background_color));
                    txvInsuranceExpiry.setText(getString(R.string.format_advance_insurance_expiry, vehicleDetails.getInsuranceUpto()));
                } else {
                    cvTopInsuranceExpiry.setBackgroundColor(ContextCompat.getColor(this, R.color.warning_layout_background_color));
                    txvInsuranceExpiry.setText(getString(R.string.format_insurance_expiry, vehicleDetails.getInsuranceUpto()));
                }
                // Each renew control binds the registration number, date and maker-model into the
                // renew URL through bindSpecificUrlParams when tapped.
                lytRenewInsurance.setOnClickListener(v -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(vehicleDetails.getRenewInsuranceUrl(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "")));
            }
            // The three expiry boxes use the same colour choice as the banner, whether or not the
            // banner itself is visible.
            if (vehicleDetails.isAdvanceInsuranceExpiry()) {
                findViewById(R.id.cvInsuranceExpiry).setBackgroundColor(ContextCompat.getColor(this, R.color.reminder_layout_background_color));
                findViewById(R.id.cvInsuranceExpiryG1).setBackgroundColor(ContextCompat.getColor(this, R.color.reminder_layout_background_color));
                findViewById(R.id.cvInsuranceExpiryG2).setBackgroundColor(ContextCompat.getColor(this, R.color.reminder_layout_background_color));
            } else {
                findViewById(R.id.cvInsuranceExpiry).setBackgroundColor(ContextCompat.getColor(this, R.color.warning_layout_background_color));
                findViewById(R.id.cvInsuranceExpiryG1).setBackgroundColor(ContextCompat.getColor(this, R.color.warning_layout_background_color));
                findViewById(R.id.cvInsuranceExpiryG2).setBackgroundColor(ContextCompat.getColor(this, R.color.warning_layout_background_color));
            }
            txvInsuranceExpiryValue.setText(vehicleDetails.getInsuranceExpiry());
            txvInsuranceExpiryG1Value.setText(vehicleDetails.getInsuranceExpiry());
            txvInsuranceExpiryG2Value.setText(vehicleDetails.getInsuranceExpiry());
            cvRenewInsurance.setOnClickListener(v -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(vehicleDetails.getRenewInsuranceUrl(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "")));
            cvRenewInsuranceG1.setOnClickListener(v -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(vehicleDetails.getRenewInsuranceUrl(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "")));
            cvRenewInsuranceG2.setOnClickListener(v -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(vehicleDetails.getRenewInsuranceUrl(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "")));
        } else {
            // Without an expiry, the plain insurance card stays visible as long as either the upto
            // date or the company has a real value.
            cvInsuranceStatus.setVisibility(View.GONE);
            cvInsuranceStatusG2.setVisibility(View.GONE);
            cvInsuranceExpiryStatus.setVisibility(View.GONE);
            cvTopInsuranceExpiry.setVisibility(View.GONE);
            if (Utils.isNullOrEmptyOrNA(vehicleDetails.getInsuranceUpto()) && Utils.isNullOrEmptyOrNA(vehicleDetails.getInsuranceCompany())) {
                cvInsurance.setVisibility(View.GONE);
            } else {
                cvInsurance.setVisibility(View.VISIBLE);
            }
        }

        //Manage Refresh Widget
        if (PreferencesHelper.isRefreshAllowed()) {
            // Refresh is offered when the preference allows it and either the record allows it or
            // isDaysDiff returns false for its viewedOn time against getDataExpiryDays. In each
            // other case the refresh rows hide and the show-full-name option is considered
            // instead, so a render sets up one or the other.
            if (vehicleDetails.isRefreshAllowed()) {
                initRefreshData();
            } else {
                if (!Utils.isDaysDiff(vehicleDetails.getViewedOn(), PreferencesHelper.getDataExpiryDays())) {
                    initRefreshData();
                } else {
                    cvRefreshData.setVisibility(View.GONE);
                    cvRefreshDataG1.setVisibility(View.GONE);
                    initShowFullName(vehicleDetails);
                }
            }
        } else {
            cvRefreshData.setVisibility(View.GONE);
            cvRefreshDataG1.setVisibility(View.GONE);
            initShowFullName(vehicleDetails);
        }

        //Detail-Cards Widget Data
        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getFuelNorms())) {
            cvFuelNorms.setVisibility(View.GONE);
        } else {
            cvFuelNorms.setVisibility(View.VISIBLE);
            txvFuelNormsValue.setText(vehicleDetails.getFuelNorms());
        }

        // Ownership is checked with plain isNullOrEmpty, and its description, when present, is
        // shown in place of the raw ownership value in both copies.
        if (Utils.isNullOrEmpty(vehicleDetails.getOwnership())) {
            txvOwnershipG1Value.setVisibility(View.GONE);
            cvOwnership.setVisibility(View.GONE);
        } else {
            txvOwnershipG1Value.setVisibility(View.VISIBLE);
            cvOwnership.setVisibility(View.VISIBLE);
            if (Utils.isNullOrEmpty(vehicleDetails.getOwnershipDesc())) {
                txvOwnershipG1Value.setText(vehicleDetails.getOwnership());
                txvOwnershipValue.setText(vehicleDetails.getOwnership());
            } else {
                txvOwnershipG1Value.setText(vehicleDetails.getOwnershipDesc());
                txvOwnershipValue.setText(vehicleDetails.getOwnershipDesc());
            }
        }

        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getFinancierName())) {
            // The financier card hides entirely when the name is missing or NA.
            cvFinancier.setVisibility(View.GONE);
        } else {
            cvFinancier.setVisibility(View.VISIBLE);
            txvFinancierValue.setText(vehicleDetails.getFinancierName());
            txvFinancierValue.setVisibility(View.VISIBLE);
        }

        // Counts rows already shown in the other-info card, so the first visible row loses its top
        // separator. Colour never has its separator removed but starts the count. For example,
        // with colour missing and seat capacity present, seat capacity sees 0, its first child is
        // hidden and the count becomes 1, so the next visible row keeps its separator.
        int separatorVisibility = 0;
        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getVehicleColor())) {
            cvVehicleColor.setVisibility(View.GONE);
        } else {
            cvVehicleColor.setVisibility(View.VISIBLE);
            separatorVisibility++;
            txvVehicleColorValue.setText(vehicleDetails.getVehicleColor());
        }

        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getSeatCapacity())) {
            cvSeatCapacity.setVisibility(View.GONE);
        } else {
            // Called before the increment, so the counter reflects only the rows above this one.
            showOrHideViewSeparator(cvSeatCapacity, separatorVisibility);
            separatorVisibility++;
            cvSeatCapacity.setVisibility(View.VISIBLE);
            txvSeatCapacityValue.setText(vehicleDetails.getSeatCapacity());
        }

        // Road tax and PUC rows sit outside the counted group and never have their separator
        // changed.
        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getRoadTaxPaidUpto())) {
            cvRoadTaxPaidUpto.setVisibility(View.GONE);
        } else {
            cvRoadTaxPaidUpto.setVisibility(View.VISIBLE);
            txvRoadTaxPaidUptoValue.setText(vehicleDetails.getRoadTaxPaidUpto());
        }

        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getPucUpto())) {
            cvPuccUpto.setVisibility(View.GONE);
        } else {
            cvPuccUpto.setVisibility(View.VISIBLE);
            txvPuccUptoValue.setText(vehicleDetails.getPucUpto());
        }

        // A search count of 1 or less hides the popularity row; above that it shows with the
        // format_views text.
        if (vehicleDetails.getSearchCount() <= 1) {
            cvOwnerPopularity.setVisibility(View.GONE);
        } else {
            showOrHideViewSeparator(cvOwnerPopularity, separatorVisibility);
            separatorVisibility++;
            cvOwnerPopularity.setVisibility(View.VISIBLE);
            txvOwnerPopularityValue.setText(getString(R.string.format_views, vehicleDetails.getSearchCount()));
        }

        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getUnloadWeight())) {
            cvUnloadWeight.setVisibility(View.GONE);
        } else {
            showOrHideViewSeparator(cvUnloadWeight, separatorVisibility);
            separatorVisibility++;
            cvUnloadWeight.setVisibility(View.VISIBLE);
            txvUnloadWeightValue.setText(vehicleDetails.getUnloadWeight());
        }

        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getBodyTypeDesc())) {
            cvBodyTypeDesc.setVisibility(View.GONE);
        } else {
            showOrHideViewSeparator(cvBodyTypeDesc, separatorVisibility);
            separatorVisibility++;
            cvBodyTypeDesc.setVisibility(View.VISIBLE);
            txvBodyTypeDescValue.setText(vehicleDetails.getBodyTypeDesc());
        }

        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getManufactureMonthYear())) {
            cvManufactureMonthYear.setVisibility(View.GONE);
        } else {
            showOrHideViewSeparator(cvManufactureMonthYear, separatorVisibility);
            separatorVisibility++;
            cvManufactureMonthYear.setVisibility(View.VISIBLE);
            txvManufactureMonthYearValue.setText(vehicleDetails.getManufactureMonthYear());
        }

        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getRcStatus())) {
            cvRCStatus.setVisibility(View.GONE);
        } else {
            // Last row of the card, so the counter is not increased afterwards.
            showOrHideViewSeparator(cvRCStatus, separatorVisibility);
            cvRCStatus.setVisibility(View.VISIBLE);
            txvRCStatusValue.setText(vehicleDetails.getRcStatus());
        }

        // The whole other-info card hides only when every counted field is missing and the search
        // count is 1 or less, as the popularity row is then hidden too.
        if (Utils.isNullOrEmptyOrNA(vehicleDetails.getVehicleColor()) && Utils.isNullOrEmptyOrNA(vehicleDetails.getSeatCapacity()) && vehicleDetails.getSearchCount() <= 1 && Utils.isNullOrEmptyOrNA(vehicleDetails.getUnloadWeight()) && Utils.isNullOrEmptyOrNA(vehicleDetails.getBodyTypeDesc()) && Utils.isNullOrEmptyOrNA(vehicleDetails.getManufactureMonthYear()) && Utils.isNullOrEmptyOrNA(vehicleDetails.getRcStatus())) {
            cvOtherInfo.setVisibility(View.GONE);
        } else {
            cvOtherInfo.setVisibility(View.VISIBLE);
        }

        //Check for Vehicle Image Info
        if (vehicleDetails.getVehicleInfo() != null && !Utils.isNullOrEmpty(vehicleDetails.getVehicleType())) {
            // The vehicle type string picks the fallback icon: car_models gives the car icon and
            // any other value the bike icon. If Picasso throws while the load is being built, the
            // default icon is loaded instead.
            cvVehicleInfo.setVisibility(View.VISIBLE);
            int defaultIcon = vehicleDetails.getVehicleType().equalsIgnoreCase("car_models") ? R.drawable.ic_default_car : R.drawable.ic_default_bike;
            try {
                Picasso.with(this).load(vehicleDetails.getVehicleInfo().getImageUrl()).error(defaultIcon).placeholder(defaultIcon).into(ivVehicleImage);
            } catch (Exception e) {
                Picasso.with(this).load(defaultIcon).error(defaultIcon).placeholder(defaultIcon).into(ivVehicleImage);
            }
            txvVehicleModelName.setText(vehicleDetails.getVehicleInfo().getModelName());
            txvVehicleBrandName.setText(getString(R.string.format_brand_name, vehicleDetails.getVehicleInfo().getBrandName()));
            // The tap logs a select-content event and opens the model details screen for
            // car_models or bike_models; for other types the tap does nothing.
            btnVehicleDetails.setOnClickListener(view -> {
                if (vehicleDetails.getVehicleType().equalsIgnoreCase("car_models")) {
                    Bundle params = new Bundle();
                    params.putString("CAR", "CAR_MODEL " + vehicleDetails.getVehicleInfo().getModelName());
                    params.putString("content_type", "CAR_MODEL");
                    GlobalTracker.from(this).sendSelectContentEvent(params);

                    Intent intent = new Intent(this, CarModelDetailsActivity.class);
                    intent.putExtra("CAR_BRAND", vehicleDetails.getVehicleInfo().getShortCarBrand());
                    intent.putExtra("CAR_MODEL", vehicleDetails.getVehicleInfo().getCarModel());
                    startActivity(intent);
                } else if (vehicleDetails.getVehicleType().equalsIgnoreCase("bike_models")) {
                    Bundle params = new Bundle();
                    params.putString("BIKE", "BIKE_MODEL " + vehicleDetails.getVehicleInfo().getModelName());
                    params.putString("content_type", "BIKE_MODEL");
                    GlobalTracker.from(this).sendSelectContentEvent(params);

                    Intent intent = new Intent(this, BikeModelDetailsActivity.class);
                    intent.putExtra("BIKE_BRAND", vehicleDetails.getVehicleInfo().getShortBikeBrand());
                    intent.putExtra("BIKE_MODEL", vehicleDetails.getVehicleInfo().getBikeModel());
                    startActivity(intent);
                }
            });
        } else {
            cvVehicleInfo.setVisibility(View.GONE);
        }

        //Set Vehicle Action Buttons
        if (PreferencesHelper.isActionEnabled("SEARCH_CHALLAN")) {
            // The challan button pair has three modes: the built-in challan search when
            // SEARCH_CHALLAN is enabled, an add-on link from addonServiceUrl2 in label#target
            // form, or a report-inaccuracy action. For example, A#B shows label A and opens B,
            // while a value without # yields one part and falls back to reporting.
            txvCheckChallan.setText(getString(R.string.txt_btn_check_challan));
            txvAddonCheckChallan.setText(getString(R.string.txt_btn_check_challan));
            btnCheckChallan.setOnClickListener(view -> initCheckChallanListener());
            btnAddonCheckChallan.setOnClickListener(view -> initCheckChallanListener());
        } else if (!Utils.isNullOrEmpty(vehicleDetails.getAddonServiceUrl2())) {
            String addonChallanUrl = vehicleDetails.getAddonServiceUrl2();
            String[] metaChallanUrl = addonChallanUrl.split("#");
            if (metaChallanUrl.length >= 2) {
                txvCheckChallan.setText(metaChallanUrl[0].trim());
                txvAddonCheckChallan.setText(metaChallanUrl[0].trim());
                btnCheckChallan.setOnClickListener(view -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(metaChallanUrl[1].trim(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "")));
                btnAddonCheckChallan.setOnClickListener(view -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(metaChallanUrl[1].trim(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "")));
            } else {
                txvCheckChallan.setText(getString(R.string.txt_report));
                txvAddonCheckChallan.setText(getString(R.string.txt_report));
                btnCheckChallan.setOnClickListener(view -> initReportInaccuracyListener());
                btnAddonCheckChallan.setOnClickListener(view -> initReportInaccuracyListener());
            }
        } else {
            txvCheckChallan.setText(getString(R.string.txt_report));
            txvAddonCheckChallan.setText(getString(R.string.txt_report));
            btnCheckChallan.setOnClickListener(view -> initReportInaccuracyListener());
            btnAddonCheckChallan.setOnClickListener(view -> initReportInaccuracyListener());
        }

        //Pop Vehicle Check Price Button
        findViewById(R.id.btnCheckPrice).setOnClickListener(view -> initCheckPriceListener());
        // The price and accessories buttons are wired for every record, whatever its content.
        findViewById(R.id.btnAddonCheckPrice).setOnClickListener(view -> initCheckPriceListener());
        findViewById(R.id.btnAddonAccessories).setOnClickListener(view -> {
            GlobalTracker.from(this).sendSelectButtonEvent("ACCESSORIES");
            // Builds the search term from maker-model: the text after the first comma, trimmed,
            // with spaces turned into plus signs. For example, ACME, ROADSTER LX becomes
            // ROADSTER+LX, which is used for both k and sprefix, with the affiliate id from
            // GlobalReferenceEngine as tag.
            String filterVehicleAccessories = vehicleDetails.getMakerModel();
            filterVehicleAccessories = filterVehicleAccessories.contains(",") ? filterVehicleAccessories.substring(filterVehicleAccessories.indexOf(",") + 1) : filterVehicleAccessories;
            filterVehicleAccessories = filterVehicleAccessories.trim().replaceAll(" ", "+");
            Utils.openBrowserTab(this, this, "https://www.amazon.in/s?k=".concat(filterVehicleAccessories).concat("&sprefix=").concat(filterVehicleAccessories).concat("&tag=").concat(GlobalReferenceEngine.amazonAffiliateId));
        });

        //Pop VehicleActions Buttons
        if (!Utils.isNullOrEmpty(vehicleDetails.getInsuranceExpiry())) {
            // Same order as the challan buttons: an expiry value wins and links to renewal, then
            // addonServiceUrl1 in label#target form, then sharing to the messaging app.
            txvAddonRenewInsurance.setText(getString(R.string.txt_btn_renew_insurance));
            btnAddonRenewInsurance.setOnClickListener(view -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(vehicleDetails.getRenewInsuranceUrl(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "")));
        } else if (!Utils.isNullOrEmpty(vehicleDetails.getAddonServiceUrl1())) {
            String addonInsuranceUrl = vehicleDetails.getAddonServiceUrl1();
            String[] metaAddonUrl = addonInsuranceUrl.split("#");
            if (metaAddonUrl.length >= 2) {
                txvAddonRenewInsurance.setText(metaAddonUrl[0].trim());
                btnAddonRenewInsurance.setOnClickListener(view -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(metaAddonUrl[1].trim(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "")));
            } else {
                txvAddonRenewInsurance.setText(getString(R.string.txt_share));
                btnAddonRenewInsurance.setOnClickListener(view -> {
                    GlobalTracker.from(this).sendSelectButtonEvent("SHARE_VEHICLE_DETAILS");
                    shareToWhatsApp();
                });
            }
        } else {
            txvAddonRenewInsurance.setText(getString(R.string.txt_share));
            btnAddonRenewInsurance.setOnClickListener(view -> {
                GlobalTracker.from(this).sendSelectButtonEvent("SHARE_VEHICLE_DETAILS");
                shareToWhatsApp();
            });
        }

        //Manage Bottom Addon Offer Tiles
        CardView cvAddonOffers = findViewById(R.id.cvAddonOffers);
        // Both offer strings must be non-empty, each in label#colour#target form. The colour part
        // gets a leading # for Color.parseColor, so A#FF8800#B paints the tile #FF8800. If either
        // string has fewer than three parts the whole card is hidden, though the other tile's
        // label and listener are still set.
        if (!Utils.isNullOrEmpty(vehicleDetails.getAddonServiceUrl3()) && !Utils.isNullOrEmpty(vehicleDetails.getAddonServiceUrl4())) {
            cvAddonOffers.setVisibility(View.VISIBLE);
            RelativeLayout btnAddon3 = findViewById(R.id.btnAddon3);
            RelativeLayout btnAddon4 = findViewById(R.id.btnAddon4);
            TextView txvAddon3 = findViewById(R.id.txvAddon3);
            TextView txvAddon4 = findViewById(R.id.txvAddon4);

            String[] metaAddon3 = vehicleDetails.getAddonServiceUrl3().split("#");
            if (metaAddon3.length >= 3) {
                txvAddon3.setText(metaAddon3[0].trim());
                btnAddon3.setBackgroundColor(Color.parseColor("#".concat(metaAddon3[1])));
                btnAddon3.setOnClickListener(view -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(metaAddon3[2].trim(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "")));
            } else {
                cvAddonOffers.setVisibility(View.GONE);
            }
            String[] metaAddon4 = vehicleDetails.getAddonServiceUrl4().split("#");
            if (metaAddon4.length >= 3) {
                txvAddon4.setText(metaAddon4[0].trim());
                btnAddon4.setBackgroundColor(Color.parseColor("#".concat(metaAddon4[1])));
                btnAddon4.setOnClickListener(view -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(metaAddon4[2].trim(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "")));
            } else {
                cvAddonOffers.setVisibility(View.GONE);
            }
        } else {
            cvAddonOffers.setVisibility(View.GONE);
        }

        //Sell Car Buttons
        LinearLayout llSellCar1 = findViewById(R.id.ll_sell_car_1);
        // Both sell tiles read addonServiceUrl5 in label#target form, so they show or hide
        // together.
        if (!Utils.isNullOrEmpty(vehicleDetails.getAddonServiceUrl5())) {
            llSellCar1.setVisibility(View.VISIBLE);
            TextView txtSellCar1 = findViewById(R.id.txt_sell_car_1);
            String[] piggyBuddyAd = vehicleDetails.getAddonServiceUrl5().split("#");
            if (piggyBuddyAd.length >= 2) {
                txtSellCar1.setText(piggyBuddyAd[0].trim());
                llSellCar1.setOnClickListener(view -> initUrlClickListener((RequestHelper.bindSpecificUrlParams(piggyBuddyAd[1].trim(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), ""))));
            } else {
                llSellCar1.setVisibility(View.GONE);
            }
        } else {
            llSellCar1.setVisibility(View.GONE);
        }

        LinearLayout llSellCar2 = findViewById(R.id.ll_sell_car_2);
        if (!Utils.isNullOrEmpty(vehicleDetails.getAddonServiceUrl5())) {
            llSellCar2.setVisibility(View.VISIBLE);
            TextView txtSellCar2 = findViewById(R.id.txt_sell_car_2);
            String[] piggyBuddyAd = vehicleDetails.getAddonServiceUrl5().split("#");
            if (piggyBuddyAd.length >= 2) {
                txtSellCar2.setText(piggyBuddyAd[0].trim());
                llSellCar2.setOnClickListener(view -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(piggyBuddyAd[1].trim(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "")));
            } else {
                llSellCar2.setVisibility(View.GONE);
            }
        } else {
            llSellCar2.setVisibility(View.GONE);
        }

        //Manage Insurance Addon Services
        if (!Utils.isNullOrEmpty(vehicleDetails.getAddonInsuranceUrl())) {
            // A label#colour#target value with at least three parts swaps both insurance-company
            // cards to their add-on versions, using that label, colour and link; the company name
            // is copied in only when it is a real value. Any other case shows the normal cards and
            // hides the add-on ones.
            String addonInsuranceUrl = vehicleDetails.getAddonInsuranceUrl();
            String[] metaAddonUrl = addonInsuranceUrl.split("#");
            if (metaAddonUrl.length >= 3) {
                ((TextView)findViewById(R.id.txvRenewInsuranceAddon)).setText(metaAddonUrl[0].trim());
                ((TextView)findViewById(R.id.txvRenewInsuranceG2Addon)).setText(metaAddonUrl[0].trim());
                findViewById(R.id.cvInsuranceCompany_Addon).setBackgroundColor(Color.parseColor("#".concat(metaAddonUrl[1])));
                findViewById(R.id.cvInsuranceCompanyG2_Addon).setBackgroundColor(Color.parseColor("#".concat(metaAddonUrl[1])));
                findViewById(R.id.ll_renew_insurance_addon).setOnClickListener(view -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(metaAddonUrl[2].trim(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "")));
                findViewById(R.id.ll_renew_insurance_g2_addon).setOnClickListener(view -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(metaAddonUrl[2].trim(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "")));
                //Load Insurance Details
                if (!Utils.isNullOrEmptyOrNA(vehicleDetails.getInsuranceCompany())) {
                    ((TextView) findViewById(R.id.insuranceCompanyValueAddon)).setText(vehicleDetails.getInsuranceCompany());
                    ((TextView) findViewById(R.id.insuranceCompanyG2ValueAddon)).setText(vehicleDetails.getInsuranceCompany());
                }
                //Hide Normal Widgets
                findViewById(R.id.cvInsuranceCompany_Normal).setVisibility(View.GONE);
                findViewById(R.id.cvInsuranceCompanyG2_Normal).setVisibility(View.GONE);
                //Show Addon Widget
                findViewById(R.id.cvInsuranceCompany_Addon).setVisibility(View.VISIBLE);
                findViewById(R.id.cvInsuranceCompanyG2_Addon).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.cvInsuranceCompany_Normal).setVisibility(View.VISIBLE);
                findViewById(R.id.cvInsuranceCompanyG2_Normal).setVisibility(View.VISIBLE);
                findViewById(R.id.cvInsuranceCompany_Addon).setVisibility(View.GONE);
                findViewById(R.id.cvInsuranceCompanyG2_Addon).setVisibility(View.GONE);
            }
        } else {
            //Show Normal Widgets
            findViewById(R.id.cvInsuranceCompany_Normal).setVisibility(View.VISIBLE);
            findViewById(R.id.cvInsuranceCompanyG2_Normal).setVisibility(View.VISIBLE);
            //Hide Addon Widget
            findViewById(R.id.cvInsuranceCompany_Addon).setVisibility(View.GONE);
            findViewById(R.id.cvInsuranceCompanyG2_Addon).setVisibility(View.GONE);
        }

        //Manage Promotion Section
        if (GlobalReferenceEngine.innerPromotionContent != null) {
            // The shared promotion content is turned into a string and parsed by Gson. An empty
            // list, or any exception while parsing or binding, hides the promotion card.
            try {
                PromotionContentResponse promotionContentResponse = new Gson().fromJson(GlobalReferenceEngine.innerPromotionContent.toString(), PromotionContentResponse.class);
                if (promotionContentResponse.getPromotions().isEmpty()) {
                    cvPromotion.setVisibility(View.GONE);
                } else {
                    // Horizontal list with nested scrolling disabled, filled by the adapter in
                    // INNER_PROMOTION mode.
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                    recyclerView.setNestedScrollingEnabled(false);
                    CommonWidgetRecyclerViewAdapter recyclerViewAdapter = new CommonWidgetRecyclerViewAdapter(this, "INNER_PROMOTION");
                    recyclerViewAdapter.updatePromotionContentList(promotionContentResponse.getPromotions());
                    recyclerView.setAdapter(recyclerViewAdapter);
                    cvPromotion.setVisibility(View.VISIBLE);
                }
            } catch (Exception exp) {
                cvPromotion.setVisibility(View.GONE);
                exp.printStackTrace();
            }
        } else {
            cvPromotion.setVisibility(View.GONE);
        }

        //Update Main Layout
        showOrHideElements(true, true, "");

        //Display Rate-Us Dialog
        int ratingCounter = PreferencesHelper.getVehicleRatingCount();
        // The stored count is read before it is increased, so with the global flag on the dialog
        // is scheduled 3.5 seconds later on counts 0, 3, 6 and so on. The count grows on each full
        // render, including relaunches after verification.
        if (GlobalReferenceEngine.showRatingDialog && ratingCounter % 3 == 0)
            mHandler.postDelayed(() -> DialogHelper.rateUsDialog(this), 3500);
        PreferencesHelper.setVehicleRatingCount(ratingCounter + 1);

        //Open pending code with validate response
        if (!Utils.isNullOrEmpty(codeToSend)) {
            // Opens the verification dialog named by the launcher; other values are ignored.
            if (codeToSend.equalsIgnoreCase("engine_chassis_screen"))
                openValidateRc();
            else if (codeToSend.equalsIgnoreCase("otp_verify"))
                openDocVerification();
        }
    }

    /**
     * Hides a row's first child, treated here as its separator, when no row has been shown above
     * it. With a counter of 1 or more, or a row without children, nothing changes, and a hidden
     * separator is not shown again here.
     */
    private void showOrHideViewSeparator(LinearLayout parentView, int separatorCounter) {
        if (separatorCounter <= 0 && parentView.getChildAt(0) != null)
            parentView.getChildAt(0).setVisibility(View.GONE);
    }

    /**
     * Uses the registration number from the intent, not the record's, and derives SEARCH_TYPE from
     * it with getSearchTypeByNo. This screen stays open underneath.
     */
    private void initCheckChallanListener() {
        Intent intent = new Intent(this, SearchResultLoaderActivity.class);
        intent.putExtra("REGISTRATION_NO", registrationNo);
        intent.putExtra("SEARCH_TYPE", Utils.getSearchTypeByNo(registrationNo));
        intent.putExtra("ACTION", "SAVE");
        startActivity(intent);
    }

    /**
     * Logs the tap and opens the resale calculator with no extras.
     */
    private void initCheckPriceListener() {
        GlobalTracker.from(this).sendSelectButtonEvent("CHECK_PRICE");
        Intent intent = new Intent(this, ResaleValueCalculatorActivity.class);
        startActivity(intent);
    }

    /**
     * Play store links in https, http or market form go to openWebPage; other URLs open in a
     * browser tab with a custom fallback, passing the browser-exit-ad flag.
     */
    private void initUrlClickListener(String actionUrl) {
        if (actionUrl.startsWith("https://play.google.com") || actionUrl.startsWith("http://play.google.com") || actionUrl.startsWith("market://"))
            Utils.openWebPage(this, actionUrl);
        else
            Utils.openBrowserTabWithCustomFallback(this, actionUrl, GlobalReferenceEngine.showBrowserExitAd);
    }

    /**
     * Opens a contact flow whose subject carries the registration number, app name and version
     * name; the body starts with blank lines above the device data.
     */
    private void initReportInaccuracyListener() {
        GlobalTracker.from(this).sendSelectButtonEvent("REPORT_INACCURACY");
        String subject = getString(R.string.vehicle_feedback_email_subject, registrationNo, getString(R.string.app_name), Utils.getAppVersionName(this));
        String body = "\n\n\n\n" + Utils.getDeviceData();
        Utils.contactUs(VehicleDetailsActivity.this, subject, body);
    }

    /**
     * Opens the RC validation dialog for the current registration and response. Success needs
     * nothing here; a LOGOUT result shows a login toast, DASHBOARD moves on to document OTP
     * verification, and any other result shows the returned message or the generic error.
     */
    private void openValidateRc() {
        RxDialogHelper.openValidateRc(this, nextAppConfig, registrationNo, response, new RxDialogHelper.RxValidateCallback() {
            @Override
            public void onValidateSuccess(VehicleDetailsResponse vehicleDetailsResponse) {
                //Do nothing.
            }

            @Override
            public void onValidateError(String result, String msg, VehicleDetailsResponse vehicleDetailsResponse) {
                if (result.equalsIgnoreCase("LOGOUT")) {
                    ToastHelper.showToast(VehicleDetailsActivity.this, "You need to login to use this feature", false);
                } else if (result.equalsIgnoreCase("DASHBOARD")) {
                    openDocVerification();
                } else {
                    ToastHelper.showToast(VehicleDetailsActivity.this, Utils.isNullOrEmpty(msg) ? getString(R.string.error_message) : msg, false);
                }
            }
        });
    }

    /**
     * Same result handling as openValidateRc, but the engine and RC numbers are passed straight to
     * the helper, which takes engineNo before rcNumber, the reverse of this method's parameter
     * order.
     */
    private void validateRcDirectly(String rcNumber, String engineNo) {
        RxDialogHelper.validateRcDirectly(this, nextAppConfig, registrationNo, engineNo, rcNumber, response, new RxDialogHelper.RxValidateCallback() {
            @Override
            public void onValidateSuccess(VehicleDetailsResponse vehicleDetailsResponse) {
                //Do nothing.
            }

            @Override
            public void onValidateError(String result, String msg, VehicleDetailsResponse vehicleDetailsResponse) {
                if (result.equalsIgnoreCase("LOGOUT")) {
                    ToastHelper.showToast(VehicleDetailsActivity.this, "You need to login to use this feature", false);
                } else if (result.equalsIgnoreCase("DASHBOARD")) {
                    openDocVerification();
                } else {
                    ToastHelper.showToast(VehicleDetailsActivity.this, Utils.isNullOrEmpty(msg) ? getString(R.string.error_message) : msg, false);
                }
            }
        });
    }

    /**
     * Document OTP verification. Only a non-null response with status code 200 is saved and shown;
     * anything else, and each error callback, ends in a toast with the returned message or the
     * generic error.
     */
    private void openDocVerification() {
        RxDialogHelper.openDocOtpVerification(this, nextAppConfig, registrationNo, response, new RxDialogHelper.RxVerificationCallback() {
            @Override
            public void onVerificationSuccess(VehicleDetailsResponse res) {
                if (res != null && res.getStatusCode() == 200) {
                    saveAndStartVehicleDetailsActivity(res);
                } else {
                    ToastHelper.showToast(VehicleDetailsActivity.this, getString(R.string.error_message), false);
                }
            }

            @Override
            public void onVerificationError(String result, String msg, VehicleDetailsResponse vehicleDetailsResponse) {
                if (!Utils.isNullOrEmpty(msg)) {
                    ToastHelper.showToast(VehicleDetailsActivity.this, msg, false);
                } else {
                    ToastHelper.showToast(VehicleDetailsActivity.this, getString(R.string.error_message), false);
                }
            }
        });
    }


    /**
     * Stores a verified response and restarts this screen with it. The saved record for the
     * registration is deleted and then saved again as Gson JSON, and the recent-search row is
     * created if missing and given the new owner name. Any exception there goes to Crashlytics,
     * and the relaunch still happens.
     */
    private void saveAndStartVehicleDetailsActivity(VehicleDetailsResponse response) {
        this.response = response; //Initialize the updated response.

        try {
            //Save Vehicle Details Info
            VehicleDetailsTableAdapter historyDbAdapter = new VehicleDetailsTableAdapter(this);
            historyDbAdapter.deleteHistoryByArgs(registrationNo);
            historyDbAdapter.saveVehicleDetails(registrationNo, new Gson().toJson(response));
            //Update Recent Search Record
            SearchVehicleHistoryTableAdapter tableAdapter = new SearchVehicleHistoryTableAdapter(this);
            SearchVehicleHistory history = tableAdapter.getSearchVehicleHistoryByDetails(registrationNo, true);
            if (history == null) {
                history = new SearchVehicleHistory();
                history.setRegistrationNo(registrationNo);
            }
            history.setName(response.getDetails().getOwnerName());
            tableAdapter.insertSearchVehicleHistory(history, true);
        } catch (Exception exp) {
            FirebaseCrashlytics.getInstance().recordException(exp);
        }

        // The new instance gets data_fetch_status data_available, which managePageElements treats
        // as a render of VEHICLE_DETAILS_DATA. AD_SHOWN and code_to_send are not set, so they read
        // as false and null there.
        Intent intent = new Intent(this, VehicleDetailsActivity.class);
        intent.putExtra("REGISTRATION_NO", registrationNo);
        intent.putExtra("ACTION", actionName);
        intent.putExtra("TYPE", type);
        intent.putExtra("VEHICLE_DETAILS_DATA", response);
        intent.putExtra("data_fetch_status", "data_available");
        startActivity(intent);
        finish();
    }

    /**
     * Shows both refresh rows and sends their taps to initRefreshDataListener.
     */
    private void initRefreshData() {
        cvRefreshData.setVisibility(View.VISIBLE);
        cvRefreshDataG1.setVisibility(View.VISIBLE);
        cvRefreshData.setOnClickListener(v -> initRefreshDataListener());
        cvRefreshDataG1.setOnClickListener(v -> initRefreshDataListener());
    }

    /**
     * Picks the refresh path from the configs. With appConfig login enabled, a logged-out user
     * goes to LoginActivity and nothing else happens, while a logged-in one falls through to a
     * plain refresh. With the Next config enabled and a prefix node, a missing login, mobile
     * number or customer token opens a login screen for result 1001, otherwise a scrape refresh
     * starts. With neither, a plain refresh starts.
     */
    private void initRefreshDataListener() {
        if (appConfig != null && appConfig.isLoginEnable()) {
            if (!PreferencesHelper.isUserLoggedIn()) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                return;
            }
        } else if (nextAppConfig != null && nextAppConfig.isLoginEnable() && !Utils.isNullOrEmpty(nextAppConfig.getPrefixNode())) {
            if (!PreferencesHelper.isNextUserLoggedIn() || Utils.isNullOrEmpty(PreferencesHelper.getNextMobileNumber()) || Utils.isNullOrEmpty(PreferencesHelper.getNextCustomerToken())) {
                // EncrypterUtils classifies the Next config: NextGenV1 is checked before NextGen,
                // and the plain Next login is the default. Each login screen gets the registration
                // number and DATA_TYPE COMPLETE.
                if (EncrypterUtils.isNextGenV1(nextAppConfig)) {
                    startActivityForResult(new Intent(this, NextGenV1LoginActivity.class)
                            .putExtra("REGISTRATION_NO", registrationNo)
                            .putExtra("DATA_TYPE", "COMPLETE"), 1001);
                } else if (EncrypterUtils.isNextGen(nextAppConfig)) {
                    startActivityForResult(new Intent(this, NextGenLoginActivity.class)
                            .putExtra("REGISTRATION_NO", registrationNo)
                            .putExtra("DATA_TYPE", "COMPLETE"), 1001);
                } else {
                    startActivityForResult(new Intent(this, NextLoginActivity.class)
                            .putExtra("REGISTRATION_NO", registrationNo)
                            .putExtra("DATA_TYPE", "COMPLETE"), 1001);
                }
            } else {
                refreshData = true;
                startSearchVehicleDetailsLoaderActivity(true);
            }
            // Returns so the plain refresh below does not run as well.
            return;
        }
        refreshData = true;
        startSearchVehicleDetailsLoaderActivity(false);
    }

    /**
     * Offers the full-name option only when the global flag allows it and the owner name is
     * missing or contains an asterisk; a complete name without an asterisk leaves the rows
     * untouched.
     */
    private void initShowFullName(VehicleDetails vehicleDetails) {
        if (!GlobalReferenceEngine.showFullNameAvailable) {
            return;
        }
        if (!Utils.isNullOrEmpty(vehicleDetails.getOwnerName()) && !vehicleDetails.getOwnerName().contains("*")) {
            return;
        }
        cvShowFullName.setVisibility(View.VISIBLE);
        cvShowFullNameG1.setVisibility(View.VISIBLE);
        cvShowFullName.setOnClickListener(v -> initShowFullNameListener());
        cvShowFullNameG1.setOnClickListener(v -> initShowFullNameListener());
    }

    /**
     * Acts only under the Next login config. A user missing login, mobile number or token is sent
     * to a login screen for result 1001. Otherwise, when the record carries an ecNo,
     * EncryptionHandler decodes it and it is split on #; the first part is used as the engine
     * number and the second as the RC number for direct validation. Fewer than two parts, or no
     * ecNo, opens the validation dialog instead.
     */
    private void initShowFullNameListener() {
        if (nextAppConfig != null && nextAppConfig.isLoginEnable() && !Utils.isNullOrEmpty(nextAppConfig.getPrefixNode())) {
            if (!PreferencesHelper.isNextUserLoggedIn() || Utils.isNullOrEmpty(PreferencesHelper.getNextMobileNumber()) || Utils.isNullOrEmpty(PreferencesHelper.getNextCustomerToken())) {
                if (EncrypterUtils.isNextGenV1(nextAppConfig)) {
                    startActivityForResult(new Intent(this, NextGenV1LoginActivity.class)
                            .putExtra("REGISTRATION_NO", registrationNo)
                            .putExtra("DATA_TYPE", "COMPLETE"), 1001);
                } else if (EncrypterUtils.isNextGen(nextAppConfig)) {
                    startActivityForResult(new Intent(this, NextGenLoginActivity.class)
                            .putExtra("REGISTRATION_NO", registrationNo)
                            .putExtra("DATA_TYPE", "COMPLETE"), 1001);
                } else {
                    startActivityForResult(new Intent(this, NextLoginActivity.class)
                            .putExtra("REGISTRATION_NO", registrationNo)
                            .putExtra("DATA_TYPE", "COMPLETE"), 1001);
                }
            } else if (response != null && response.getDetails() != null && !Utils.isNullOrEmpty(response.getDetails().getEcNo())) {
                String[] parts = EncryptionHandler.decode(response.getDetails().getEcNo()).split("#");
                if (parts.length < 2) {
                    openValidateRc();
                } else {
                    validateRcDirectly(parts[1], parts[0]);
                }
            } else {
                openValidateRc();
            }
        }
    }

    /**
     * A Next login for request 1001 that ends with RESULT_NEXT_LOGIN starts a scrape refresh,
     * which finishes this screen; any other result shows the login-required toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == NextLoginBaseActivity.RESULT_NEXT_LOGIN) {
            refreshData = true;
            startSearchVehicleDetailsLoaderActivity(true);
        } else {
            ToastHelper.showToast(this, "Login is required to use this feature", false);
        }
    }

    //Additional UI
    private void setupCoverUi(VehicleDetails vehicleDetails) {
        // identifyVehicleType returns a drawable resource id, used as the image itself or as the
        // placeholder and error image.
        ImageView coverImageView = findViewById(R.id.ivVehicleCoverImage);
        int vehicleType = vehicleDetails.identifyVehicleType();
        // A blank image URL, which the image loader refuses, also gets the drawable alone.
        if (vehicleDetails.getVehicleInfo() == null || Utils.isNullOrEmpty(vehicleDetails.getVehicleInfo().getImageUrl())) {
            coverImageView.setImageResource(vehicleType);
        } else {
            Picasso.with(this).load(vehicleDetails.getVehicleInfo().getImageUrl()).placeholder(vehicleType).error(vehicleType).into(coverImageView);
        }
    }

    /**
     * The error panel shows unless both flags are true, and the content shows only then. Each
     * unsuccessful call also loads a medium-rectangle ad into betweenAdEmpty.
     */
    private void showOrHideElements(boolean status, boolean isSuccess, String result) {
        errorContainer.setVisibility(status && isSuccess ? View.GONE : View.VISIBLE);
        contentLayout.setVisibility(status && isSuccess ? View.VISIBLE : View.GONE);
        if (!isSuccess)
            Constants.initializeBottomAdUnit(this, R.id.betweenAdEmpty, "MEDIUM_RECTANGLE", "ca-app-pub-0000000000000000/0000000000");
    }

    //Action OptionsMenu Action Handling
    public void shareTo3rdPartyApps() {
        // Without details a share-error toast is shown. Otherwise share_vehicle_detail is filled
        // with nine fields in a fixed order, and the chooser lets the user pick any app that
        // accepts plain text.
        if (response == null || response.getDetails() == null) {
            ToastHelper.showToast(this, getString(R.string.share_error), true);
            return;
        }

        VehicleDetails vehicleDetails = response.getDetails();
        String message = String.format(getString(R.string.share_vehicle_detail),
                vehicleDetails.getRegistrationNo(), vehicleDetails.getOwnerName(),
                vehicleDetails.getRegistrationAuthority(), vehicleDetails.getRegistrationDate(),
                vehicleDetails.getMakerModel(), vehicleDetails.getVehicleClass(),
                vehicleDetails.getFuelType(), vehicleDetails.getChassisNo(),
                vehicleDetails.getEngineNo());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(intent, "Share with"));
    }

    private void shareToWhatsApp() {
        // Same message as shareTo3rdPartyApps, but aimed at the com.whatsapp package; if no
        // activity handles it, the exception is logged to Crashlytics and a toast says the app is
        // missing.
        if (response == null || response.getDetails() == null) {
            ToastHelper.showToast(this, getString(R.string.share_error), true);
            return;
        }

        VehicleDetails vehicleDetails = response.getDetails();
        String message = String.format(getString(R.string.share_vehicle_detail),
                vehicleDetails.getRegistrationNo(), vehicleDetails.getOwnerName(),
                vehicleDetails.getRegistrationAuthority(), vehicleDetails.getRegistrationDate(),
                vehicleDetails.getMakerModel(), vehicleDetails.getVehicleClass(),
                vehicleDetails.getFuelType(), vehicleDetails.getChassisNo(),
                vehicleDetails.getEngineNo());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            startActivity(intent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastHelper.showToast(this, "WhatsApp not installed on your device.", true);
        }
    }

    /**
     * Two modes. With the exit interstitial off and an ad already shown, the first back press may
     * open the insurance reminder sheet instead of leaving, when the flag is on and the record has
     * an upto date and a renew URL. Choosing later calls onBackPressed again, and since
     * isInsuranceReminderShown is then true, that call leaves the screen. In the other mode a
     * loaded interstitial is shown instead of leaving, and with no ad loaded the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (!GlobalReferenceEngine.showExitInterstitialAd && adShown) {
            if (GlobalReferenceEngine.showExitInsuranceReminder && !isInsuranceReminderShown && response != null && response.getDetails() != null && !Utils.isNullOrEmpty(response.getDetails().getInsuranceUpto()) && !Utils.isNullOrEmpty(response.getDetails().getRenewInsuranceUrl())) {
                new ExitInsuranceReminderBottomSheet()
                        .setInsuranceExpiry(response.getDetails().getInsuranceUpto())
                        .setRenewInsuranceUrl(RequestHelper.bindSpecificUrlParams(response.getDetails().getRenewInsuranceUrl(), response.getDetails().getRegistrationNo(), response.getDetails().getRegistrationDate(), response.getDetails().getMakerModel(), ""))
                        .setRenewListener(new ExitInsuranceReminderBottomSheet.OnRenewListener() {
                            @Override
                            public void onRenewNow() { }
                            @Override
                            public void onRenewLater() {
                                onBackPressed();
                            }
                        }).show(getSupportFragmentManager(), "ExitInsuranceReminderBottomSheet");
                // Set right after show, so any later back press, including the one from
                // onRenewLater, skips the sheet.
                isInsuranceReminderShown = true;
            } else {
                super.onBackPressed();
                finish();
            }
        } else {
            InterstitialAd ad = getInterstitialAd();
            if (ad != null && (BaseApplication.VEHICLE_DETAILS_SCREEN_VIEW_COUNTER == 1 || (BaseApplication.VEHICLE_DETAILS_SCREEN_VIEW_COUNTER % 1) == 0)) {
                ad.show(this);
            } else {
                super.onBackPressed();
                finish();
            }
        }
    }

    /**
     * Inflates the share menu, whose rate, report and share items are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_vehicle_details, menu);
        return true;
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so it gets the same ad and reminder
     * handling as the back key. Each item, handled or not, returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_rate_us:
                GlobalTracker.from(this).sendSelectButtonEvent("RATE_APP");
                DialogHelper.rateUsDialog(VehicleDetailsActivity.this);
                break;
            case R.id.action_report:
                initReportInaccuracyListener();
                break;
            case R.id.action_share:
                GlobalTracker.from(this).sendSelectButtonEvent("SHARE_VEHICLE_DETAILS");
                shareTo3rdPartyApps();
                break;
            default:
                super.onOptionsItemSelected(item);
        }
        return true;
    }
}
