/*
 * Shows one AdMob banner in a screen's container. initializeAdUnit stores the size and ad unit id
 * in the fragment's arguments and swaps it in. onCreateView reads them back, builds a hidden
 * AdView of that size and requests an ad, and the listener reveals it once one loads, so a failed
 * load leaves no gap.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.promotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner ad placed in a screen's container. It stays hidden until an ad has loaded.
 */
public class AdFragment extends Fragment {

    public enum Size {BANNER, ADAPTIVE_BANNER, SMART_BANNER, LARGE_BANNER, MEDIUM_RECTANGLE}

    /**
     * replace drops any fragment already in the container, so a repeat call leaves one ad. Values
     * go in arguments because a recreated fragment gets them back. commitAllowingStateLoss lets
     * this run after the activity has saved its state.
     */
    public static void initializeAdUnit(FragmentManager fragmentManager, int containerId, Size size, String adUnitId) {
        Bundle args = new Bundle();
        args.putString("SIZE", size.name());
        args.putString("AD_UNIT_ID", adUnitId);
        AdFragment fragment = new AdFragment();
        fragment.setArguments(args);
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AdView adView = new AdView(requireContext());
        adView.setAdUnitId(requireArguments().getString("AD_UNIT_ID"));
        // Size.valueOf reverses the size.name() stored by initializeAdUnit.
        adView.setAdSize(getAdSize(Size.valueOf(requireArguments().getString("SIZE"))));
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    private AdSize getAdSize(Size size) {
        switch (size) {
            case ADAPTIVE_BANNER:
                // The adaptive size needs the screen width in dp: 1080 px at density 2.75 gives
                // 392 dp, the cast dropping the fraction.
                float density = getResources().getDisplayMetrics().density;
                int widthDp = (int) (getResources().getDisplayMetrics().widthPixels / density);
                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), widthDp);
            case SMART_BANNER:
                return AdSize.SMART_BANNER;
            case LARGE_BANNER:
                return AdSize.LARGE_BANNER;
            case MEDIUM_RECTANGLE:
                return AdSize.MEDIUM_RECTANGLE;
            default:
                return AdSize.BANNER;
        }
    }
}
