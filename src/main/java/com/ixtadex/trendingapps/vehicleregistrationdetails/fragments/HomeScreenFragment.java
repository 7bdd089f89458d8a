/*
 * Builds the home screen as a vertical list of rows chosen from the init data passed in as
 * arguments. newInstance stores the response in the arguments bundle, and onCreate reads it back.
 * onViewCreated turns its sections into an ordered list of integer view types plus a map from view
 * type to section, and hands both to HomeScreenRecyclerViewAdapter. Every step relies on onAttach
 * having set the context and activity first. The fragment also adds a profile and share menu,
 * forwards activity results to the adapter, and, as the language adapter's click listener, opens a
 * question or traffic-sign screen chosen by a stored activity type tag.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.PracticeQuestionActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.ProfileActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.RTOQuestionActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.StartExamQuestionActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.TrafficSignalActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.HomeScreenRecyclerViewAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.LanguageAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.InitDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Language;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Section;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.State;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.DataSwitchHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeScreenFragment extends Fragment implements LanguageAdapter.OnItemClickListener {
    /**
     * Set in onAttach from the same object as context; used for the ad unit, the section-support
     * check and the adapter.
     */
    private AppCompatActivity mActivity;
    private Context context;
    private InitDataResponse initDataResponse;
    private HomeScreenRecyclerViewAdapter mAdapter;

    /**
     * Only view types that carry section data get an entry. Fallback rows, banner ad slots and the
     * promotion row have none. A later section of the same type overwrites the earlier entry while
     * its view type is still added to the list again.
     */
    private final Map<Integer, Section> viewTypeDataMapping = new HashMap<>();
    /**
     * The order of this list is the row order on screen, and the same list instance is shared with
     * the adapter.
     */
    private List<Integer> viewTypeList;

    /**
     * InitDataResponse must be Serializable to go into the bundle. The key must match the one read
     * in onCreate.
     */
    public static HomeScreenFragment newInstance(InitDataResponse initDataResponse) {
        HomeScreenFragment fragment = new HomeScreenFragment();
        Bundle args = new Bundle();
        args.putSerializable("INIT_DATA_RESPONSE", initDataResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment is built without newInstance. initDataResponse then
        // stays null and prioritizeViewTypes falls back to its fixed rows.
        if (getArguments() != null) {
            initDataResponse = (InitDataResponse) getArguments().getSerializable("INIT_DATA_RESPONSE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);

        Constants.initializeBottomAdUnit(mActivity, R.id.fragment_container, "ADAPTIVE_BANNER", "ca-app-pub-0000000000000000/0000000000");

        // A fresh list is made each time the view is created, so a recreated view does not repeat
        // earlier rows.
        this.viewTypeList = new ArrayList<>();

        //To load all the data in an order
        prioritizeViewTypes();

        // The layout manager uses the context from onAttach, and the adapter gets the list and map
        // only after they are filled, so the rows are complete when the first layout happens.
        RecyclerView recyclerView = view.findViewById(R.id.widgetsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        // Initialize the adapter instance
        this.mAdapter = new HomeScreenRecyclerViewAdapter(this.mActivity, this.viewTypeList, this.viewTypeDataMapping, initDataResponse, this);

        recyclerView.setAdapter(mAdapter);
    }

    //To load the data
    private void prioritizeViewTypes() {
        // With no response, no data, or no sections, six fixed rows are used in this order: 4, 15,
        // 10, 6, 7, 8. None of them gets a map entry, and no promotion row is added on this path.
        if (initDataResponse == null || initDataResponse.getData() == null
                || initDataResponse.getData().getSections() == null || initDataResponse.getData().getSections().isEmpty()) {
            this.viewTypeList.add(4);
            this.viewTypeList.add(15);
            this.viewTypeList.add(10);
            this.viewTypeList.add(6);
            this.viewTypeList.add(7);
            this.viewTypeList.add(8);
        } else {
            // Rows follow the order of the sections as received. Sections rejected by
            // DataSwitchHelper are skipped, and types that match no branch add nothing.
            for (Section section : initDataResponse.getData().getSections()) {
                if (!DataSwitchHelper.isSectionSupported(this.mActivity, section)) {
                    continue;
                }

                // Type names are matched ignoring case, so "top_categories" and "TOP_CATEGORIES"
                // both give row 1.
                if (section.getType().equalsIgnoreCase("TOP_CATEGORIES")) {
                    this.viewTypeList.add(1);
                    this.viewTypeDataMapping.put(1, section);
                } else if (section.getType().equalsIgnoreCase("BANNER_AD")) {
                    //Each BANNER_AD section takes the next free banner slot
                    if (!this.viewTypeList.contains(2)) {
                        // Each successive BANNER_AD section takes the next free slot: 2, then 15,
                        // then 6, then 17. A fifth BANNER_AD adds nothing. These slots hold no
                        // section in the map.
                        this.viewTypeList.add(2);
                    } else if (!this.viewTypeList.contains(15)) {
                        this.viewTypeList.add(15);
                    } else if (!this.viewTypeList.contains(6)) {
                        this.viewTypeList.add(6);
                    } else if (!this.viewTypeList.contains(17)) {
                        this.viewTypeList.add(17);
                    }
                } else if (section.getType().equalsIgnoreCase("BOTTOM_CATEGORIES")) {
                    this.viewTypeList.add(3);
                    this.viewTypeDataMapping.put(3, section);
                } else if (section.getType().equalsIgnoreCase("EXTRA_CATEGORIES")) {
                    this.viewTypeList.add(16);
                    this.viewTypeDataMapping.put(16, section);
                } else if (section.getType().equalsIgnoreCase("SHOPPING_OFFERS")) {
                    this.viewTypeList.add(19);
                    this.viewTypeDataMapping.put(19, section);
                } else if (section.getType().equalsIgnoreCase("BANNER")) {
                    this.viewTypeList.add(20);
                    this.viewTypeDataMapping.put(20, section);
                } else if (section.getType().equalsIgnoreCase("FUEL_PRICES")) {
                    // When a promotion is ready, its row 9 goes directly before the fuel price
                    // row. The check at the end of the method then sees 9 and does not add it
                    // again.
                    if (GlobalReferenceEngine.isPromotionAvailable && GlobalReferenceEngine.promotionContent != null) {
                        this.viewTypeList.add(9);
                    }
                    this.viewTypeList.add(4);
                    this.viewTypeDataMapping.put(4, section);
                } else if (section.getType().equalsIgnoreCase("RTO_INFORMATION")) {
                    this.viewTypeList.add(11);
                    this.viewTypeDataMapping.put(11, section);
                } else if (section.getType().equalsIgnoreCase("CAR_INFO")) {
                    this.viewTypeList.add(13);
                    this.viewTypeDataMapping.put(13, section);
                } else if (section.getType().equalsIgnoreCase("BIKE_INFO")) {
                    this.viewTypeList.add(14);
                    this.viewTypeDataMapping.put(14, section);
                } else if (section.getType().equalsIgnoreCase("CELEBRITY")) {
                    this.viewTypeList.add(5);
                    this.viewTypeDataMapping.put(5, section);
                } else if (section.getType().equalsIgnoreCase("CALCULATORS")) {
                    this.viewTypeList.add(10);
                    this.viewTypeDataMapping.put(10, section);
                } else if (section.getType().equalsIgnoreCase("POPULAR_CARS")) {
                    this.viewTypeList.add(7);
                    this.viewTypeDataMapping.put(7, section);
                } else if (section.getType().equalsIgnoreCase("POPULAR_BIKES")) {
                    this.viewTypeList.add(8);
                    this.viewTypeDataMapping.put(8, section);
                }
            }

            // Without a FUEL_PRICES section, a ready promotion is appended as the last row. For
            // example, sections TOP_CATEGORIES and CALCULATORS give the rows 1, 10, 9.
            if (GlobalReferenceEngine.isPromotionAvailable && GlobalReferenceEngine.promotionContent != null && !this.viewTypeList.contains(9)) {
                this.viewTypeList.add(9);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each menu action logs a button event before it acts.
        if (id == R.id.action_profile) {
            GlobalTracker.from(this.context).sendSelectButtonEvent("PROFILE");
            this.context.startActivity(new Intent(this.context, ProfileActivity.class));
            return true;
        } else if (id == R.id.action_share) {
            GlobalTracker.from(this.context).sendSelectButtonEvent("SHARE_APP");
            Utils.shareTo3rdPartyApps(this.mActivity);
            return true;
        }
        // Returning false leaves unhandled items to other handlers.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mAdapter is null until onViewCreated has run, so results that arrive before that are not
        // forwarded.
        if (null != mAdapter) {
            mAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onItemClick(int position, State state, List<Language> languages) {
        // The tag is read from preferences set elsewhere. The click's position, state and
        // languages are not used.
        String activityTypeTag = PreferencesHelper.getActivityTypeTag();
        // A null or empty tag only shows a toast and starts nothing.
        if (Utils.isNullOrEmpty(activityTypeTag)) {
            ToastHelper.showToast(this.context, "Please select correct option", false);
            return;
        }
        // Four tags, matched ignoring case, each open one screen. Any other tag shows the same
        // toast as an empty one.
        if (activityTypeTag.equalsIgnoreCase("QUESTION_BANK")) {
            context.startActivity(new Intent(context, RTOQuestionActivity.class));
        } else if (activityTypeTag.equalsIgnoreCase("PRACTICE_QUESTIONS")) {
            context.startActivity(new Intent(context, PracticeQuestionActivity.class));
        } else if (activityTypeTag.equalsIgnoreCase("EXAM")) {
            context.startActivity(new Intent(context, StartExamQuestionActivity.class));
        } else if (activityTypeTag.equalsIgnoreCase("TRAFFIC_SIGNS")) {
            context.startActivity(new Intent(context, TrafficSignalActivity.class));
        } else {
            ToastHelper.showToast(this.context, "Please select correct option", false);
        }
    }
}
