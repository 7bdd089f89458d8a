package com.ixtadex.trendingapps.vehicleregistrationdetails.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;

/**
 * The loaders' loading view: a progress bar and its text above a banner slot. Given a callback it
 * starts loading and runs the callback (where the fetch starts) once the screen is shown;
 * finishLoading stops it, and a callback not run by then never runs.
 */
public class CustomLoaderScreen extends LinearLayout {

    public interface LoaderCallback {
        void onStartLoading();
    }

    private final ProgressBar progressBar;
    private final FrameLayout bannerContainer;
    private boolean loadingStarted;

    public CustomLoaderScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_loader_screen, this);
        progressBar = findViewById(R.id.loaderProgressBar);
        bannerContainer = findViewById(R.id.loaderBannerContainer);
    }

    /**
     * A medium rectangle in the banner slot, shown once it has loaded.
     */
    public void setBannerAdUnit(String adUnitId) {
        AdView adView = new AdView(getContext());
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerContainer.setVisibility(VISIBLE);
            }
        });
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void setCallback(LoaderCallback callback) {
        loadingStarted = true;
        progressBar.setVisibility(VISIBLE);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadingStarted) {
                callback.onStartLoading();
            }
        });
    }

    public boolean isLoadingStarted() {
        return loadingStarted;
    }

    public void finishLoading() {
        loadingStarted = false;
        progressBar.setVisibility(GONE);
    }
}
