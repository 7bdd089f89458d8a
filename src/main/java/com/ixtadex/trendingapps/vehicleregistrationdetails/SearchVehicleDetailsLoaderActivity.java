/*
 * Looks up the registration details of one vehicle while a loader screen runs, then opens the
 * matching details screen with the parsed result and a fetch status. onCreate reads the intent
 * extras, sets up the banner and interstitial ads and may store a bare search-history row.
 * managePageElements either serves a record cached in the local database or calls
 * startCustomLoader, which chooses one fetch (Next virtual docs or scrape, direct server,
 * third-party API, or web server followed by the Next scraper) and hands it to the loader screen
 * as its callback. Success paths end in manipulateJsonResponse and failures in showOrHideElements,
 * which opens a login screen, retries the Next session once, or shows an interstitial before
 * startNextActivity. The callbacks share the fields vehicleDetailsResponse, codeToSend and
 * nextSessionRetried, which are read when the next screen is built.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.example.api.models.MetaAppConfig;
import com.example.api.utils.ApiParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.next.api.NextApiRequest;
import com.next.api.NextRxApiRequest;
import com.next.api.constants.NextApiPrompt;
import com.next.api.models.NextAppConfig;
import com.next.api.utils.EncrypterUtils;
import com.thirdparty.api.ApiRequest;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.SearchVehicleHistoryTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.VehicleDetailsTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchVehicleHistory;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetailsDatabaseModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.EncryptionHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.JsonHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;
import com.ixtadex.trendingapps.vehicleregistrationdetails.widget.CustomLoaderScreen;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements three request callback interfaces, so one instance receives the results of the
 * third-party, Next and Next Rx requests it starts.
 */
