/*
 * Shows traffic challan results for the registration number passed in the launching Intent,
 * choosing between a result list, a "no challans" state, a network error and a generic error from
 * the status string sent by the caller. onCreate reads the extras and binds views, then
 * managePageElements picks the state; only the success path runs handleResponse, which fills the
 * RecyclerView and wires the receipt callbacks. Receipt lookups, refresh and login all pass
 * through the same login-config check, which either calls NextChallanApiRequest directly, opens
 * the login screen for request code 1001, or relaunches SearchResultLoaderActivity. Fetched
 * receipts are cached per challan number, and back navigation may show an interstitial ad or a
 * one-time payment reminder sheet before closing.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.events.ReceivedEvent;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.next.api.NextChallanApiRequest;
import com.next.api.models.NextAppConfig;
import com.next.api.response.ChallanDetailsResult;
import com.next.api.utils.EncrypterUtils;
import com.squareup.picasso.Picasso;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.ChallanDetailsRecyclerViewAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.IChallanReceiptsListener;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ChallanDetails;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ChallanDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetails;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.DialogHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ExitChallanPaymentReminderBottomSheet;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.RequestHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on BaseActivity for loadInterstitialAd and getInterstitialAd, which pair up here: the ad
 * is requested in onCreate and shown, if loaded, in onBackPressed.
 */
public class ChallanDetailsActivity extends BaseActivity {

