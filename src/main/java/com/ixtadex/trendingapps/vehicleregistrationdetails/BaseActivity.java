package com.ixtadex.trendingapps.vehicleregistrationdetails;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The screens' base: loads and holds one interstitial ad, which the screens show on leaving.
 */
public class BaseActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;

    /**
     * Loads an interstitial that closes the screen once it is dismissed.
     */
    public void loadInterstitialAd(String adUnitId) {
        loadInterstitialAd(adUnitId, true);
    }

    public void loadInterstitialAd(String adUnitId, boolean finishOnDismiss) {
        InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                if (finishOnDismiss) {
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }

    /**
     * The loaded ad, or null while none is loaded.
     */
    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
