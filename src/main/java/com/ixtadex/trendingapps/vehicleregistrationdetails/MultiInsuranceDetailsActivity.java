/*
 * Shows one vehicle's insurance details, using data passed in the launching intent, or an error
 * panel chosen by a fetch-status string. onCreate reads the extras, sets up the toolbar and ads
 * and binds the views, then managePageElements picks a panel. On success, handleResponse fills the
 * cards, the insurance-partner selector and the action buttons, and it may open a verification
 * dialog. Every reload goes through startSearchVehicleDetailsLoaderActivity, which relaunches the
 * loader and finishes this screen, or shows the no-internet panel when offline. Refresh may first
 * need a login whose result returns through onActivityResult, and a successful OTP verification
 * stores the response locally and hands off to VehicleDetailsActivity.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.example.api.models.MetaAppConfig;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.next.api.helpers.RxDialogHelper;
import com.next.api.models.NextAppConfig;
import com.next.api.utils.EncrypterUtils;
import com.squareup.picasso.Picasso;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.SearchVehicleHistoryTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.VehicleDetailsTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.InsurancePartner;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchVehicleHistory;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetails;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.DialogHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.RequestHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;
import com.ixtadex.trendingapps.vehicleregistrationdetails.widget.ImageRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in fields filled from intent extras in onCreate. Later steps such as reloads,
 * sharing and verification read those fields rather than the intent, so anything that changes
 * them, like the type switch to "RC", changes what the next reload sends.
 */
public class MultiInsuranceDetailsActivity extends BaseActivity {
    private String registrationNo;
    /**
     * Deserialized from the "VEHICLE_DETAILS_DATA" extra. It is replaced when OTP verification
     * succeeds, and it is sent back to the loader when isVerify is true.
     */
    private VehicleDetailsResponse response;
    private View errorContainer;
    private LinearLayout contentLayout;
    private ImageView errorImage;
    private TextView txvTitle;
    private TextView txvSubTitle;
    private Button btnAction, btnCheckPrices;
    private LinearLayout cvInsuranceUptoG1, cvInsuranceUptoG2, cvInsuranceCompany, cvInsuranceCompanyG1, cvRefreshDataG1;
    private LinearLayout cvTopInsuranceExpiry;
    private CardView cvInsuranceStatus, cvInsurance;
    private RelativeLayout btnCheckChallan;
    private EditText etPinCode;
    private ImageView ivClearPinCode;
    private TextView txvCheckChallan, txvOwnerNameG1Value, txvInsuranceUptoG1Value, txvInsuranceUptoG2Value, txvInsuranceCompanyValue,
            txvInsuranceCompanyG1Value, txvOwnershipG1Value, txvInsurancePartnerOffer, txvInsuranceExpiry;
    private FrameLayout tvValuateCon;
    private TextView txvRegistrationNoValue, txvInsuranceExpiryValue;
    /**
     * Selects the branch in managePageElements. It is cleared before every reload and set to
     * "no_internet" when a reload is attempted offline.
     */
    private String dataFetchStatus;
    private String dataFetchStatusMessage;
    private String actionName;
    private String type;
    /**
     * Forwarded as the "refresh_data" extra. It is set to true only on the refresh paths, just
     * before the loader is started.
     */
    private boolean refreshData;
    /**
     * When it equals "engine_chassis_screen" or "otp_verify" (ignoring case), the matching dialog
     * opens once the details have been rendered. Any other value is ignored.
     */
    private String codeToSend;
    /**
     * Together with GlobalReferenceEngine.showExitInterstitialAd, this decides whether an
     * interstitial is loaded here and shown on back.
     */
    private boolean adShown;