    /**
     * Created with the activity on the main thread, so the no-argument constructor binds it to the
     * main looper; it is used only to delay the rating dialog.
     */
    Handler mHandler = new Handler();
    /**
     * Deserialized from the CHALLAN_DETAILS_DATA extra and may be null; it is also forwarded to
     * the loader and login screens so they receive the current data.
     */
    private ChallanDetailsResponse response;
    private RecyclerView recyclerView;
    private View errorContainer;
    private Button btnAction, btnNegativeAction;
    private TextView txvTitle, txvSubTitle;
    private ImageView errorImage;
    /**
     * All read from Intent extras and any may be null; dataFetchStatus is reset to "" whenever the
     * loader is relaunched.
     */
    private String registrationNo, searchType, actionName, dataFetchStatus, dataFetchStatusMessage;
    private LinearLayout contentLayout;
    private CardView cvVehicleDetails, btnCheckVehicleDetails;
    private CardView cvOwnershipDetails;
    private LinearLayout cvTopInsuranceExpiry;
    private TextView txvOwnerNameG1Value, txvRegistrationNoValue, txvOwnershipG1Value;
    private TextView txvInsuranceExpiry, lytRenewInsurance, txvChallanDisclaimer;
    /**
     * Read once when the activity is constructed; if it is null, refresh falls back to a plain
     * reload and receipt requests only show an error toast.
     */
    private final NextAppConfig nextAppConfig = GlobalReferenceEngine.getNextAppConfig();
    /**
     * isChallanReminderShown limits the exit payment reminder to one showing per activity
     * instance; adShown comes from the AD_SHOWN extra and defaults to false.
     */
    private boolean isChallanReminderShown = false, adShown;
    /**
     * Filled only by onReceiptSuccess, keyed by challan number; a later tap reuses the cached URL,
     * or requests again if the needed URL of that result is empty.
     */
    Map<String, ChallanDetailsResult> challanNoReceipts = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challan_details_new);
        // These keys must match what the caller puts in the Intent; the cast below throws
        // ClassCastException if CHALLAN_DETAILS_DATA holds another Serializable type.
        registrationNo = getIntent().getStringExtra("REGISTRATION_NO");
        searchType = getIntent().getStringExtra("SEARCH_TYPE");
        actionName = getIntent().getStringExtra("ACTION");
        dataFetchStatus = getIntent().getStringExtra("data_fetch_status");
        dataFetchStatusMessage = getIntent().getStringExtra("data_fetch_status_message");
        response = (ChallanDetailsResponse) getIntent().getSerializableExtra("CHALLAN_DETAILS_DATA");
        adShown = getIntent().getBooleanExtra("AD_SHOWN", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Falls back to an empty title when no registration number was passed.
        String regNoText;
        if (!Utils.isNullOrEmpty(registrationNo)) {
            regNoText = registrationNo;
        } else {
            regNoText = "";
        }

        // Process-wide counter of how many times this screen was created; it is incremented before
        // the ad check, so the first open sees the value 1.
        BaseApplication.CHALLAN_DETAILS_SCREEN_VIEW_COUNTER++;
        Constants.initializeBottomAdUnit(ChallanDetailsActivity.this, R.id.fragment_container, "ADAPTIVE_BANNER", "ca-app-pub-0000000000000000/0000000001");
        // The same GlobalReferenceEngine.showExitInterstitialAd and adShown pair is checked again
        // in onBackPressed to choose between showing this interstitial and the payment reminder
        // sheet.
        if ((GlobalReferenceEngine.showExitInterstitialAd || !adShown) && (BaseApplication.CHALLAN_DETAILS_SCREEN_VIEW_COUNTER == 1 || BaseApplication.CHALLAN_DETAILS_SCREEN_VIEW_COUNTER % 1 == 0)) {
            loadInterstitialAd("ca-app-pub-0000000000000000/0000000002");
        }

        // The custom title view inside the toolbar carries the registration number, since the
        // default action bar title is switched off above.
        TextView actionBarText = toolbar.findViewById(R.id.action_bar_title);
        actionBarText.setText(regNoText);

        errorContainer = findViewById(R.id.errorContainer);
        contentLayout = findViewById(R.id.contentLayout);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);
        btnNegativeAction = findViewById(R.id.negativeActionButton);
        txvChallanDisclaimer = findViewById(R.id.txvChallanDisclaimer);
        recyclerView = findViewById(R.id.recyclerView);
        cvVehicleDetails = findViewById(R.id.cvVehicleDetails);
        btnCheckVehicleDetails = findViewById(R.id.btnCheckVehicleDetails);
        cvOwnershipDetails = findViewById(R.id.cvOwnershipDetails);
        cvTopInsuranceExpiry = findViewById(R.id.cvTopInsuranceExpiry);
        txvOwnerNameG1Value = findViewById(R.id.ownerNameG1Value);
        txvRegistrationNoValue = findViewById(R.id.registrationNoValue);
        txvOwnershipG1Value = findViewById(R.id.ownershipG1Value);
        txvInsuranceExpiry = findViewById(R.id.txvInsuranceExpiry);
        lytRenewInsurance = findViewById(R.id.lytRenewInsurance);

        // Must run after every view above is bound, because each branch of managePageElements
        // writes to those views.
        managePageElements();
    }

    /**
     * Status values are compared ignoring case: null or empty relaunches the loader,
     * "no_internet", "no_data_available" and "error" each set up the error container, and any
     * other value counts as success if details exist. For example, a status of "SUCCESS" with two
     * challan entries ends in handleResponse with the list visible.
     */
    private void managePageElements() {
        if (Utils.isNullOrEmpty(dataFetchStatus)) {
            // No status means this screen was opened without a finished fetch, so control goes
            // back to the loader and this screen is finished.
            startSearchResultLoaderActivity(false, false);
        } else if (dataFetchStatus.equalsIgnoreCase("no_internet")) {
            showOrHideElements(false, false, getString(R.string.app_internet_msg));
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.no_network_message));
            btnAction.setText(getString(R.string.btn_retry));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(v -> startSearchResultLoaderActivity(false, false));

            // The "pay now instead" action appears only when a pay URL is configured; only the
            // registration number is bound into it, the other three parameters are empty.
            if (!Utils.isNullOrEmpty(GlobalReferenceEngine.payChallanUrl)) {
                btnNegativeAction.setText(getString(R.string.txt_pay_now_instead));
                btnNegativeAction.setVisibility(View.VISIBLE);
                btnNegativeAction.setOnClickListener(v -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(GlobalReferenceEngine.payChallanUrl, registrationNo, "", "", "")));
            }
        } else if (dataFetchStatus.equalsIgnoreCase("no_data_available")) {
            // showOrHideElements with isSuccess false hides the disclaimer, so it has to run
            // before the disclaimer is made visible again further down; reversing the order would
            // leave it hidden.
            showOrHideOwnershipDetailsUI();
            showOrHideElements(true, false, dataFetchStatusMessage);
            errorImage.setImageResource(R.drawable.thumbs_up);
            txvTitle.setText(getString(R.string.yippee));
            txvSubTitle.setText(dataFetchStatusMessage);
            btnAction.setVisibility(View.GONE);
            btnNegativeAction.setVisibility(View.GONE);
            txvChallanDisclaimer.setVisibility(View.VISIBLE);
        } else if (dataFetchStatus.equalsIgnoreCase("error")) {
            showOrHideElements(true, false, dataFetchStatusMessage);
            // Both branches use the same title; only the subtitle switches to the generic text
            // when no message was passed.
            if (Utils.isNullOrEmpty(dataFetchStatusMessage)) {
                txvTitle.setText(getString(R.string.oops));
                txvSubTitle.setText(getString(R.string.no_challan_info));
            } else {
                txvTitle.setText(getString(R.string.oops));
                txvSubTitle.setText(dataFetchStatusMessage);
            }
            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(v -> startSearchResultLoaderActivity(false, false));

            if (!Utils.isNullOrEmpty(GlobalReferenceEngine.payChallanUrl)) {
                btnNegativeAction.setText(getString(R.string.txt_pay_now_instead));
                btnNegativeAction.setVisibility(View.VISIBLE);
                btnNegativeAction.setOnClickListener(v -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(GlobalReferenceEngine.payChallanUrl, registrationNo, "", "", "")));
            }
        } else {
            // A null response, null details and an empty list all end in the same "no result"
            // state, whose main button goes back instead of retrying.
            if (response == null || response.getDetails() == null || response.getDetails().isEmpty()) {
                showOrHideOwnershipDetailsUI();
                showOrHideElements(true, false, dataFetchStatusMessage);
                errorImage.setImageResource(R.drawable.surprised);
                txvTitle.setText(getString(R.string.oops));
                txvSubTitle.setText(getString(R.string.no_result_found_challan_info));
                btnAction.setText(getString(R.string.btn_go_back_search_again));
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setOnClickListener(v -> onBackPressed());

                if (!Utils.isNullOrEmpty(GlobalReferenceEngine.payChallanUrl)) {
                    btnNegativeAction.setText(getString(R.string.txt_pay_now_instead));
                    btnNegativeAction.setVisibility(View.VISIBLE);
                    btnNegativeAction.setOnClickListener(v -> initUrlClickListener(RequestHelper.bindSpecificUrlParams(GlobalReferenceEngine.payChallanUrl, registrationNo, "", "", "")));
                }
            } else {
                // handleResponse already calls showOrHideElements(true, true, ""), so the next
                // line only sets the same visibility again.
                handleResponse(response.getDetails());
                showOrHideElements(true, true, "");
            }
        }
    }

    /**
     * This screen is finished unless keepScreen is true. Refresh and login callers pass true, so
     * this screen stays on the back stack under the loader. The status is cleared first, so a
     * later managePageElements call would treat it as "no status yet".
     */
    private void startSearchResultLoaderActivity(boolean firstScrape, boolean keepScreen) {
        dataFetchStatus = "";
        // When offline, only the container visibility changes and the method returns before
        // finish, so this screen stays open with its earlier texts even though its status has
        // already been cleared.
        if (!Utils.isNetworkConnected(ChallanDetailsActivity.this)) {
            showOrHideElements(false, false, getString(R.string.app_internet_msg));
            return;
        }
        Intent appIntent = new Intent(ChallanDetailsActivity.this, SearchResultLoaderActivity.class);
        appIntent.putExtra("REGISTRATION_NO", registrationNo)
                .putExtra("SEARCH_TYPE", searchType)
                .putExtra("ACTION", actionName);
        // firstScrape tells the loader to start with a scrape and hands it the current response as
        // DATA; otherwise only the search identifiers are passed.
        if (firstScrape) {
            appIntent.putExtra("NEXT", "SCRAPE")
                    .putExtra("DATA", response);
        }
        startActivity(appIntent);
        if (!keepScreen) finish();
    }

    /**
     * Expects the detail list from the success branch; a null list switches to the error
     * container. Otherwise it sets up the ownership and vehicle cards, the challan list, two
     * in-content ad slots and the rating counter.
     */
    private void handleResponse(List<ChallanDetails> details) {
        if (details == null) {
            showOrHideElements(true, false, getString(R.string.error_message));
            return;
        }

        showOrHideOwnershipDetailsUI();
        showOrHideCheckVehicleDetailsUI();

        recyclerView.setLayoutManager(new LinearLayoutManager(ChallanDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        // Turns off the list's own nested scrolling; setHasFixedSize tells the RecyclerView that
        // item changes do not alter its size.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // Challan receipts (type "CR") use pdf_url and payment receipts (type "PR") use
        // receipt_url; a cached result lacking the needed URL triggers a fresh request instead of
        // opening nothing.
        ChallanDetailsRecyclerViewAdapter adapter = new ChallanDetailsRecyclerViewAdapter(this, details, new IChallanReceiptsListener() {
            @Override
            public void onChallanReceipt(String challanNo) {
                ChallanDetailsResult result = challanNoReceipts.get(challanNo);
                if (result != null && !Utils.isNullOrEmpty(result.getPdf_url())) {
                    Utils.openBrowserTabWithCustomFallback(ChallanDetailsActivity.this, result.getPdf_url(), false);
                } else {
                    initChallanReceiptsListener("CR", challanNo);
                }
            }

            @Override
            public void onPaymentReceipt(String challanNo) {
                ChallanDetailsResult result = challanNoReceipts.get(challanNo);
                if (result != null && !Utils.isNullOrEmpty(result.getReceipt_url())) {
                    Utils.openBrowserTabWithCustomFallback(ChallanDetailsActivity.this, result.getReceipt_url(), false);
                } else {
                    initChallanReceiptsListener("PR", challanNo);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Two medium-rectangle ads fill the betweenAd and betweenAd1 slots, which are loaded only
        // on this success path.
        Constants.initializeBottomAdUnit(ChallanDetailsActivity.this, R.id.betweenAd, "MEDIUM_RECTANGLE", "ca-app-pub-0000000000000000/0000000001");
        Constants.initializeBottomAdUnit(ChallanDetailsActivity.this, R.id.betweenAd1, "MEDIUM_RECTANGLE", "ca-app-pub-0000000000000000/0000000001");
        showOrHideElements(true, true, "");

        // Ask for a rating on every third successful challan result
        int currentRatingCount = PreferencesHelper.getChallanRatingCount();
        if (GlobalReferenceEngine.showRatingDialog && currentRatingCount % 3 == 0) {
            mHandler.postDelayed(() -> DialogHelper.rateUsDialogChallan(ChallanDetailsActivity.this), 3500);
        }
        PreferencesHelper.setChallanRatingCount(currentRatingCount + 1);
    }

    /**
     * The ownership card needs both owner data in the response and a search type of "RC", ignoring
     * case; every other case hides it. An ownership text that already contains "owner" in any case
     * is shown as it is, any other text is converted by Utils.getOwnershipString.
     */
    private void showOrHideOwnershipDetailsUI() {
        if (response != null && response.getOwnerData() != null && !Utils.isNullOrEmpty(searchType) && searchType.equalsIgnoreCase("RC")) {
            cvOwnershipDetails.setVisibility(View.VISIBLE);
            VehicleDetails vehicleDetails = response.getOwnerData();
            setupCoverUi(vehicleDetails);
            txvOwnerNameG1Value.setText(vehicleDetails.getOwnerName());
            txvRegistrationNoValue.setText(vehicleDetails.getRegistrationNo());
            if (Utils.isNullOrEmpty(vehicleDetails.getOwnershipDesc())) {
                txvOwnershipG1Value.setVisibility(View.GONE);
            } else {
                txvOwnershipG1Value.setVisibility(View.VISIBLE);
                if (vehicleDetails.getOwnershipDesc().toLowerCase().contains("owner")) {
                    txvOwnershipG1Value.setText(vehicleDetails.getOwnershipDesc());
                } else {
                    txvOwnershipG1Value.setText(Utils.getOwnershipString(vehicleDetails.getOwnershipDesc()));
                }
            }
            // The insurance banner needs a non-empty insuranceExpiry and an insuranceUpto that is
            // not empty or NA; when expiry is set but upto is NA, the banner keeps whatever
            // visibility it had. The advance flag picks the reminder colour and format, otherwise
            // the warning ones.
            if (!Utils.isNullOrEmpty(vehicleDetails.getInsuranceExpiry())) {
                if (!Utils.isNullOrEmptyOrNA(vehicleDetails.getInsuranceUpto())) {
                    cvTopInsuranceExpiry.setVisibility(View.VISIBLE);
                    if (vehicleDetails.isAdvanceInsuranceExpiry()) {
                        cvTopInsuranceExpiry.setBackgroundColor(ContextCompat.getColor(ChallanDetailsActivity.this, R.color.reminder_layout_background_color));
                        txvInsuranceExpiry.setText(getString(R.string.format_advance_insurance_expiry, vehicleDetails.getInsuranceUpto()));
                    } else {
                        cvTopInsuranceExpiry.setBackgroundColor(ContextCompat.getColor(ChallanDetailsActivity.this, R.color.warning_layout_background_color));
                        txvInsuranceExpiry.setText(getString(R.string.format_insurance_expiry, vehicleDetails.getInsuranceUpto()));
                    }

                    // The renew URL gets the registration number, registration date and maker
                    // model bound in, and then goes through the same store-or-browser routing as
                    // every other link.
                    lytRenewInsurance.setOnClickListener(v -> {
                        String insuranceUrl = RequestHelper.bindSpecificUrlParams(vehicleDetails.getRenewInsuranceUrl(), vehicleDetails.getRegistrationNo(), vehicleDetails.getRegistrationDate(), vehicleDetails.getMakerModel(), "");
                        initUrlClickListener(insuranceUrl);
                    });
                }
            } else {
                cvTopInsuranceExpiry.setVisibility(View.GONE);
            }
        } else {
            cvOwnershipDetails.setVisibility(View.GONE);
        }
    }

    /**
     * identifyVehicleType returns a drawable resource id, which is used directly as the image when
     * there is no vehicle info, and as Picasso's placeholder and error image when a remote image
     * URL is loaded.
     */
    private void setupCoverUi(VehicleDetails vehicleDetails) {
        ImageView ivVehicleCoverImage = findViewById(R.id.ivVehicleCoverImage);
        final int vType = vehicleDetails.identifyVehicleType();
        if (vehicleDetails.getVehicleInfo() == null) {
            ivVehicleCoverImage.setImageResource(vType);
        } else {
            Picasso.with(ChallanDetailsActivity.this).load(vehicleDetails.getVehicleInfo().getImageUrl())
                    .placeholder(vType).error(vType).into(ivVehicleCoverImage);
        }
    }

    /**
     * Needs a non-null URL, since startsWith on null throws NullPointerException. Play store links
     * over http or https and market: links go to Utils.openWebPage; everything else opens in a
     * browser tab, with the exit ad controlled by GlobalReferenceEngine.showBrowserExitAd.
     */
    private void initUrlClickListener(String remoteUrl) {
        if (remoteUrl.startsWith("https://play.google.com") || remoteUrl.startsWith("http://play.google.com") || remoteUrl.startsWith("market://")) {
            Utils.openWebPage(ChallanDetailsActivity.this, remoteUrl);
        } else {
            Utils.openBrowserTabWithCustomFallback(ChallanDetailsActivity.this, remoteUrl, GlobalReferenceEngine.showBrowserExitAd);
        }
    }

    /**
     * Login is required only when the config enables it and names a prefix node. A logged-in user
     * with a stored mobile number and token gets a scrape reload that keeps this screen; otherwise
     * the login screen opens for request code 1001 only when isNextGenV1 holds, and nothing
     * happens if it does not. Without that config, a plain reload is started that also keeps this
     * screen.
     */
    private void initRefreshDataListener() {
        if (nextAppConfig != null && nextAppConfig.isLoginEnable() && !Utils.isNullOrEmpty(nextAppConfig.getPrefixNode())) {
            if (PreferencesHelper.isNextUserLoggedIn() && !Utils.isNullOrEmpty(PreferencesHelper.getNextMobileNumber()) && !Utils.isNullOrEmpty(PreferencesHelper.getNextCustomerToken())) {
                startSearchResultLoaderActivity(true, true);
            } else {
                if (EncrypterUtils.isNextGenV1(nextAppConfig)) {
                    startActivityForResult(new Intent(ChallanDetailsActivity.this, NextGenV1LoginActivity.class)
                            .putExtra("REGISTRATION_NO", registrationNo)
                            .putExtra("SEARCH_TYPE", searchType)
                            .putExtra("DATA_CHALLAN", response)
                            .putExtra("SCREEN_NAME", "CHALLAN")
                            .putExtra("DATA_TYPE", "COMPLETE"), 1001);
                }
            }
        } else {
            startSearchResultLoaderActivity(false, true);
        }
    }

    /**
     * Uses the same login gate as refresh. When logged in, it requests the receipt with the stored
     * credentials; when not logged in, it opens login and passes the receipt type as
     * SCREEN_ACTION_TYPE; without login config it only shows an error toast.
     */
    private void initChallanReceiptsListener(String type, String challanNo) {
        if (nextAppConfig != null && nextAppConfig.isLoginEnable() && !Utils.isNullOrEmpty(nextAppConfig.getPrefixNode())) {
            if (PreferencesHelper.isNextUserLoggedIn() && !Utils.isNullOrEmpty(PreferencesHelper.getNextMobileNumber()) && !Utils.isNullOrEmpty(PreferencesHelper.getNextCustomerToken())) {
                // Integer.parseInt throws NumberFormatException if the stored record id is null or
                // not numeric, which would end this call before any request is made.
                NextChallanApiRequest.tryReceiptData(this, nextAppConfig, registrationNo,
                        PreferencesHelper.getNextMobileNumber(),
                        Integer.parseInt(PreferencesHelper.getNextRecordId()),
                        PreferencesHelper.getNextCustomerToken(),
                        PreferencesHelper.getNextDeviceId(),
                        "", "", challanNo, null, new NextChallanApiRequest.NextChallanApiRequestCallback() {
                            @Override
                            public void onRequestSuccess(ChallanDetailsResponse response) {

                            }

                            @Override
                            public void onRequestError(String errorCode, String errorMessage, ChallanDetailsResponse response) {
                                // Prefers the server's message and falls back to the generic error
                                // text when it is empty.
                                ToastHelper.showToast(ChallanDetailsActivity.this, Utils.isNullOrEmpty(errorMessage) ? getString(R.string.error_message) : errorMessage, false);
                            }

                            @Override
                            public void onReceiptSuccess(ChallanDetailsResult result) {
                                // The result is cached before the type check, so a result lacking
                                // the requested URL is still stored, nothing opens, and the next
                                // tap requests it again.
                                challanNoReceipts.put(challanNo, result);
                                if (type.equalsIgnoreCase("CR") && !Utils.isNullOrEmpty(result.getPdf_url())) {
                                    Utils.openBrowserTabWithCustomFallback(ChallanDetailsActivity.this, result.getPdf_url(), false);
                                } else if(type.equalsIgnoreCase("PR") && !Utils.isNullOrEmpty(result.getReceipt_url())) {
                                    Utils.openBrowserTabWithCustomFallback(ChallanDetailsActivity.this, result.getReceipt_url(), false);
                                }
                            }
                        });
            } else {
                if (EncrypterUtils.isNextGenV1(nextAppConfig)) {
                    startActivityForResult(new Intent(ChallanDetailsActivity.this, NextGenV1LoginActivity.class)
                            .putExtra("REGISTRATION_NO", registrationNo)
                            .putExtra("SEARCH_TYPE", searchType)
                            .putExtra("DATA_CHALLAN", response)
                            .putExtra("SCREEN_NAME", "CHALLAN")
                            .putExtra("SCREEN_ACTION_TYPE", type)
                            .putExtra("DATA_TYPE", "COMPLETE"), 1001);
                }
            }
        } else {
            ToastHelper.showToast(this, getString(R.string.error_message), true);
        }
    }

    /**
     * The vehicle details card is shown only for an "RC" search. When this screen was opened with
     * ACTION "SAVE", the button goes back instead of opening a new loader; any new loader it opens
     * is given ACTION "SAVE".
     */
    private void showOrHideCheckVehicleDetailsUI() {
        if (!Utils.isNullOrEmpty(searchType) && searchType.equalsIgnoreCase("RC")) {
            cvVehicleDetails.setVisibility(View.VISIBLE);
            btnCheckVehicleDetails.setOnClickListener(v -> {
                if (!Utils.isNullOrEmpty(actionName) && actionName.equalsIgnoreCase("SAVE")) {
                    onBackPressed();
                } else {
                    Intent intent = new Intent(ChallanDetailsActivity.this, SearchVehicleDetailsLoaderActivity.class);
                    intent.putExtra("REGISTRATION_NO", registrationNo)
                            .putExtra("ACTION", "SAVE");
                    startActivity(intent);
                }
            });
        } else {
            cvVehicleDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Content and disclaimer are visible only when show and isSuccess are both true, and the error
     * container is visible in every other case. For example, (true, false) shows the error
     * container and (true, true) shows the list. Each call with isSuccess false loads the ad in
     * the empty-state slot again.
     */
    private void showOrHideElements(boolean show, boolean isSuccess, String errorMessage) {
        errorContainer.setVisibility((!show || !isSuccess) ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility((show && isSuccess) ? View.VISIBLE : View.GONE);
        txvChallanDisclaimer.setVisibility((show && isSuccess) ? View.VISIBLE : View.GONE);
        if (!isSuccess)
            Constants.initializeBottomAdUnit(ChallanDetailsActivity.this, R.id.betweenAdEmpty, "MEDIUM_RECTANGLE", "ca-app-pub-0000000000000000/0000000001");
    }

    /**
     * Shares a fixed text from the share_challan_detail string resource through the system chooser
     * titled "Share with".
     */
    public void shareTo3rdPartyApps() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_challan_detail));
        startActivity(Intent.createChooser(sendIntent, "Share with"));
    }

    /**
     * Only a result of RESULT_NEXT_LOGIN for request 1001 reloads with a scrape while keeping this
     * screen; every other result, cancellation included, shows the login-required toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == NextLoginBaseActivity.RESULT_NEXT_LOGIN) {
            startSearchResultLoaderActivity(true, true);
        } else {
            ToastHelper.showToast(ChallanDetailsActivity.this, "Login is required to use this feature", false);
        }
    }

    /**
     * Two modes. When exit ads are off and an ad was already shown, the first back press with
     * challan details and a payment URL opens the reminder sheet, and a later press closes the
     * screen. In the other mode a loaded interstitial is shown, and this method does not finish
     * the screen; without one, the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (!GlobalReferenceEngine.showExitInterstitialAd && adShown) {
            if (!isChallanReminderShown && response != null && response.getDetails() != null && !Utils.isNullOrEmpty(response.getChallanPaymentUrl())) {
                ExitChallanPaymentReminderBottomSheet exitBottomSheet = new ExitChallanPaymentReminderBottomSheet();
                exitBottomSheet.setChallanPaymentUrl(RequestHelper.bindSpecificUrlParams(response.getChallanPaymentUrl(), registrationNo, "", "", ""))
                        .setPaymentListener(new ExitChallanPaymentReminderBottomSheet.OnPaymentListener() {
                            @Override
                            public void onPayLater() {
                                // Re-enters onBackPressed; the flag is already set by then, so
                                // this call closes the screen instead of opening the sheet again.
                                onBackPressed();
                            }

                            @Override
                            public void onPayNow() {
                            }
                        });
                exitBottomSheet.show(getSupportFragmentManager(), "ExitChallanPaymentReminderBottomSheet");
                // Set right after show() so that the next back press, or onPayLater, takes the
                // closing path.
                isChallanReminderShown = true;
            } else {
                super.onBackPressed();
                finish();
            }
        } else {
            InterstitialAd interstitialAd = getInterstitialAd();
            if (interstitialAd != null && (BaseApplication.CHALLAN_DETAILS_SCREEN_VIEW_COUNTER == 1 || BaseApplication.CHALLAN_DETAILS_SCREEN_VIEW_COUNTER % 1 == 0)) {
                interstitialAd.show(ChallanDetailsActivity.this);
            } else {
                super.onBackPressed();
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu_details, menu);
        return true;
    }

    /**
     * Returns true for every item, the default case included. Home uses the same back flow as the
     * system back button, and share and refresh each log a tracker event before acting.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_share:
                GlobalTracker.from(this).sendSelectButtonEvent("SHARE_CHALLAN_DETAILS");
                shareTo3rdPartyApps();
                break;
            case R.id.action_refresh:
                GlobalTracker.from(this).sendSelectButtonEvent("REFRESH_CHALLAN_DETAILS");
                initRefreshDataListener();
                break;
            default:
                super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Delivered on the main thread. A "finish" message, in any case, closes this screen; empty and
     * other messages are ignored. Because unregistering happens only in onDestroy, events are
     * received while the screen is stopped too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedEvent(ReceivedEvent event) {
        if (Utils.isNullOrEmpty(event.message)) return;
        if (event.message.equalsIgnoreCase("finish")) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, and EventBus throws if the
        // same subscriber is registered twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the bus drops its reference to this activity once
        // the activity is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
