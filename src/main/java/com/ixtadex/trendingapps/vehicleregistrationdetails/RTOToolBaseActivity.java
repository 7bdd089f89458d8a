package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.RTOQuestionAndTrafficSignalListAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The frame of the RTO tool screens, as RTOQuestionActivity has it: the toolbar with the screen's
 * title, the bottom banner, the no-network / empty / error panel with its button, and an exit
 * interstitial loaded on a screen's 2nd open and every 3rd (counted per screen) and shown on back
 * under the same rule. With a list type the screen is a list (activity_rto_question) of the shared
 * list adapter, filtered by the keyword box when that is one of the content views.
 */
public abstract class RTOToolBaseActivity extends BaseActivity {

    private static final Map<String, Integer> SCREEN_VIEW_COUNTERS = new HashMap<>();

    private final int layoutId;
    private final int titleId;
    private final String listType;
    private final String bannerAdUnitId;
    private final String interstitialAdUnitId;
    private final int[] contentViewIds;
    private int viewCounter;
    private View errorContainer;
    private ImageView errorImage;
    private TextView txvTitle;
    private TextView txvSubTitle;
    private Button btnAction;
    private RTOQuestionAndTrafficSignalListAdapter adapter;

    /**
     * contentViewIds: the views shown while there is data, and hidden behind the panel.
     */
    protected RTOToolBaseActivity(int layoutId, int titleId, String listType, String bannerAdUnitId, String interstitialAdUnitId, int... contentViewIds) {
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.listType = listType;
        this.bannerAdUnitId = bannerAdUnitId;
        this.interstitialAdUnitId = interstitialAdUnitId;
        this.contentViewIds = contentViewIds;
    }

    /**
     * Fetches and shows the screen's data. loadData runs it when online.
     */
    protected abstract void fetchData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        ((TextView) myToolbar.findViewById(R.id.action_bar_title)).setText(titleId);

        viewCounter = SCREEN_VIEW_COUNTERS.merge(getClass().getName(), 1, Integer::sum);
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", bannerAdUnitId);
        if (isInterstitialTurn()) {
            loadInterstitialAd(interstitialAdUnitId);
        }

        errorContainer = findViewById(R.id.errorContainer);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);

        if (listType != null) {
            RecyclerView recyclerViewList = findViewById(R.id.recyclerViewList);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
            adapter = new RTOQuestionAndTrafficSignalListAdapter(this, listType);
            recyclerViewList.setAdapter(adapter);
            EditText etSearchKeyword = findViewById(R.id.etSearchKeyword);
            etSearchKeyword.setVisibility(View.GONE);
            etSearchKeyword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    adapter.filter(s.toString());
                }
            });
        }
        loadData();
    }

    private boolean isInterstitialTurn() {
        return viewCounter == 2 || viewCounter % 3 == 0;
    }

    /**
     * The connection panel when offline, else fetchData.
     */
    protected void loadData() {
        if (!Utils.isNetworkConnected(this)) {
            showPanel(R.drawable.wifi, getString(R.string.txt_connection_error_title), getString(R.string.txt_connection_error_subtitle),
                    R.string.btn_retry, view -> loadData());
            return;
        }
        fetchData();
    }

    /**
     * A response handler whose onError shows the error panel.
     */
    protected <T> TaskHandler.ResponseHandler<T> handler(Consumer<T> onResponse) {
        return new TaskHandler.ResponseHandler<T>() {
            @Override
            public void onError(String errorMessage) {
                showError("");
            }

            @Override
            public void onResponse(T response) {
                onResponse.accept(response);
            }
        };
    }

    /**
     * Status 200 with data shows the content views and returns true. Otherwise: 200 with no data
     * shows the empty panel, whose button goes back; 201-499 the error panel with the server's
     * message; any other status the error panel with error_message.
     */
    protected boolean showData(int statusCode, String statusMessage, List<?> data) {
        if (statusCode != 200) {
            showError(statusCode > 200 && statusCode < 500 ? statusMessage : "");
        } else if (data == null || data.isEmpty()) {
            showPanel(R.drawable.empty_folder, getString(R.string.oops), getString(R.string.no_result_found), R.string.btn_try_again, view -> onBackPressed());
        } else {
            errorContainer.setVisibility(View.GONE);
            for (int id : contentViewIds) findViewById(id).setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    protected void showList(int statusCode, String statusMessage, List<?> data) {
        if (showData(statusCode, statusMessage, data)) {
            adapter.updateList(data);
        }
    }

    private void showError(String message) {
        showPanel(R.drawable.bug, getString(R.string.txt_error_title), Utils.isNullOrEmpty(message) ? getString(R.string.error_message) : message,
                R.string.btn_try_again, view -> loadData());
    }

    private void showPanel(int imageId, String title, String subtitle, int buttonTextId, View.OnClickListener action) {
        for (int id : contentViewIds) findViewById(id).setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        errorImage.setImageResource(imageId);
        txvTitle.setText(title);
        txvSubTitle.setText(subtitle);
        btnAction.setText(buttonTextId);
        btnAction.setOnClickListener(action);
    }

    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAds = getInterstitialAd();
        if (interstitialAds != null && isInterstitialTurn()) {
            interstitialAds.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