    /**
     * Bound to the main thread when the activity is constructed. It is used only to delay the
     * rate-us dialog.
     */
    Handler mHandler = new Handler();
    /**
     * Both configs are read once when the activity is constructed, so changes to
     * GlobalReferenceEngine after that are not seen by initRefreshDataListener.
     */
    private final MetaAppConfig appConfig = GlobalReferenceEngine.getMetaAppConfig();
    private final NextAppConfig nextAppConfig = GlobalReferenceEngine.getNextAppConfig();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_insurance_details);
        registrationNo = getIntent().getStringExtra("REGISTRATION_NO");
        actionName = getIntent().getStringExtra("ACTION");
        type = getIntent().getStringExtra("TYPE");
        dataFetchStatus = getIntent().getStringExtra("data_fetch_status");
        dataFetchStatusMessage = getIntent().getStringExtra("data_fetch_status_message");
        response = (VehicleDetailsResponse) getIntent().getSerializableExtra("VEHICLE_DETAILS_DATA");
        codeToSend = getIntent().getStringExtra("code_to_send");
        // Every extra is optional. A missing string becomes null, which managePageElements treats
        // the same as an empty status.
        adShown = getIntent().getBooleanExtra("AD_SHOWN", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        TextView txvToolbarTitle = toolbar.findViewById(R.id.action_bar_title);
        txvToolbarTitle.setText(!Utils.isNullOrEmpty(registrationNo) ? registrationNo : "");
        // The counter is shared across the whole app process and grows by one on every creation of
        // this screen, including re-creation after a configuration change.
        BaseApplication.INSURANCE_DETAILS_SCREEN_VIEW_COUNTER++;
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "YOUR_BANNER_AD_UNIT_ID");
        // The counter test passes for every value, because any integer modulo 1 is zero. Whether
        // the ad is loaded therefore depends only on the flag and on adShown.
        if (GlobalReferenceEngine.showExitInterstitialAd || !adShown) {
            if (BaseApplication.INSURANCE_DETAILS_SCREEN_VIEW_COUNTER == 1 || BaseApplication.INSURANCE_DETAILS_SCREEN_VIEW_COUNTER % 1 == 0) {
                loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
            }
        }

        errorContainer = findViewById(R.id.errorContainer);
        contentLayout = findViewById(R.id.contentLayout);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);
        cvInsuranceUptoG1 = findViewById(R.id.cvInsuranceUptoG1);
        cvInsuranceUptoG2 = findViewById(R.id.cvInsuranceUptoG2);
        cvInsuranceCompany = findViewById(R.id.cvInsuranceCompany);
        cvInsuranceCompanyG1 = findViewById(R.id.cvInsuranceCompanyG1);
        cvRefreshDataG1 = findViewById(R.id.ll_refresh_data_g1);
        cvTopInsuranceExpiry = findViewById(R.id.cvTopInsuranceExpiry);
        cvInsuranceStatus = findViewById(R.id.cvInsuranceStatus);
        cvInsurance = findViewById(R.id.cvInsurance);
        btnCheckChallan = findViewById(R.id.btnCheckChallan);
        txvCheckChallan = findViewById(R.id.txvCheckChallan);
        txvOwnerNameG1Value = findViewById(R.id.ownerNameG1Value);
        txvInsuranceUptoG1Value = findViewById(R.id.insuranceUptoG1Value);
        txvInsuranceUptoG2Value = findViewById(R.id.insuranceUptoG2Value);
        txvInsuranceCompanyValue = findViewById(R.id.insuranceCompanyValue);
        txvInsuranceCompanyG1Value = findViewById(R.id.insuranceCompanyG1Value);
        txvOwnershipG1Value = findViewById(R.id.ownershipG1Value);
        txvRegistrationNoValue = findViewById(R.id.registrationNoValue);

        txvInsuranceExpiryValue = findViewById(R.id.insuranceExpiryValue);
        txvInsuranceExpiry = findViewById(R.id.txvInsuranceExpiry);
        etPinCode = findViewById(R.id.etPinCode);
        ivClearPinCode = findViewById(R.id.iv_clear_pin_code);
        txvInsurancePartnerOffer = findViewById(R.id.txvInsurancePartnerOffer);
        btnCheckPrices = findViewById(R.id.btnCheckPrices);
        tvValuateCon = findViewById(R.id.tvValuateCon);

        // Runs only after every view is bound, because each branch writes into these views.
        managePageElements();
    }

    private void managePageElements() {
        // A null or empty status means no fetch has happened yet, so this screen immediately hands
        // off to the loader. When online, it finishes itself without rendering anything.
        if (Utils.isNullOrEmpty(dataFetchStatus)) {
            startSearchVehicleDetailsLoaderActivity(false);
        } else if (dataFetchStatus.equalsIgnoreCase("no_internet")) {
            // Passing false as isConnected hides the content even if a success flag were passed.
            // Every error branch below shows the same error container with different image, text
            // and button action.
            showOrHideElements(false, false, getString(R.string.app_internet_msg));
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.no_network_message));
            btnAction.setText(getString(R.string.btn_retry));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(v -> startSearchVehicleDetailsLoaderActivity(false));
        } else if (dataFetchStatus.equalsIgnoreCase("no_data_available")) {
            // "no_data_available" and the final fallback both send the user back to search. The
            // "error" branch and the no-internet branch retry the loader instead.
            showOrHideElements(true, false, dataFetchStatusMessage);
            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(getString(R.string.no_result_found_insurance_info));
            btnAction.setText(getString(R.string.btn_go_back_search_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(v -> onBackPressed());
        } else if (dataFetchStatus.equalsIgnoreCase("error")) {
            showOrHideElements(true, false, dataFetchStatusMessage);
            if (Utils.isNullOrEmpty(dataFetchStatusMessage)) {
                txvTitle.setText(getString(R.string.oops));
                txvSubTitle.setText(getString(R.string.no_insurance_info));
            } else {
                txvTitle.setText(getString(R.string.oops));
                txvSubTitle.setText(dataFetchStatusMessage);
            }
            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(v -> startSearchVehicleDetailsLoaderActivity(false));
        } else {
            // Any status not matched above is treated as success, but content appears only when
            // the response and its details are both present. Otherwise the "surprised" error panel
            // is shown.
            if (response != null && response.getDetails() != null) {
                handleResponse(response.getDetails());
                showOrHideElements(true, true, "");
            } else {
                showOrHideElements(true, false, dataFetchStatusMessage);
                errorImage.setImageResource(R.drawable.surprised);
                txvTitle.setText(getString(R.string.oops));
                txvSubTitle.setText(getString(R.string.no_result_found_insurance_info));
                btnAction.setText(getString(R.string.btn_go_back_search_again));
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setOnClickListener(v -> onBackPressed());
            }
        }
    }

    /**
     * Starts the loader with the same registration, action and type, then finishes this screen so
     * the reload replaces it rather than stacking. When offline, nothing is launched and the
     * no-internet panel is shown instead.
     */
    private void startSearchVehicleDetailsLoaderActivity(boolean isVerify) {
        // Cleared first so that the offline branch can set its own status. Because "no_internet"
        // is set before managePageElements runs, that call takes the no-internet branch and does
        // not re-enter this method.
        dataFetchStatus = "";
        if (Utils.isNetworkConnected(this)) {
            Intent intent = new Intent(this, SearchVehicleDetailsLoaderActivity.class);
            intent.putExtra("REGISTRATION_NO", registrationNo);
            intent.putExtra("ACTION", actionName);
            intent.putExtra("TYPE", type);
            intent.putExtra("refresh_data", refreshData);
            // Only the refresh paths that passed a verified next-login pass true. They also hand
            // the current response back to the loader so it can scrape the complete data.
            if (isVerify) {
                intent.putExtra("NEXT", "SCRAPE");
                intent.putExtra("DATA_TYPE", "COMPLETE");
                intent.putExtra("DATA", response);
            }
            startActivity(intent);
            // Finishing right after startActivity keeps a single details screen on the back stack
            // after each reload.
            finish();
        } else {
            dataFetchStatus = "no_internet";
            managePageElements();
        }
    }

    /**
     * Fills every section from one VehicleDetails object and then reveals the content. A null
     * argument shows the generic error message instead.
     */
    private void handleResponse(@Nullable VehicleDetails mDetails) {
        if (mDetails == null) {
            showOrHideElements(true, false, getString(R.string.error_message));
            return;
        }
        
        // Sets the cover image before the text fields. Its placeholder comes from the vehicle
        // type, so even a missing image URL leaves a type-appropriate picture.
        setupCoverUi(mDetails);
        txvOwnerNameG1Value.setText(mDetails.getOwnerName());
        txvRegistrationNoValue.setText(mDetails.getRegistrationNo());
        // The "upto" date and the insurer each drive two views at once. Both copies are hidden or
        // both are shown, so the layout never shows one copy without the other.
        if (Utils.isNullOrEmptyOrNA(mDetails.getInsuranceUpto())) {
            cvInsuranceUptoG1.setVisibility(View.GONE);
            cvInsuranceUptoG2.setVisibility(View.GONE);
        } else {
            cvInsuranceUptoG1.setVisibility(View.VISIBLE);
            cvInsuranceUptoG2.setVisibility(View.VISIBLE);
            txvInsuranceUptoG1Value.setText(mDetails.getInsuranceUpto());
            txvInsuranceUptoG2Value.setText(mDetails.getInsuranceUpto());
        }
        if (Utils.isNullOrEmptyOrNA(mDetails.getInsuranceCompany())) {
            cvInsuranceCompany.setVisibility(View.GONE);
            cvInsuranceCompanyG1.setVisibility(View.GONE);
        } else {
            cvInsuranceCompany.setVisibility(View.VISIBLE);
            cvInsuranceCompanyG1.setVisibility(View.VISIBLE);
            txvInsuranceCompanyValue.setText(mDetails.getInsuranceCompany());
            txvInsuranceCompanyG1Value.setText(mDetails.getInsuranceCompany());
        }
        // A non-empty expiry string switches to the status card and hides the plain insurance
        // card. With no expiry string, the plain card is shown only if either the "upto" date or
        // the insurer is usable.
        if (!Utils.isNullOrEmpty(mDetails.getInsuranceExpiry())) {
            cvInsuranceStatus.setVisibility(View.VISIBLE);
            cvInsurance.setVisibility(View.GONE);
            // The top banner needs the "upto" date because both formatted messages embed it.
            // Advance expiry uses the reminder colour and text; otherwise the warning colour and
            // text are used.
            if (!Utils.isNullOrEmptyOrNA(mDetails.getInsuranceUpto())) {
                cvTopInsuranceExpiry.setVisibility(View.VISIBLE);
                if (mDetails.isAdvanceInsuranceExpiry()) {
                    cvTopInsuranceExpiry.setBackgroundColor(ContextCompat.getColor(this, R.color.reminder_layout_background_color));
                    txvInsuranceExpiry.setText(getString(R.string.format_advance_insurance_expiry, mDetails.getInsuranceUpto()));
                } else {
                    cvTopInsuranceExpiry.setBackgroundColor(ContextCompat.getColor(this, R.color.warning_layout_background_color));
                    txvInsuranceExpiry.setText(getString(R.string.format_insurance_expiry, mDetails.getInsuranceUpto()));
                }
            }
            // The same advance/warning colour choice is applied to the expiry card, whether or not
            // the top banner is shown.
            if (mDetails.isAdvanceInsuranceExpiry()) {
                this.findViewById(R.id.cvInsuranceExpiry).setBackgroundColor(ContextCompat.getColor(this, R.color.reminder_layout_background_color));
            } else {
                this.findViewById(R.id.cvInsuranceExpiry).setBackgroundColor(ContextCompat.getColor(this, R.color.warning_layout_background_color));
            }
            txvInsuranceExpiryValue.setText(mDetails.getInsuranceExpiry());
        } else {
            cvInsuranceStatus.setVisibility(View.GONE);
            cvTopInsuranceExpiry.setVisibility(View.GONE);
            if (Utils.isNullOrEmptyOrNA(mDetails.getInsuranceUpto()) && Utils.isNullOrEmptyOrNA(mDetails.getInsuranceCompany())) {
                cvInsurance.setVisibility(View.GONE);
            } else {
                cvInsurance.setVisibility(View.VISIBLE);
            }
        }

        if (PreferencesHelper.isRefreshAllowed()) {
            // Refresh is offered when the global preference allows it and either the record itself
            // allows refresh or Utils.isDaysDiff returns false for the viewed-on time and the
            // configured expiry days. In every other case the refresh row is hidden.
            if (mDetails.isRefreshAllowed()) {
                initRefreshData();
            } else if (!Utils.isDaysDiff(mDetails.getViewedOn(), PreferencesHelper.getDataExpiryDays())) {
                initRefreshData();
            } else {
                cvRefreshDataG1.setVisibility(View.GONE);
            }
        } else {
            cvRefreshDataG1.setVisibility(View.GONE);
        }
        // The ownership line prefers the descriptive text and falls back to the raw ownership
        // value. It is hidden only when the raw value is empty.
        if (Utils.isNullOrEmpty(mDetails.getOwnership())) {
            txvOwnershipG1Value.setVisibility(View.GONE);
        } else {
            txvOwnershipG1Value.setVisibility(View.VISIBLE);
            if (Utils.isNullOrEmpty(mDetails.getOwnershipDesc())) {
                txvOwnershipG1Value.setText(mDetails.getOwnership());
            } else {
                txvOwnershipG1Value.setText(mDetails.getOwnershipDesc());
            }
        }
        // The challan button has three modes. If challan search is enabled, it opens the challan
        // search. Otherwise, if the second add-on URL holds at least two "#"-separated parts, it
        // opens that link. Otherwise it sends an inaccuracy report.
        if (PreferencesHelper.isActionEnabled("SEARCH_CHALLAN")) {
            txvCheckChallan.setText(getString(R.string.txt_btn_check_challan));
            btnCheckChallan.setOnClickListener(v -> initCheckChallanListener());
        } else if (!Utils.isNullOrEmpty(mDetails.getAddonServiceUrl2())) {
            // The expected format is "label#url", for example "Pay now#<url>". That gives the
            // label "Pay now" and the URL. Any parts after the second are ignored.
            String[] urlData = mDetails.getAddonServiceUrl2().split("#");
            if (urlData.length >= 2) {
                txvCheckChallan.setText(urlData[0].trim());
                btnCheckChallan.setOnClickListener(v -> {
                    // The URL template is filled with the vehicle's values each time the button is
                    // clicked, not once in advance.
                    String specifiedUrl = urlData[1].trim();
                    String customUrl = RequestHelper.bindSpecificUrlParams(specifiedUrl, mDetails.getRegistrationNo(),
                            mDetails.getRegistrationDate(), mDetails.getMakerModel(), "");
                    initUrlClickListener(customUrl);
                });
            } else {
                txvCheckChallan.setText(getString(R.string.txt_report));
                btnCheckChallan.setOnClickListener(v -> initReportInaccuracyListener());
            }
        } else {
            txvCheckChallan.setText(getString(R.string.txt_report));
            btnCheckChallan.setOnClickListener(v -> initReportInaccuracyListener());
        }
        // The resale-price button is wired no matter what data is present.
        this.findViewById(R.id.btnCheckPrice).setOnClickListener(v -> initCheckPriceListener());

        CardView cvInsurancePartners = findViewById(R.id.cvInsurancePartners);
        // The partner card appears only when there is at least one partner. A null or empty list
        // hides it, and then no pin-code or radio handlers are attached.
        if (mDetails.getInsurancePartners() != null && !mDetails.getInsurancePartners().isEmpty()) {
            cvInsurancePartners.setVisibility(View.VISIBLE);
            etPinCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Shows the clear icon only while the pin code has text, so clearing the field
                    // also hides the icon.
                    if (Utils.isNullOrEmpty(s.toString()) || s.toString().isEmpty()) {
                        ivClearPinCode.setVisibility(View.GONE);
                    } else {
                        ivClearPinCode.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ivClearPinCode.setOnClickListener(v -> etPinCode.setText(""));
            RadioGroup radioGroup = findViewById(R.id.radioGroup);
            List<ImageRadioButton> radioButtons = new ArrayList<>();
            // Builds one image radio button per partner, in list order. Each button is tagged with
            // the partner id, which the check listener uses to tell buttons apart.
            for (InsurancePartner partner : mDetails.getInsurancePartners()) {
                ImageRadioButton imageRadionButton = new ImageRadioButton(this, R.layout.row_insurance_partner_selector_item);
                imageRadionButton.setTag(partner.getId());
                radioButtons.add(imageRadionButton);
                // Each preselected partner gets the border and also sets the offer text and the
                // check-prices action. If several are marked selected, the last one in the list
                // decides the offer.
                if (partner.isSelected()) {
                    imageRadionButton.setButtonChecked(true);
                    imageRadionButton.setButtonBorder(partner.getColor(), 8, 16);
                    updateInsurancePartnerConfig(partner);
                }
                // Ids are matched ignoring case. An id outside these four leaves the button
                // without an image.
                if (partner.getId().equalsIgnoreCase("acko")) {
                    imageRadionButton.setButtonImage(R.drawable.ic_acko);
                } else if (partner.getId().equalsIgnoreCase("digit")) {
                    imageRadionButton.setButtonImage(R.drawable.ic_digit);
                } else if (partner.getId().equalsIgnoreCase("policy_bazaar")) {
                    imageRadionButton.setButtonImage(R.drawable.ic_policy_bazaar);
                } else if (partner.getId().equalsIgnoreCase("insurance_dekho")) {
                    imageRadionButton.setButtonImage(R.drawable.ic_insurance_dekho);
                }
                // The listener runs only after the loop has finished, so the captured list already
                // contains every button. On check, it highlights this partner, applies its config,
                // and unchecks and clears every other button, which gives single-choice behaviour.
                imageRadionButton.setOnButtonCheckChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        for (ImageRadioButton radionButton : radioButtons) {
                            if (radionButton.getTag() == imageRadionButton.getTag()) {
                                updateInsurancePartnerConfig(partner);
                                radionButton.setButtonBorder(partner.getColor(), 8, 16);
                            } else {
                                radionButton.setButtonBorder(null, 0, 0);
                                radionButton.setButtonChecked(false);
                            }
                        }
                    } else {
                        imageRadionButton.setButtonBorder(null, 0, 0);
                    }
                });
                // Buttons are added to the group one by one as they are built, so the on-screen
                // order matches the partner list.
                radioGroup.addView(imageRadionButton);
            }
        } else {
            cvInsurancePartners.setVisibility(View.GONE);
        }

        tvValuateCon.setVisibility(View.VISIBLE);

        // Switches the type to "RC" before reloading, so the loader is asked for the full
        // registration certificate instead of insurance-only data.
        this.findViewById(R.id.btnViewCompleteRC).setOnClickListener(view -> {
            type = "RC";
            startSearchVehicleDetailsLoaderActivity(false);
        });
        
        showOrHideElements(true, true, "");

        int ratingCount = PreferencesHelper.getVehicleInsuranceRatingCount();

        // The count is read before it is incremented, so with the flag on the dialog is scheduled
        // on stored counts 0, 3, 6 and so on, 3.5 seconds after rendering.
        if (GlobalReferenceEngine.showRatingDialog && ratingCount % 3 == 0) {
            mHandler.postDelayed(() -> DialogHelper.rateUsDialog(MultiInsuranceDetailsActivity.this), 3500);
        }

        ratingCount++;
        PreferencesHelper.setVehicleInsuranceRatingCount(ratingCount);

        // The dialog opens only after the content is visible, so it appears over the filled
        // details.
        if (!Utils.isNullOrEmpty(codeToSend)) {
            if (codeToSend.equalsIgnoreCase("engine_chassis_screen")) {
                openValidateRc();
            } else if (codeToSend.equalsIgnoreCase("otp_verify")) {
                openDocVerification();
            }
        }
    }

    /**
     * Binds the offer text, its colour and the check-prices action to one partner. Calling it
     * again for another partner replaces the click listener.
     */
    private void updateInsurancePartnerConfig(@Nullable InsurancePartner partner) {
        if (partner == null) {
            return;
        }
        txvInsurancePartnerOffer.setText(partner.getMessage());
        // The colour is expected as hex digits without the hash. For example, "1E88E5" becomes
        // "#1E88E5". A malformed value makes Color.parseColor throw IllegalArgumentException.
        txvInsurancePartnerOffer.setTextColor(Color.parseColor("#".concat(partner.getColor())));
        btnCheckPrices.setOnClickListener(v -> {
            // A pin code shorter than 5 characters is rejected with a toast. For example, "1234"
            // fails and "12345" opens the partner URL.
            if (Utils.isNullOrEmpty(etPinCode.getText().toString()) ||
                    etPinCode.getText().toString().length() < 5) {
                ToastHelper.showToast(this, getString(R.string.tip_error_empty_pin_code), false);
            } else {
                initUrlClickListener(partner.getUrl());
            }
        });
    }

    /**
     * Opens the challan search for the same registration, with the search type derived from the
     * number. This screen stays on the back stack.
     */
    private void initCheckChallanListener() {
        Intent intent = new Intent(this, SearchResultLoaderActivity.class);
        intent.putExtra("REGISTRATION_NO", registrationNo);
        intent.putExtra("SEARCH_TYPE", Utils.getSearchTypeByNo(registrationNo));
        intent.putExtra("ACTION", "SAVE");
        startActivity(intent);
    }

    private void initCheckPriceListener() {
        GlobalTracker.from(this).sendSelectButtonEvent("CHECK_PRICE");
        Intent intent = new Intent(this, ResaleValueCalculatorActivity.class);
        startActivity(intent);
    }

    /**
     * Play Store links, whether by https, http or the market scheme, go through openWebPage. Every
     * other URL opens in a browser tab with a fallback, which is also told whether to show the
     * browser exit ad.
     */
    private void initUrlClickListener(String url) {
        if (url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com")
                || url.startsWith("market://")) {
            Utils.openWebPage(this, url);
        } else {
            Utils.openBrowserTabWithCustomFallback(this, url, GlobalReferenceEngine.showBrowserExitAd);
        }
    }

    /**
     * Sends a feedback email through Utils.contactUs. The subject names the registration, app name
     * and version.
     */
    private void initReportInaccuracyListener() {
        GlobalTracker.from(this).sendSelectButtonEvent("REPORT_INACCURACY");
        // Four line breaks come before the device data, so the user's own text can go above it in
        // the message body.
        String deviceInfo = "\n\n\n\n" + Utils.getDeviceData();
        String subjectText = getString(R.string.vehicle_feedback_email_subject, registrationNo, getString(R.string.app_name), Utils.getAppVersionName(this));
        Utils.contactUs(this, subjectText, deviceInfo);
    }

    /**
     * Opens the engine/chassis validation dialog for the current registration and response. A
     * successful validation needs no action here.
     */
    private void openValidateRc() {
        RxDialogHelper.openValidateRc(this, nextAppConfig, registrationNo, response, new RxDialogHelper.RxValidateCallback() {
            @Override
            public void onValidateSuccess(VehicleDetailsResponse response) {

            }

            @Override
            public void onValidateError(String reason, String message, VehicleDetailsResponse response) {
                // "LOGOUT" asks the user to log in, and "DASHBOARD" continues to OTP verification.
                // Any other reason shows the server message, or the generic error when that
                // message is empty.
                if (reason.equalsIgnoreCase("LOGOUT")) {
                    ToastHelper.showToast(MultiInsuranceDetailsActivity.this, "You need to login to use this feature", false);
                } else if (reason.equalsIgnoreCase("DASHBOARD")) {
                    openDocVerification();
                } else {
                    ToastHelper.showToast(MultiInsuranceDetailsActivity.this, Utils.isNullOrEmpty(message) ? getString(R.string.error_message) : message, false);
                }
            }
        });
    }

    /**
     * Opens the OTP document verification dialog. On success, the returned response replaces the
     * current data and the app moves to the full details screen.
     */
    private void openDocVerification() {
        RxDialogHelper.openDocOtpVerification(this, nextAppConfig, registrationNo, response, new RxDialogHelper.RxVerificationCallback() {
            @Override
            public void onVerificationSuccess(VehicleDetailsResponse response) {
                // Only a non-null response with status code 200 counts as success. Anything else
                // is reported as a generic error.
                if (response != null && response.getStatusCode() == 200) {
                    saveAndStartVehicleDetailsActivity(response);
                } else {
                    ToastHelper.showToast(MultiInsuranceDetailsActivity.this, getString(R.string.error_message), false);
                }
            }

            @Override
            public void onVerificationError(String reason, String message, VehicleDetailsResponse response) {
                if (!Utils.isNullOrEmpty(message)) {
                    ToastHelper.showToast(MultiInsuranceDetailsActivity.this, message, false);
                } else {
                    ToastHelper.showToast(MultiInsuranceDetailsActivity.this, getString(R.string.error_message), false);
                }
            }
        });
    }

    /**
     * Persists the verified response and then replaces this screen with VehicleDetailsActivity,
     * giving it the new data and a "data_available" status.
     */
    private void saveAndStartVehicleDetailsActivity(VehicleDetailsResponse response) {
        this.response = response;
        // Any storage failure is sent to Crashlytics and then swallowed, so the user still reaches
        // the details screen even when nothing was saved.
        try {
            VehicleDetailsTableAdapter vehicleDetailsTableAdapter = new VehicleDetailsTableAdapter(this);
            // The old row for this registration is deleted before the new JSON is saved, so there
            // is one stored copy per registration number.
            vehicleDetailsTableAdapter.deleteHistoryByArgs(registrationNo);
            vehicleDetailsTableAdapter.saveVehicleDetails(registrationNo, new Gson().toJson(response));
            SearchVehicleHistoryTableAdapter searchVehicleHistoryTableAdapter = new SearchVehicleHistoryTableAdapter(this);
            // Reuses the existing history entry when one exists; otherwise it creates a new one
            // keyed by registration. Either way, the owner name from the new response is written
            // to it.
            SearchVehicleHistory vehicleHistory = searchVehicleHistoryTableAdapter.getSearchVehicleHistoryByDetails(registrationNo, true);
            if (vehicleHistory == null) {
                vehicleHistory = new SearchVehicleHistory();
                vehicleHistory.setRegistrationNo(registrationNo);
            }
            vehicleHistory.setName(response.getDetails().getOwnerName());
            searchVehicleHistoryTableAdapter.insertSearchVehicleHistory(vehicleHistory, true);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        Intent detailsIntent = new Intent(this, VehicleDetailsActivity.class);
        detailsIntent.putExtra("REGISTRATION_NO", registrationNo);
        detailsIntent.putExtra("ACTION", actionName);
        detailsIntent.putExtra("TYPE", type);
        detailsIntent.putExtra("VEHICLE_DETAILS_DATA", response);
        detailsIntent.putExtra("data_fetch_status", "data_available");
        startActivity(detailsIntent);
        finish();
    }

    /**
     * Shows the refresh row and points it at the login-aware refresh flow.
     */
    private void initRefreshData() {
        cvRefreshDataG1.setVisibility(View.VISIBLE);
        cvRefreshDataG1.setOnClickListener(v -> initRefreshDataListener());
    }

    /**
     * Chooses the login gate for refresh. The meta config takes priority. The next config applies
     * only when its login is on and a prefix node is set. With neither, refresh starts at once
     * without verification.
     */
    private void initRefreshDataListener() {
        // When the meta login is needed, an unauthenticated user is sent to LoginActivity without
        // a result callback. The refresh does not restart by itself after that login.
        if (appConfig != null && appConfig.isLoginEnable()) {
            if (!PreferencesHelper.isUserLoggedIn()) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
            } else {
                refreshData = true;
                startSearchVehicleDetailsLoaderActivity(false);
            }
        } else if (nextAppConfig != null && nextAppConfig.isLoginEnable() &&
                !Utils.isNullOrEmpty(nextAppConfig.getPrefixNode())) {
            // A next-login session counts only if the logged-in flag, the mobile number and the
            // customer token are all present. If any one is missing, the user is sent to log in.
            if (!PreferencesHelper.isNextUserLoggedIn() || Utils.isNullOrEmpty(PreferencesHelper.getNextMobileNumber())
                    || Utils.isNullOrEmpty(PreferencesHelper.getNextCustomerToken())) {
                Intent intent;
                // The same request code goes to all three login screens, and onActivityResult
                // checks it to resume the refresh.
                int requestCode = 1001;
                // EncrypterUtils decides which login generation the config uses. V1 is tested
                // first, then the newer generation, and the plain next login is the fallback.
                if (EncrypterUtils.isNextGenV1(nextAppConfig)) {
                    intent = new Intent(this, NextGenV1LoginActivity.class);
                    intent.putExtra("REGISTRATION_NO", registrationNo);
                    intent.putExtra("DATA_TYPE", "COMPLETE");
                    startActivityForResult(intent, requestCode);
                } else if (EncrypterUtils.isNextGen(nextAppConfig)) {
                    intent = new Intent(this, NextGenLoginActivity.class);
                    intent.putExtra("REGISTRATION_NO", registrationNo);
                    intent.putExtra("DATA_TYPE", "COMPLETE");
                    startActivityForResult(intent, requestCode);
                } else {
                    intent = new Intent(this, NextLoginActivity.class);
                    intent.putExtra("REGISTRATION_NO", registrationNo);
                    intent.putExtra("DATA_TYPE", "COMPLETE");
                    startActivityForResult(intent, requestCode);
                }
            } else {
                // An existing next-login session refreshes in verify mode, so the loader also
                // receives the current response for scraping.
                refreshData = true;
                startSearchVehicleDetailsLoaderActivity(true);
            }
        } else {
            refreshData = true;
            startSearchVehicleDetailsLoaderActivity(false);
        }
    }

    /**
     * Resumes a refresh only when request 1001 comes back with the next-login result code. Then it
     * reloads in verify mode, just as if the user had already been logged in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1001 && resultCode == NextLoginBaseActivity.RESULT_NEXT_LOGIN) {
            refreshData = true;
            startSearchVehicleDetailsLoaderActivity(true);
        } else {
            ToastHelper.showToast(this, "Login is required to use this feature", false);
        }
    }

    /**
     * Loads the cover image with Picasso. The vehicle-type drawable is used both while loading and
     * on error. When there is no vehicle info, the drawable is set directly and no load is made.
     */
    private void setupCoverUi(VehicleDetails vehicleDetails) {
        ImageView vehicleCoverImage = findViewById(R.id.ivVehicleCoverImage);
        int placeholderResId = vehicleDetails.identifyVehicleType();
        if (vehicleDetails.getVehicleInfo() == null) {
            vehicleCoverImage.setImageResource(placeholderResId);
        } else {
            String imageUrl = vehicleDetails.getVehicleInfo().getImageUrl();
            Picasso.with(this).load(imageUrl).placeholder(placeholderResId).error(placeholderResId).into(vehicleCoverImage);
        }
    }

    /**
     * Content is visible only when both flags are true; otherwise the error container is visible.
     * Whenever isSuccess is false, a medium-rectangle ad is placed in the error area.
     */
    private void showOrHideElements(boolean isConnected, boolean isSuccess, String errorMessage) {
        errorContainer.setVisibility(isConnected && isSuccess ? View.GONE : View.VISIBLE);
        contentLayout.setVisibility(isConnected && isSuccess ? View.VISIBLE : View.GONE);
        if (!isSuccess) {
            Constants.initializeBottomAdUnit(this, R.id.betweenAdEmpty, "MEDIUM_RECTANGLE", "YOUR_BANNER_AD_UNIT_ID");
        }
    }

    /**
     * Shares the registration number and owner name as plain text through the system chooser. With
     * no details loaded, it shows a toast and does not open the chooser.
     */
    public void shareTo3rdPartyApps() {
        if (response != null && response.getDetails() != null) {
            VehicleDetails details = response.getDetails();
            String shareInsuranceDetail = String.format(getString(R.string.share_insurance_detail), details.getRegistrationNo(), details.getOwnerName());
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareInsuranceDetail);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
        } else {
            ToastHelper.showToast(this, getString(R.string.share_error), true);
        }
    }

    @Override
    public void onBackPressed() {
        // If an interstitial has been loaded, showing it uses up this back press and the screen
        // stays open. The counter test here passes for every value, just as in onCreate.
        if (GlobalReferenceEngine.showExitInterstitialAd || !adShown) {
            InterstitialAd interstitialAd = getInterstitialAd();
            if (interstitialAd != null &&
                    (BaseApplication.INSURANCE_DETAILS_SCREEN_VIEW_COUNTER == 1 || BaseApplication.INSURANCE_DETAILS_SCREEN_VIEW_COUNTER % 1 == 0)) {
                interstitialAd.show(this);
                return;
            }
        }
        // The screen is finished explicitly after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_details, menu);
        return true;
    }

    /**
     * The toolbar's home button behaves like back, so it goes through the same interstitial check.
     * The share item logs an event and then shares.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                GlobalTracker.from(this).sendSelectButtonEvent("SHARE_INSURANCE_DETAILS");
                shareTo3rdPartyApps();
                return true;
            default:
                // Other items still reach the default handling, but the method reports every item
                // as handled.
                super.onOptionsItemSelected(item);
                return true;
        }
    }
}
