package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.events.ReceivedEvent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.SearchChallanHistoryTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ChallanDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchChallanHistory;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;
import com.ixtadex.trendingapps.vehicleregistrationdetails.widget.CustomLoaderScreen;
import com.next.api.NextChallanApiRequest;
import com.next.api.models.NextAppConfig;
import com.next.api.response.ChallanDetailsResult;
import com.next.api.utils.EncrypterUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loader screen for one number's challans (SEARCH_TYPE "RC" or "DL"). They come from the app's
 * API, or from the Next portal when NEXT is "SCRAPE" and a portal session is kept (DATA: the
 * response being refreshed). The outcome opens ChallanDetailsActivity, after any open one is told
 * to finish, and this screen finishes.
 */
public class SearchResultLoaderActivity extends BaseActivity implements NextChallanApiRequest.NextChallanApiRequestCallback {

    private ChallanDetailsResponse challanDetailsResponse;
    private String registrationNo, searchType, actionName;
    private CustomLoaderScreen customLoaderScreen;
    private final NextAppConfig nextAppConfig = GlobalReferenceEngine.getNextAppConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_loader);
        registrationNo = getIntent().getStringExtra("REGISTRATION_NO");
        searchType = getIntent().getStringExtra("SEARCH_TYPE");
        actionName = getIntent().getStringExtra("ACTION");
        String actionNext = getIntent().getStringExtra("NEXT");
        ChallanDetailsResponse data = (ChallanDetailsResponse) getIntent().getSerializableExtra("DATA");

        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "ca-app-pub-0000000000000000/0000000000");
        if (!GlobalReferenceEngine.showExitInterstitialAd) {
            loadInterstitialAd("ca-app-pub-0000000000000000/1111111111", false);
        }

        // A SAVE action (from a vehicle's details) records the number in the challan search history.
        if (!Utils.isNullOrEmpty(actionName) && actionName.equalsIgnoreCase("SAVE")) {
            try {
                SearchChallanHistory history = new SearchChallanHistory();
                history.setRegistrationNo(registrationNo);
                history.setSearchType(searchType);
                new SearchChallanHistoryTableAdapter(this).insertSearchChallanHistory(history, true);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        customLoaderScreen = findViewById(R.id.customLoader);
        customLoaderScreen.setBannerAdUnit("ca-app-pub-0000000000000000/0000000000");
        customLoaderScreen.setVisibility(View.VISIBLE);
        // The portal is asked only for a SCRAPE with a full portal session; all else goes to the API.
        if (actionNext != null && actionNext.equalsIgnoreCase("SCRAPE") && nextAppConfig != null && nextAppConfig.isLoginEnable()
                && !Utils.isNullOrEmpty(nextAppConfig.getPrefixNode()) && PreferencesHelper.isNextUserLoggedIn()
                && !Utils.isNullOrEmpty(PreferencesHelper.getNextMobileNumber())
                && !Utils.isNullOrEmpty(PreferencesHelper.getNextCustomerToken())) {
            customLoaderScreen.setCallback(() -> NextChallanApiRequest.tryChallanData(this, nextAppConfig, registrationNo,
                    PreferencesHelper.getNextMobileNumber(), Integer.parseInt(PreferencesHelper.getNextRecordId()),
                    PreferencesHelper.getNextCustomerToken(), PreferencesHelper.getNextDeviceId(), searchType, data, this));
        } else {
            customLoaderScreen.setCallback(this::loadWebServerData);
        }
    }

    private void loadWebServerData() {
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, false, "");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("DL".equalsIgnoreCase(searchType) ? "dlNo" : "registrationNo", registrationNo);
        TaskHandler.newInstance().fetchJson(this, "api/challans", params, false, new TaskHandler.ResponseHandler<JSONObject>() {
            @Override
            public void onError(String message) {
                showOrHideElements(true, true, false, message);
            }

            @Override
            public void onResponse(JSONObject response) {
                onRequestSuccess(new Gson().fromJson(response.toString(), ChallanDetailsResponse.class));
            }
        });
    }

    /**
     * 200 with challans shows them, 200 without any is the no-challan result, and 404 (a number
     * the records don't hold) shows the empty result; any other status is an error.
     */
    @Override
    public void onRequestSuccess(ChallanDetailsResponse response) {
        challanDetailsResponse = response;
        if (response.getStatusCode() == 200) {
            boolean empty = response.getDetails() == null || response.getDetails().isEmpty();
            showOrHideElements(true, false, empty, empty ? response.getStatusMessage() : "");
        } else {
            showOrHideElements(true, response.getStatusCode() != 404, false, response.getStatusMessage());
        }
    }

    /**
     * A portal answer; an ended session (LOGOUT) goes to the portal's sign-in screen.
     */
    @Override
    public void onRequestError(String errorCode, String errorMessage, ChallanDetailsResponse response) {
        if (!"LOGOUT".equalsIgnoreCase(errorCode)) {
            challanDetailsResponse = response;
            showOrHideElements(true, true, false, errorMessage);
            return;
        }
        Class<?> login = EncrypterUtils.isNextGenV1(nextAppConfig) ? NextGenV1LoginActivity.class
                : EncrypterUtils.isNextGen(nextAppConfig) ? NextGenLoginActivity.class : NextLoginActivity.class;
        startActivity(new Intent(this, login)
                .putExtra("REGISTRATION_NO", registrationNo)
                .putExtra("SEARCH_TYPE", searchType)
                .putExtra("DATA_CHALLAN", response)
                .putExtra("SCREEN_NAME", "CHALLAN")
                .putExtra("DATA_TYPE", "COMPLETE"));
        finish();
    }

    @Override
    public void onReceiptSuccess(ChallanDetailsResult result) {
    }

    /**
     * The loaded interstitial, if any, is shown first; AD_SHOWN tells the result screen it was.
     */
    private void showOrHideElements(boolean isConnected, boolean isError, boolean failedToFetchAnyData, String message) {
        if (customLoaderScreen != null && customLoaderScreen.isLoadingStarted()) {
            customLoaderScreen.finishLoading();
        }
        InterstitialAd interstitialAd = GlobalReferenceEngine.showExitInterstitialAd ? null : getInterstitialAd();
        if (interstitialAd == null) {
            startNextActivity(isConnected, isError, failedToFetchAnyData, message, false);
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                startNextActivity(isConnected, isError, failedToFetchAnyData, message, true);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                startNextActivity(isConnected, isError, failedToFetchAnyData, message, false);
            }
        });
        interstitialAd.show(this);
    }

    private void startNextActivity(boolean isConnected, boolean isError, boolean failedToFetchAnyData, String message, boolean adShown) {
        // A refresh leaves the challan screen it came from open under this one: the new result
        // replaces it.
        EventBus.getDefault().post(new ReceivedEvent("finish"));
        Intent intent = new Intent(this, ChallanDetailsActivity.class)
                .putExtra("REGISTRATION_NO", registrationNo)
                .putExtra("SEARCH_TYPE", searchType)
                .putExtra("ACTION", actionName)
                .putExtra("CHALLAN_DETAILS_DATA", challanDetailsResponse)
                .putExtra("AD_SHOWN", adShown);
        if (!isConnected) {
            intent.putExtra("data_fetch_status", "no_internet");
        } else if (failedToFetchAnyData) {
            intent.putExtra("data_fetch_status", "no_data_available").putExtra("data_fetch_status_message", message);
        } else if (isError) {
            intent.putExtra("data_fetch_status", "error").putExtra("data_fetch_status_message", message);
        } else {
            intent.putExtra("data_fetch_status", "data_available");
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (customLoaderScreen != null) {
            customLoaderScreen.finishLoading();
        }
        customLoaderScreen = null;
    }
}
