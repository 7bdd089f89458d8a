/*
 * Shows one medium-rectangle banner ad, created when the view is inflated and destroyed along with
 * that view. The banner starts hidden and is loaded at once. When it loads, it and its two
 * containers are made visible, while a failure is only logged, leaving the banner hidden.
 * newInstance records a position in the arguments.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;

public class PracticeQuestionListAdFragment extends Fragment {

    private LinearLayout layoutAdView;
    private CardView adLayout;

    /**
     * The position is stored under the "POSITION" key.
     */
    public static PracticeQuestionListAdFragment newInstance(int position) {
        PracticeQuestionListAdFragment fragment = new PracticeQuestionListAdFragment();
        Bundle args = new Bundle();
        args.putInt("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_practice_question_ad_item, container, false);
        this.adLayout = view.findViewById(R.id.adLayout);
        this.layoutAdView = view.findViewById(R.id.ad_card_view);
        // initAd needs both container fields, so they must be looked up before this call.
        initAd();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The banner ends with the view that holds it.
        if (layoutAdView.getChildCount() > 0) {
            ((AdView) layoutAdView.getChildAt(0)).destroy();
        }
        super.onDestroyView();
    }

    /**
     * Builds a full-width, wrap-height AdView with a fixed unit id and starts loading it before it
     * is attached to the container.
     */
    private void initAd() {
        final AdView adView = new AdView(getActivity());
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Kept hidden so an empty slot does not show while the request is pending.
        adView.setVisibility(View.GONE);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                // All three levels are made visible so the banner appears whatever visibility its
                // containers started with.
                adLayout.setVisibility(View.VISIBLE);
                layoutAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Only the error code is logged; no retry is made here.
                Log.i("PracticeQuestionListAdFragment", "onAdFailedToLoad errorCode: " + loadAdError.getCode()
                );
            }
        });

        // The banner is added only to an empty container, so the container holds at most one child
        // from here, and onDestroyView reads it as child 0.
        if(layoutAdView.getChildCount() <= 0){
            layoutAdView.addView(adView);
        }
    }
}