public class SearchVehicleDetailsLoaderActivity extends BaseActivity implements ApiRequest.ApiRequestCallback,
        NextApiRequest.NextApiRequestCallback, NextRxApiRequest.NextRxApiRequestCallback {
    /**
     * Parsed result, set either from the local database in managePageElements or by
     * manipulateJsonResponse; it is always sent to the next screen as VEHICLE_DETAILS_DATA, even
     * when it is still null after a failure.
     */
    private VehicleDetailsResponse vehicleDetailsResponse;

    private String registrationNo;
    private String actionName;
    private String actionNext;
    private String type;
    /**
     * Details received as the "DATA" extra; given to tryVirtualDocs and passed on to the Next
     * login screen when the Rx request answers LOGOUT.
     */
    private VehicleDetailsResponse data;
    /**
     * "COMPLETE" makes a SCRAPE run call tryVirtualDocs instead of tryScrapeData.
     */
    private String dataType;
    /**
     * Event code kept from a non-logout onRxError; startNextActivity turns INSUFFICIENT_DATA or
     * NO_DATA into "engine_chassis_screen" and DASHBOARD into "otp_verify", and the empty default
     * adds no extra.
     */
    private String codeToSend = "";
    /**
     * When true, the local database cache is skipped and the flag is passed on to the web server
     * fetch.
     */
    private boolean refreshData;
    /**
     * Set once the kept Next session has been tried again after a logged-out answer, so a second
     * such answer goes to the login screen instead of trying once more.
     */
    private boolean nextSessionRetried;

    /**
     * Set to null in onDestroy, which is why showOrHideElements checks for null before finishing
     * it.
     */
    private CustomLoaderScreen customLoaderScreen;

    /**
     * Both configs are read once when the activity object is made; either may be null, so each use
     * checks it first.
     */
    private final MetaAppConfig appConfig = GlobalReferenceEngine.getMetaAppConfig();
    private final NextAppConfig nextAppConfig = GlobalReferenceEngine.getNextAppConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_loader);
        // Any extra may be missing; a null or empty type is treated the same as "RC" in the ad and
        // loader choices.
        registrationNo = getIntent().getStringExtra("REGISTRATION_NO");
        actionName = getIntent().getStringExtra("ACTION");
        actionNext = getIntent().getStringExtra("NEXT");
        type = getIntent().getStringExtra("TYPE");
        refreshData = getIntent().getBooleanExtra("refresh_data", false);
        dataType = getIntent().getStringExtra("DATA_TYPE");
        data = (VehicleDetailsResponse) getIntent().getSerializableExtra("DATA");

        // The bottom banner is chosen by type; a type other than RC, INSURANCE, MULTI_INSURANCE or
        // FINANCE gets no bottom banner.
        if (Utils.isNullOrEmpty(type) || type.equalsIgnoreCase("RC")) {
            Constants.initializeBottomAdUnit(this, R.id.fragment_container,
                    "ADAPTIVE_BANNER", "ca-app-pub-0000000000000000/0000000000");
        } else if (type.equalsIgnoreCase("INSURANCE") || type.equalsIgnoreCase("MULTI_INSURANCE")) {
            Constants.initializeBottomAdUnit(this, R.id.fragment_container,
                    "ADAPTIVE_BANNER", "ca-app-pub-0000000000000000/0000000000");
        } else if (type.equalsIgnoreCase("FINANCE")) {
            Constants.initializeBottomAdUnit(this, R.id.fragment_container,
                    "ADAPTIVE_BANNER", "ca-app-pub-0000000000000000/0000000000");
        }

        // The interstitial is loaded only when the exit-ad flag is off; showPartialInterstitialAd,
        // showInterstitialAd and onBackPressed check the same flag before showing one.
        if (!GlobalReferenceEngine.showExitInterstitialAd) {
            if (Utils.isNullOrEmpty(type) || type.equalsIgnoreCase("RC")) {
                loadInterstitialAd("ca-app-pub-0000000000000000/1111111111", false);
            } else if (type.equalsIgnoreCase("INSURANCE") || type.equalsIgnoreCase("MULTI_INSURANCE")) {
                loadInterstitialAd("ca-app-pub-0000000000000000/1111111111", false);
            } else if (type.equalsIgnoreCase("FINANCE")) {
                loadInterstitialAd("ca-app-pub-0000000000000000/1111111111", false);
            }
        }

        // Only a SAVE action stores a history row before the fetch; manipulateJsonResponse later
        // sets the owner name on it. Any exception is only reported to Crashlytics, so a storage
        // failure does not stop the lookup.
        if (!Utils.isNullOrEmpty(actionName) && actionName.equalsIgnoreCase("SAVE")) {
            try {
                SearchVehicleHistory searchVehicleHistory = new SearchVehicleHistory();
                searchVehicleHistory.setRegistrationNo(registrationNo);
                SearchVehicleHistoryTableAdapter searchVehicleHistoryTableAdapter
                        = new SearchVehicleHistoryTableAdapter(this);
                searchVehicleHistoryTableAdapter.insertSearchVehicleHistory(searchVehicleHistory, true);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // The loader view must be found before managePageElements, because startCustomLoader and
        // showOrHideElements both use it.
        customLoaderScreen = findViewById(R.id.customLoader);
        managePageElements();
    }

    /**
     * The cache is used only when type is null or RC, refreshData is false, NEXT is not SCRAPE and
     * useLocalDb is on; every other case fetches over the network. For example, type "FINANCE" or
     * an empty type always starts the loader, even if a record is cached.
     */
    private void managePageElements() {
        if (type != null && !type.equalsIgnoreCase("RC")) {
            startCustomLoader();
        } else if (refreshData) {
            startCustomLoader();
        } else if (actionNext != null && actionNext.equalsIgnoreCase("SCRAPE")) {
            startCustomLoader();
        } else if (!GlobalReferenceEngine.useLocalDb) {
            startCustomLoader();
        } else {
            // Reads the stored JSON text for this registration number.
            VehicleDetailsTableAdapter vehicleDetailsTableAdapter = new VehicleDetailsTableAdapter(this);
            try {
                final VehicleDetailsDatabaseModel vehicleDetailsDatabaseModel = vehicleDetailsTableAdapter
                        .readVehicleDetails(registrationNo);
                // A missing row, or one without data, counts as a cache miss and starts the
                // loader.
                if (vehicleDetailsDatabaseModel != null && vehicleDetailsDatabaseModel.getData() != null) {
                    Gson gson = new Gson();
                    vehicleDetailsResponse = gson.fromJson(vehicleDetailsDatabaseModel.getData(),
                            VehicleDetailsResponse.class);

                    Bundle params = new Bundle();
                    // The analytics event marks the source as LOCAL_DB, unlike the INTERNAL_SERVER
                    // tag used in manipulateJsonResponse.
                    params.putString("VIEW_VEHICLE_DETAILS", registrationNo + " " + "LOCAL_DB");
                    params.putString("content_type", "VEHICLE_DETAILS");
                    GlobalTracker.from(this).sendViewItemEvent(params);

                    // Goes straight to the details screen with no error flags, so the loader never
                    // runs.
                    showOrHideElements(true, false, false, "");
                } else {
                    startCustomLoader();
                }
            } catch (Exception e) {
                // If parsing succeeded before the exception, the cached result is still shown;
                // otherwise the network fetch takes over.
                if (vehicleDetailsResponse == null) {
                    startCustomLoader();
                } else {
                    showOrHideElements(true, false, false, "");
                }
            }
        }
    }

    /**
     * Nothing is fetched here: the method picks one fetch and hands it to the loader screen as a
     * callback, so the request runs from that callback.
     */
    private void startCustomLoader() {
        if (Utils.isNullOrEmpty(type) || type.equalsIgnoreCase("RC")) {
            customLoaderScreen.setBannerAdUnit("ca-app-pub-0000000000000000/0000000000");
        } else if (type.equalsIgnoreCase("INSURANCE") || type.equalsIgnoreCase("MULTI_INSURANCE")) {
            customLoaderScreen.setBannerAdUnit("ca-app-pub-0000000000000000/0000000000");
        } else if (type.equalsIgnoreCase("FINANCE")) {
            customLoaderScreen.setBannerAdUnit("ca-app-pub-0000000000000000/0000000000");
        }
        customLoaderScreen.setVisibility(View.VISIBLE);

        // The Next route needs Next login enabled, a prefix node, and a stored Next session with a
        // mobile number and customer token.
        if (nextAppConfig != null && nextAppConfig.isLoginEnable()
                && !Utils.isNullOrEmpty(nextAppConfig.getPrefixNode())
                && PreferencesHelper.isNextUserLoggedIn()
                && !Utils.isNullOrEmpty(PreferencesHelper.getNextMobileNumber())
                && !Utils.isNullOrEmpty(PreferencesHelper.getNextCustomerToken())) {
            // With SCRAPE, a COMPLETE data type sends the received data to tryVirtualDocs; any
            // other data type scrapes with null data.
            if (actionNext != null && actionNext.equalsIgnoreCase("SCRAPE")) {
                if (dataType != null && dataType.equalsIgnoreCase("COMPLETE")) {
                    customLoaderScreen.setCallback(() -> {
                        // The stored Next record id must parse as an int; if it does not,
                        // Integer.parseInt throws NumberFormatException inside the loader
                        // callback.
                        NextRxApiRequest.tryVirtualDocs(SearchVehicleDetailsLoaderActivity.this, nextAppConfig,
                                registrationNo, PreferencesHelper.getNextMobileNumber(),
                                Integer.parseInt(PreferencesHelper.getNextRecordId()),
                                PreferencesHelper.getNextCustomerToken(),
                                PreferencesHelper.getNextDeviceId(), data,
                                SearchVehicleDetailsLoaderActivity.this);
                    });
                } else {
                    customLoaderScreen.setCallback(() -> {
                        NextApiRequest.tryScrapeData(SearchVehicleDetailsLoaderActivity.this, nextAppConfig,
                                registrationNo, PreferencesHelper.getNextMobileNumber(),
                                Integer.parseInt(PreferencesHelper.getNextRecordId()),
                                PreferencesHelper.getNextCustomerToken(),
                                PreferencesHelper.getNextDeviceId(), null,
                                SearchVehicleDetailsLoaderActivity.this, false);
                    });
                }
            } else {
                // Without SCRAPE the Next session is not used here, and the same order as the
                // outer else applies: direct server when an app login session exists, the
                // third-party API when it is enabled with a config string, otherwise the web
                // server.
                if (appConfig != null && appConfig.isLoginEnable() && PreferencesHelper.isUserLoggedIn()
                        && !Utils.isNullOrEmpty(PreferencesHelper.getMobileNumber())
                        && !Utils.isNullOrEmpty(PreferencesHelper.getUserToken())) {
                    customLoaderScreen.setCallback(this::loadDirectServerData);
                } else if (appConfig != null && appConfig.isThirdPartyEnabled()
                        && !Utils.isNullOrEmpty(appConfig.getConfig())) {
                    customLoaderScreen.setCallback(() -> {
                        ApiRequest.loadExternalServerData(SearchVehicleDetailsLoaderActivity.this, registrationNo,
                                SearchVehicleDetailsLoaderActivity.this.appConfig.getConfig(),
                                SearchVehicleDetailsLoaderActivity.this, appConfig.isFallbackEnabled());
                    });
                } else {
                    customLoaderScreen.setCallback(this::loadWebServerData);
                }
            }
        } else {
            // Order of choice: an app login session wins over the third-party API, which wins over
            // the web server path.
            if (appConfig != null && appConfig.isLoginEnable() && PreferencesHelper.isUserLoggedIn()
                    && !Utils.isNullOrEmpty(PreferencesHelper.getMobileNumber())
                    && !Utils.isNullOrEmpty(PreferencesHelper.getUserToken())) {
                customLoaderScreen.setCallback(this::loadDirectServerData);
            } else if (appConfig != null && appConfig.isThirdPartyEnabled()
                    && !Utils.isNullOrEmpty(appConfig.getConfig())) {
                customLoaderScreen.setCallback(() -> {
                    ApiRequest.loadExternalServerData(SearchVehicleDetailsLoaderActivity.this,
                            registrationNo,
                            SearchVehicleDetailsLoaderActivity.this.appConfig.getConfig(),
                            SearchVehicleDetailsLoaderActivity.this, appConfig.isFallbackEnabled());
                });
            } else {
                customLoaderScreen.setCallback(this::loadWebServerData);
            }
        }
    }

    @Override
    public void onError(int statusCode, String message) {
        // The message is reported first, then checked in order: app logout, Next logout, the
        // no_info text, and otherwise an error screen. For example, a message containing the
        // no_info string starts loadWebServerData, and the loader keeps running.
        if (!Utils.isNullOrEmpty(message)) {
            FirebaseCrashlytics.getInstance().recordException(new Throwable(message));
        }
        // logoutUser clears the stored app session whenever it matches, so this check also has
        // that side effect.
        if (logoutUser(message)) {
            showOrHideElements(true, true, false, "show_login_window");
        } else if (logoutNextUser(message)) {
            showOrHideElements(true, true, false, "show_new_login_window");
        } else if (!Utils.isNullOrEmpty(message) && message.contains(getString(R.string.no_info))) {
            loadWebServerData();
        } else {
            showOrHideElements(true, true, false, message);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        manipulateJsonResponse(response);
    }

    @Override
    public void onRequestError(String eventCode, String message, JSONObject response) {
        // Any event code is logged under EXTERNAL_VEHICLE_DETAILS with the registration number,
        // before the outcome is decided.
        if (!Utils.isNullOrEmpty(eventCode)) {
            Bundle params = new Bundle();
            params.putString("event_code", eventCode);
            params.putString("reg_no", registrationNo);
            params.putString("content_type", "EXTERNAL_VEHICLE_DETAILS");
            GlobalTracker.from(this).sendViewItemEvent(params);
        }
        // RECORD_NOT_FOUND opens the details screen as "no data available" rather than as an
        // error.
        if (!Utils.isNullOrEmpty(eventCode) && eventCode.equalsIgnoreCase("RECORD_NOT_FOUND")) {
            showOrHideElements(true, false, true, "");
        } else {
            // A response body, when present, is handled as on success, so its own status code
            // decides the outcome.
            if (response != null) {
                manipulateJsonResponse(response);
            } else {
                // Codes that end the Next session open a Next login screen; the variant is chosen
                // by checking isNextGenV1 first, then isNextGen, with NextLoginActivity as the
                // fallback.
                if (!Utils.isNullOrEmpty(eventCode) && (eventCode.equalsIgnoreCase("LOGIN_MPIN_EXPIRED")
                        || eventCode.equalsIgnoreCase("ACCOUNT_DEACTIVATED") || eventCode.equalsIgnoreCase("MPIN_CHANGED"))) {
                    if (EncrypterUtils.isNextGenV1(nextAppConfig)) {
                        showPartialInterstitialAd(new Intent(SearchVehicleDetailsLoaderActivity.this,
                                NextGenV1LoginActivity.class)
                                .putExtra("REGISTRATION_NO", registrationNo));
                    } else if (EncrypterUtils.isNextGen(nextAppConfig)) {
                        showPartialInterstitialAd(new Intent(SearchVehicleDetailsLoaderActivity.this,
                                NextGenLoginActivity.class)
                                .putExtra("REGISTRATION_NO", registrationNo));
                    } else {
                        showPartialInterstitialAd(new Intent(SearchVehicleDetailsLoaderActivity.this,
                                NextLoginActivity.class)
                                .putExtra("REGISTRATION_NO", registrationNo));
                    }
                } else {
                    // Any other failure without a body ends with the no_result_found_info text.
                    showOrHideElements(true, true, false, getString(R.string.no_result_found_info));
                }
            }
        }
    }

    @Override
    public void onRequestSuccess(JSONObject response) {
        manipulateJsonResponse(response);
    }

    @Override
    public void onRxError(String eventCode, String message, VehicleDetailsResponse response) {
        // The event code is logged under RX_VEHICLE_DETAILS, separately from the external request
        // events.
        if (!Utils.isNullOrEmpty(eventCode)) {
            Bundle params = new Bundle();
            params.putString("event_code", eventCode);
            params.putString("reg_no", registrationNo);
            params.putString("content_type", "RX_VEHICLE_DETAILS");
            GlobalTracker.from(this).sendViewItemEvent(params);
        }
        if (!Utils.isNullOrEmpty(eventCode)) {
            // LOGOUT opens a Next login screen and passes DATA_TYPE and DATA along, so that screen
            // gets the same inputs this one had.
            if (eventCode.equalsIgnoreCase("LOGOUT")) {
                if (EncrypterUtils.isNextGenV1(nextAppConfig)) {
                    showPartialInterstitialAd(new Intent(SearchVehicleDetailsLoaderActivity.this,
                            NextGenV1LoginActivity.class)
                            .putExtra("REGISTRATION_NO", registrationNo)
                            .putExtra("DATA_TYPE", dataType)
                            .putExtra("DATA", data));
                } else if (EncrypterUtils.isNextGen(nextAppConfig)) {
                    showPartialInterstitialAd(new Intent(SearchVehicleDetailsLoaderActivity.this,
                            NextGenLoginActivity.class)
                            .putExtra("REGISTRATION_NO", registrationNo)
                            .putExtra("DATA_TYPE", dataType)
                            .putExtra("DATA", data));
                } else {
                    showPartialInterstitialAd(new Intent(SearchVehicleDetailsLoaderActivity.this,
                            NextLoginActivity.class)
                            .putExtra("REGISTRATION_NO", registrationNo)
                            .putExtra("DATA_TYPE", dataType)
                            .putExtra("DATA", data));
                }
            } else {
                // Other codes are kept in codeToSend for startNextActivity, and the accompanying
                // object is turned into JSON with Gson so it goes through the same parser as a
                // success.
                this.codeToSend = eventCode;
                JSONObject jsonObject = JsonHelper.toJsonObj(new Gson().toJson(response));
                // A null result from JsonHelper.toJsonObj ends with the no_info text instead of
                // calling the parser.
                if (jsonObject != null) {
                    manipulateJsonResponse(jsonObject);
                } else {
                    showOrHideElements(true, true, false, getString(R.string.no_info));
                }
            }
        } else {
            // An error without an event code ends the loading with its message.
            showOrHideElements(true, true, false, message);
        }
    }

    @Override
    public void onRxSuccess(VehicleDetailsResponse vehicleDetailsResponse) {
        // The response object is serialised to a JSON string and wrapped as a JSONObject only so
        // manipulateJsonResponse, which parses it back, can handle it.
        JSONObject jsonObject = JsonHelper.toJsonObj(new Gson().toJson(vehicleDetailsResponse));
        if (jsonObject != null) {
            manipulateJsonResponse(jsonObject);
        } else {
            showOrHideElements(true, true, false, getString(R.string.no_info));
        }
    }

    private void loadDirectServerData() {
        // With no network, isConnected is false, and startNextActivity marks the fetch as
        // "no_internet".
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, false, "");
        } else {
            // Request parameters come from the stored app session, the same values
            // startCustomLoader checked before choosing this path.
            HashMap<String, Object> params = ApiParams.getFetchVehicleDetailsParams(registrationNo,
                    PreferencesHelper.getMobileNumber(), PreferencesHelper.getUserToken());
            TaskHandler.newInstance().fetchVehicleDetails(SearchVehicleDetailsLoaderActivity.this, params,
                    false, new TaskHandler.ResponseHandler<JSONObject>() {
                        @Override
                        public void onError(String message) {
                            // Only the app-session logout texts are checked here; a Next error
                            // prompt is shown as a plain error message.
                            if (logoutUser(message)) {
                                showOrHideElements(true, true, false, "show_login_window");
                            } else {
                                showOrHideElements(true, true, false, message);
                            }
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            manipulateJsonResponse(response);
                        }
                    });
        }
    }

    private void loadWebServerData() {
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, false, "");
        } else {
            // The web server fetch gets refreshData and a flag that is true only for
            // MULTI_INSURANCE lookups.
            TaskHandler.newInstance().fetchVehicleDetails(SearchVehicleDetailsLoaderActivity.this,
                    registrationNo, refreshData, true, false,
                    !Utils.isNullOrEmpty(type) && type.equalsIgnoreCase("MULTI_INSURANCE"),
                    new TaskHandler.ResponseHandler<JSONObject>() {
                        @Override
                        public void onError(String message) {
                            // Error order: Next login enabled but no Next session, or a Next
                            // prompt match, leads to the Next login path; then the same test for
                            // the app login; otherwise the message is shown. Because of ||,
                            // logoutNextUser and logoutUser run only when their first clause is
                            // false.
                            if ((nextAppConfig != null && nextAppConfig.isLoginEnable()
                                    && !PreferencesHelper.isNextUserLoggedIn()) || logoutNextUser(message)) {
                                showOrHideElements(true, true, false, "show_new_login_window");
                            } else if ((appConfig != null && appConfig.isLoginEnable()
                                    && !PreferencesHelper.isUserLoggedIn()) || logoutUser(message)) {
                                showOrHideElements(true, true, false, "show_login_window");
                            } else {
                                showOrHideElements(true, true, false, message);
                            }
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("Response: " + response);
                            System.out.println("Response: " + nextAppConfig);
                            // The static multi-insurance flag is set before initScraper and is
                            // only ever set to true by this class, never cleared.
                            if (!Utils.isNullOrEmpty(type) && type.equalsIgnoreCase("MULTI_INSURANCE")) {
                                NextApiRequest.isMultiInsurance = true;
                            }
                            // The web server answer is not shown directly; it goes to the Next
                            // scraper, whose result comes back through this activity's onSuccess
                            // or onError.
                            NextApiRequest.initScraper(SearchVehicleDetailsLoaderActivity.this,
                                    registrationNo, response, nextAppConfig,
                                    SearchVehicleDetailsLoaderActivity.this);
                        }
                    });
        }
    }

    /**
     * Matches two fixed texts, a session timeout and the daily search limit. On a match it clears
     * the stored app login flag, mobile number and token and returns true; null or empty messages
     * return false and change nothing.
     */
    private boolean logoutUser(String message) {
        if (Utils.isNullOrEmpty(message)) {
            return false;
        } else if (message.contains("Session Timeout Please Login.")
                || message.contains("The maximum daily limit for vehicle searches has completed.")) {
            PreferencesHelper.setUserLoggedIn(false);
            PreferencesHelper.setMobileNumber("");
            PreferencesHelper.setUserToken("");
            return true;
        }
        return false;
    }

    /**
     * Compares the message with the decoded error prompt from the Next config, or from
     * NextApiPrompt when the config is null; no stored state is cleared.
     */
    private boolean logoutNextUser(String message) {
        if (Utils.isNullOrEmpty(message)) {
            return false;
        } else {
            String errorPrompt;
            if (nextAppConfig == null) {
                errorPrompt = EncryptionHandler.decode(NextApiPrompt.errorPrompt);
            } else {
                errorPrompt = EncryptionHandler.decode(nextAppConfig.getErrorPrompt());
            }

            // The empty check matters because message.contains("") is true for any text, so an
            // empty prompt would make every message count as a Next logout.
            return !Utils.isNullOrEmpty(errorPrompt) && message.contains(errorPrompt);
        }
    }

    private void manipulateJsonResponse(JSONObject response) {
        // If parsing throws, the exception is reported and vehicleDetailsResponse keeps whatever
        // it held before.
        try {
            Gson gson = new Gson();
            vehicleDetailsResponse = gson.fromJson(response.toString(),
                    VehicleDetailsResponse.class);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Builds the analytics text, for example "AB12CD3456 INTERNAL_SERVER 200 Success", or "…
        // 500 Null Response" when nothing was parsed.
        String viewDetails = registrationNo + " INTERNAL_SERVER ";
        if (vehicleDetailsResponse == null) {
            viewDetails += "500" + " " + "Null Response";
        } else {
            viewDetails += vehicleDetailsResponse.getStatusCode() + " "
                    + vehicleDetailsResponse.getStatusMessage();
        }

        Bundle params = new Bundle();
        params.putString("VIEW_VEHICLE_DETAILS", viewDetails);
        params.putString("content_type", "VEHICLE_DETAILS");
        GlobalTracker.from(this).sendViewItemEvent(params);

        // Status dispatch: 200 with details is cached and shown; 200 without details means no
        // data; 201 to 499 except 404 goes through the logout checks, then an error; 404 goes
        // through the logout checks, then no data; anything else ends with the
        // no_result_found_info text.
        if (vehicleDetailsResponse != null && vehicleDetailsResponse.getStatusCode() == 200) {
            if (vehicleDetailsResponse.getDetails() == null) {
                showOrHideElements(true, false, true, "");
            } else {
                try {
                    // Storing complete JSON response with its corresponding reg No in local database.
                    VehicleDetailsTableAdapter vehicleDetailsTableAdapter = new VehicleDetailsTableAdapter(this);
                    // Saves the raw response text, which managePageElements reads back on later
                    // cache lookups.
                    vehicleDetailsTableAdapter.saveVehicleDetails(registrationNo, response.toString());

                    // Storing minimum details of the searched vehicle in local database.
                    SearchVehicleHistoryTableAdapter searchVehicleHistoryTableAdapter = new SearchVehicleHistoryTableAdapter(this);
                    // An existing history row is looked up first so the owner name is set on it; a
                    // new row is made only when none exists.
                    SearchVehicleHistory searchVehicleHistory = searchVehicleHistoryTableAdapter
                            .getSearchVehicleHistoryByDetails(registrationNo, true);
                    if (searchVehicleHistory == null) {
                        searchVehicleHistory = new SearchVehicleHistory();
                        searchVehicleHistory.setRegistrationNo(registrationNo);
                    }
                    searchVehicleHistory.setName(vehicleDetailsResponse.getDetails().getOwnerName());
                    searchVehicleHistoryTableAdapter.insertSearchVehicleHistory(searchVehicleHistory, true);

                    showOrHideElements(true, false, false, "");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // A storage failure is shown as the no_result_found_info error, even though
                    // the response itself parsed with status 200.
                    showOrHideElements(true, true, false, getString(R.string.no_result_found_info));
                }
            }
        } else if (vehicleDetailsResponse != null && (vehicleDetailsResponse.getStatusCode() > 200
                && vehicleDetailsResponse.getStatusCode() < 500 && vehicleDetailsResponse.getStatusCode() != 404)) {
            if (logoutUser(vehicleDetailsResponse.getStatusMessage())) {
                showOrHideElements(true, true, false, "show_login_window");
            } else if (logoutNextUser(vehicleDetailsResponse.getStatusMessage())) {
                showOrHideElements(true, true, false, "show_new_login_window");
            } else {
                showOrHideElements(true, true, false, vehicleDetailsResponse.getStatusMessage());
            }
        } else if (vehicleDetailsResponse != null && vehicleDetailsResponse.getStatusCode() == 404) {
            if (logoutUser(vehicleDetailsResponse.getStatusMessage())) {
                showOrHideElements(true, true, false, "show_login_window");
            } else if (logoutNextUser(vehicleDetailsResponse.getStatusMessage())) {
                showOrHideElements(true, true, false, "show_new_login_window");
            } else {
                showOrHideElements(true, false, true, "");
            }
        } else {
            showOrHideElements(true, true, false, getString(R.string.no_result_found_info));
        }
    }

    /**
     * @param isConnected          true if internet connection is available, false otherwise.
     * @param isError              true if fetching the data failed with an error.
     * @param failedToFetchAnyData true if no data is available for that particular registration number,
     *                             false otherwise.
     * @param message              Error message if any.
     */
    private void showOrHideElements(boolean isConnected, boolean isError, boolean failedToFetchAnyData,
                                    String message) {
        // Stops the loader before any navigation or retry.
        if (customLoaderScreen != null) {
            if (customLoaderScreen.isLoadingStarted()) {
                customLoaderScreen.finishLoading();
            }
        }
        // The two sentinel messages take effect only with isError true; any other text goes on
        // unchanged as the message for the next screen.
        if (isError && !Utils.isNullOrEmpty(message)
                && message.equalsIgnoreCase("show_login_window")) {
            startActivity(new Intent(SearchVehicleDetailsLoaderActivity.this, LoginActivity.class));
            finish();
        } else if (isError && !Utils.isNullOrEmpty(message)
                && message.equalsIgnoreCase("show_new_login_window")) {
            // If a Next session is still valid, the scrape is retried once and the screen stays
            // open. Otherwise the matching Next login screen opens.
            if (nextAppConfig != null && nextAppConfig.isLoginEnable()
                    && !Utils.isNullOrEmpty(nextAppConfig.getPrefixNode())) {
                // nextSessionRetried is set before the retry, so a second logged-out answer goes
                // to the login screen. For example, the first Next logout re-runs tryScrapeData
                // and the screen stays open; the second opens NextGenV1LoginActivity,
                // NextGenLoginActivity or NextLoginActivity.
                if (!nextSessionRetried && PreferencesHelper.isNextUserLoggedIn()
                        && !Utils.isNullOrEmpty(PreferencesHelper.getNextMobileNumber())
                        && !Utils.isNullOrEmpty(PreferencesHelper.getNextCustomerToken())) {
                    nextSessionRetried = true;
                    NextApiRequest.tryScrapeData(SearchVehicleDetailsLoaderActivity.this, nextAppConfig,
                            registrationNo, PreferencesHelper.getNextMobileNumber(),
                            Integer.parseInt(PreferencesHelper.getNextRecordId()),
                            PreferencesHelper.getNextCustomerToken(), PreferencesHelper.getNextDeviceId(),
                            null, SearchVehicleDetailsLoaderActivity.this, false);
                } else {
                    if (EncrypterUtils.isNextGenV1(nextAppConfig)) {
                        showPartialInterstitialAd(new Intent(SearchVehicleDetailsLoaderActivity.this,
                                NextGenV1LoginActivity.class)
                                .putExtra("REGISTRATION_NO", registrationNo));
                    } else if (EncrypterUtils.isNextGen(nextAppConfig)) {
                        showPartialInterstitialAd(new Intent(SearchVehicleDetailsLoaderActivity.this,
                                NextGenLoginActivity.class)
                                .putExtra("REGISTRATION_NO", registrationNo));
                    } else {
                        showPartialInterstitialAd(new Intent(SearchVehicleDetailsLoaderActivity.this,
                                NextLoginActivity.class)
                                .putExtra("REGISTRATION_NO", registrationNo));
                    }
                }
            } else {
                // With Next login disabled, the sentinel is replaced by the no_info text, so it
                // never reaches the details screen as a message.
                showInterstitialAd(isConnected, failedToFetchAnyData, isError, getString(R.string.no_info));
            }
        } else {
            showInterstitialAd(isConnected, failedToFetchAnyData, isError, message);
        }
    }

    /**
     * Navigation waits until the ad is dismissed or fails to show; with no loaded ad, or with the
     * exit-ad flag on, it happens at once.
     */
    private void showPartialInterstitialAd(Intent intent) {
        if (!GlobalReferenceEngine.showExitInterstitialAd) {
            InterstitialAd interstitialAd = getInterstitialAd();
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        startPartialPendingActivity(intent);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        startPartialPendingActivity(intent);
                    }
                });
                interstitialAd.show(this);
            } else {
                startPartialPendingActivity(intent);
            }
        } else {
            startPartialPendingActivity(intent);
        }
    }

    /**
     * Finishing here takes the loader off the back stack, so back from the opened screen does not
     * return to it.
     */
    private void startPartialPendingActivity(Intent intent) {
        this.startActivity(intent);
        this.finish();
    }

    /**
     * @param isConnected          true if internet connection is available, false otherwise.
     * @param failedToFetchAnyData true if no data is available, false otherwise.
     * @param isError              true if fetching the data failed with an error.
     * @param message              Error message if any.
     */
    private void showInterstitialAd(boolean isConnected, boolean failedToFetchAnyData, boolean isError, String message) {
        // adShown is true only when the ad was shown and then dismissed; a failed show or no ad
        // passes false.
        if (!GlobalReferenceEngine.showExitInterstitialAd) {
            InterstitialAd interstitialAd = getInterstitialAd();
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        startNextActivity(isConnected, failedToFetchAnyData, isError, message, true);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        startNextActivity(isConnected, failedToFetchAnyData, isError, message, false);
                    }
                });
                interstitialAd.show(this);
            } else {
                startNextActivity(isConnected, failedToFetchAnyData, isError, message, false);
            }
        } else {
            startNextActivity(isConnected, failedToFetchAnyData, isError, message, false);
        }
    }

    private void startNextActivity(boolean isConnected, boolean failedToFetchAnyData, boolean isError,
                                   String message, boolean adShown) {
        Intent intent;
        // The destination depends on type; RC, null and unknown types open VehicleDetailsActivity,
        // the only destination that gets the code_to_send mapping.
        if (!Utils.isNullOrEmpty(type) && type.equalsIgnoreCase("INSURANCE")) {
            intent = new Intent(SearchVehicleDetailsLoaderActivity.this, InsuranceDetailsActivity.class);
        } else if (!Utils.isNullOrEmpty(type) && type.equalsIgnoreCase("MULTI_INSURANCE")) {
            intent = new Intent(SearchVehicleDetailsLoaderActivity.this, MultiInsuranceDetailsActivity.class);
        } else if (!Utils.isNullOrEmpty(type) && type.equalsIgnoreCase("FINANCE")) {
            intent = new Intent(SearchVehicleDetailsLoaderActivity.this, FinanceDetailsActivity.class);
        } else {
            intent = new Intent(SearchVehicleDetailsLoaderActivity.this, VehicleDetailsActivity.class);
            if (!Utils.isNullOrEmpty(codeToSend)) {
                if (codeToSend.equalsIgnoreCase("INSUFFICIENT_DATA") || codeToSend.equalsIgnoreCase("NO_DATA")) {
                    intent.putExtra("code_to_send", "engine_chassis_screen");
                } else if (codeToSend.equalsIgnoreCase("DASHBOARD")) {
                    intent.putExtra("code_to_send", "otp_verify");
                }
            }
        }
        // Every destination gets the same core extras, including the parsed result, which may be
        // null.
        intent.putExtra("REGISTRATION_NO", registrationNo);
        intent.putExtra("ACTION", actionName);
        intent.putExtra("TYPE", type);
        intent.putExtra("VEHICLE_DETAILS_DATA", vehicleDetailsResponse);
        intent.putExtra("AD_SHOWN", adShown);
        // Status order: no_internet wins over no_data_available, which wins over error. For
        // example, isConnected true, failedToFetchAnyData false and isError true give "error" with
        // the message.
        if (!isConnected) {
            intent.putExtra("data_fetch_status", "no_internet");
        } else if (failedToFetchAnyData) {
            intent.putExtra("data_fetch_status", "no_data_available");
            intent.putExtra("data_fetch_status_message", message);
        } else if (isError) {
            intent.putExtra("data_fetch_status", "error");
            intent.putExtra("data_fetch_status_message", message);
        } else {
            intent.putExtra("data_fetch_status", "data_available");
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // When an ad is loaded, back only shows it, with no content callback set here; this method
        // then neither calls super nor finishes.
        if (!GlobalReferenceEngine.showExitInterstitialAd) {
            InterstitialAd interstitialAd = getInterstitialAd();
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                super.onBackPressed();
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow acts like back, and the method returns true for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The loader is finished and the reference dropped, so a late callback's
        // showOrHideElements skips the loader through its null check.
        super.onDestroy();
        if (customLoaderScreen != null) {
            customLoaderScreen.finishLoading();
        }
        customLoaderScreen = null;
    }
}
