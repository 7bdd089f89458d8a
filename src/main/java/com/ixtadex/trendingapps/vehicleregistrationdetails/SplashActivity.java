/*
 * Starts an ip lookup and the init request side by side, then hands off to MainActivity. The
 * lookup stores city, region and zip in PreferencesHelper. The init response is parsed with Gson,
 * and only on a 200 status with data does keepStartData write the flags and default selections,
 * and keepRemoteConfig copy the raw config object into static fields of GlobalReferenceEngine.
 * Either outcome of the init request ends in openHomeScreen, which passes the parsed response or
 * null and closes this activity.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;

import com.example.api.models.MetaAppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.InitData;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.InitDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.DataSwitchHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.service.NotificationUtils;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;
import com.next.api.models.NextAppConfig;

import org.json.JSONObject;

/**
 * The launcher: loads the start data (the home sections, the states and the remote config) from
 * the app's API, keeps it, and opens MainActivity with the response. Beside it, the place of the
 * device's ip is kept for the request headers; a failed ping keeps the place kept before.
 * Without network, or when the fetch fails, the home screen opens with no response and shows its
 * fallback rows. Started from a tapped notification, it carries the message's data: the
 * message's link opens over the home screen, and the app-open ad is asked for only when the
 * message names no screen to open.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Intent intent = getIntent();
        // When the launch carries none of these extras, all three arguments are null. The ad is
        // shown as soon as it loads, without waiting for the init request, and a failed load is
        // ignored because only onAdLoaded is overridden.
        if (NotificationUtils.isLoadAppOpenAd(intent.getStringExtra("type"), intent.getStringExtra("activityName"), intent.getStringExtra("objectId"))) {
            AppOpenAd.load(this, Constants.ADMOB_APP_OPEN_AD, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd appOpenAd) {
                    appOpenAd.show(SplashActivity.this);
                }
            });
        }

        // Neither request waits for the other, so the place may be stored after the home screen
        // has already opened.
        TaskHandler.newInstance().pingIp(this, new TaskHandler.ResponseHandler<JSONObject>() {
            @Override
            public void onError(String errorMessage) {
            }

            @Override
            public void onResponse(JSONObject response) {
                // A response without a data object leaves the stored place untouched; inside it, a
                // missing key is stored as the empty string that optString returns.
                JSONObject place = response.optJSONObject("data");
                if (place != null) {
                    PreferencesHelper.setCity(place.optString("city"));
                    PreferencesHelper.setRegion(place.optString("region"));
                    PreferencesHelper.setZip(place.optString("zip"));
                }
            }
        });

        TaskHandler.newInstance().fetchJson(this, "api/init", null, false, new TaskHandler.ResponseHandler<JSONObject>() {
            @Override
            public void onError(String errorMessage) {
                openHomeScreen(null);
            }

            @Override
            public void onResponse(JSONObject response) {
                InitDataResponse initDataResponse = null;
                try {
                    initDataResponse = new Gson().fromJson(response.toString(), InitDataResponse.class);
                    // Without a 200 status and data nothing is stored, yet the parsed response
                    // still reaches the home screen. The config is read from the raw JSON, not
                    // from the Gson model, and only after start data was kept.
                    if (initDataResponse.getStatusCode() == 200 && initDataResponse.getData() != null) {
                        keepStartData(initDataResponse);
                        JSONObject config = response.optJSONObject("config");
                        if (config != null) {
                            keepRemoteConfig(config);
                        }
                    }
                } catch (Exception e) {
                    // If Gson threw, initDataResponse is still null and the home screen gets no
                    // response. If a later step threw, the already parsed response is passed on,
                    // with only some values stored.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                openHomeScreen(initDataResponse);
            }
        });
    }

    private void keepStartData(InitDataResponse response) {
        InitData data = response.getData();
        PreferencesHelper.setRefreshAllowed(data.isRefreshAllowed());
        PreferencesHelper.setDataExpiryDays(data.getDataExpiryDays());
        PreferencesHelper.setActionEnabled("SEARCH_CHALLAN", DataSwitchHelper.isActionEnabled(this, response, "SEARCH_CHALLAN"));
        // The RTO tools start from the default state and language until the user picks one.
        if (PreferencesHelper.getSelectedStateId() == 0) {
            // The four are written together, so on later launches a nonzero stored id leaves the
            // whole selection as it was.
            PreferencesHelper.setSelectedStateId(data.getDefaultStateId());
            PreferencesHelper.setSelectedState(data.getDefaultStateName());
            PreferencesHelper.setSelectedLanguageName(data.getDefaultLanguageName());
            PreferencesHelper.setSelectedLocale(data.getDefaultLocale());
        }
    }

    /**
     * Every listed field is overwritten on each call. org.json's opt methods give the empty
     * string, false or null for a missing key, so a key dropped from the config resets its field
     * rather than keeping an older value. Only the two nested configs keep their previous value
     * when absent.
     */
    private static void keepRemoteConfig(JSONObject config) {
        GlobalReferenceEngine.publisherName = config.optString("publisherName");
        GlobalReferenceEngine.amazonAffiliateId = config.optString("amazonAffiliateId");
        GlobalReferenceEngine.licenseScreen = config.optString("licenseScreen");
        GlobalReferenceEngine.payChallanUrl = config.optString("payChallanUrl");
        GlobalReferenceEngine.sellCarUrl = config.optString("sellCarUrl");
        GlobalReferenceEngine.isPromotionAvailable = config.optBoolean("isPromotionAvailable");
        GlobalReferenceEngine.promotionContent = config.optJSONObject("promotionContent");
        GlobalReferenceEngine.innerPromotionContent = config.optJSONObject("innerPromotionContent");
        GlobalReferenceEngine.searchHeaderPromotion = config.optJSONObject("searchHeaderPromotion");
        GlobalReferenceEngine.multiInsurancePageConfig = config.optJSONObject("multiInsurancePageConfig");
        GlobalReferenceEngine.showBrowserExitAd = config.optBoolean("showBrowserExitAd");
        GlobalReferenceEngine.showExitInterstitialAd = config.optBoolean("showExitInterstitialAd");
        GlobalReferenceEngine.showExitInsuranceReminder = config.optBoolean("showExitInsuranceReminder");
        GlobalReferenceEngine.showExtraAds = config.optBoolean("showExtraAds");
        GlobalReferenceEngine.showRatingDialog = config.optBoolean("showRatingDialog");
        GlobalReferenceEngine.showDealerOffersButton = config.optBoolean("showDealerOffersButton");
        GlobalReferenceEngine.showSellCarButton = config.optBoolean("showSellCarButton");
        GlobalReferenceEngine.showFullNameAvailable = config.optBoolean("showFullNameAvailable");
        GlobalReferenceEngine.isLogLicenseServerData = config.optBoolean("isLogLicenseServerData");
        GlobalReferenceEngine.useLocalDb = config.optBoolean("useLocalDb");
        GlobalReferenceEngine.appUpdate = config.optJSONObject("appUpdate");
        GlobalReferenceEngine.serverMaintenance = config.optBoolean("serverMaintenance");
        Gson gson = new Gson();
        JSONObject metaAppConfig = config.optJSONObject("metaAppConfig");
        if (metaAppConfig != null) {
            GlobalReferenceEngine.setMetaAppConfig(gson.fromJson(metaAppConfig.toString(), MetaAppConfig.class));
        }
        JSONObject nextAppConfig = config.optJSONObject("nextAppConfig");
        if (nextAppConfig != null) {
            GlobalReferenceEngine.setNextAppConfig(gson.fromJson(nextAppConfig.toString(), NextAppConfig.class));
        }
    }

    private void openHomeScreen(InitDataResponse response) {
        // MainActivity is started first so the notification's link opens above it; finish then
        // takes the launcher off the back stack.
        startActivity(new Intent(this, MainActivity.class).putExtra("INIT_DATA_RESPONSE", response));
        // The link opens only when the notification's appVersionV2 passes isAppVersionCompatible.
        if (NotificationUtils.isAppVersionCompatible(this, getIntent().getStringExtra("appVersionV2"))) {
            Utils.openWebPage(this, getIntent().getStringExtra("link"));
        }
        finish();
    }
}
