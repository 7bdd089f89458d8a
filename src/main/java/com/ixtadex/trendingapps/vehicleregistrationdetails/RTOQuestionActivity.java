/*
 * Shows a searchable list of RTO questions for the selected state and locale. The list comes from
 * a cached response when one is usable, and from the server otherwise. onCreate wires the views,
 * the adapter and a search box that filters through the adapter, then calls managePageElements.
 * That method checks connectivity, tries the preferences cache keyed by state id and locale, and
 * falls back to fetchServerData. Every path ends in updateUI or showOrHideElements, which switch
 * between the list and one shared error panel whose action button is rebound for each case. A
 * static view counter decides when an interstitial is loaded on entry and shown on back.
 */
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
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RTOQuestion;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RTOQuestionResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RTOQuestionActivity extends BaseActivity {

    private View errorContainer;
    private ImageView errorImage;
    private TextView txvTitle;
    private TextView txvSubTitle;
    private Button btnAction;
    private List<RTOQuestion> rtoQuestionList;
    private EditText etSearchKeyword;
    private RecyclerView recyclerViewList;
    private RTOQuestionAndTrafficSignalListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rto_question);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView txvMessage =  myToolbar.findViewById(R.id.action_bar_title);
        txvMessage.setText(R.string.activity_rto_question);

        // The counter is a static field on BaseApplication, so it keeps counting across visits
        // while the process lives. It is incremented before the check, so the first visit sees 1.
        // Visits 1 to 6 therefore load an ad on 2, 3 and 6.
        BaseApplication.RTO_QUESTION_SCREEN_VIEW_COUNTER++;
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "YOUR_BANNER_AD_UNIT_ID");
        // This condition must stay identical to the one in onBackPressed, or an ad could be loaded
        // and never shown, or shown when none was loaded.
        if(BaseApplication.RTO_QUESTION_SCREEN_VIEW_COUNTER == 2 || BaseApplication.RTO_QUESTION_SCREEN_VIEW_COUNTER % 3 == 0){
            loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }

        etSearchKeyword = findViewById(R.id.etSearchKeyword);
        recyclerViewList = findViewById(R.id.recyclerViewList);
        errorContainer = findViewById(R.id.errorContainer);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);

        // The list starts empty rather than null. It can still become null later when a 200
        // response carries no data.
        rtoQuestionList = new ArrayList<>();

        // use a linear layout manager
        recyclerViewList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewList.setLayoutManager(layoutManager);
        // The shared adapter is created with the "RTO_QUESTIONS" key and owns the filtering. This
        // activity only hands it whole lists through updateRTOQuestionList.
        adapter =  new RTOQuestionAndTrafficSignalListAdapter(this, "RTO_QUESTIONS");
        recyclerViewList.setAdapter(adapter);

        etSearchKeyword.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String text = etSearchKeyword.getText().toString();
                // rtoQuestionList is null after a 200 response with null data. The guard skips
                // filtering in that case.
                if(rtoQuestionList == null){
                    return;
                }
                adapter.filter(text);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // This is only the initial binding. showOrHideElements replaces this listener with retry
        // or back behaviour depending on which panel it shows.
        findViewById(R.id.actionButton).setOnClickListener(view -> managePageElements());

        managePageElements();
    }

    /**
     * Decides where the data comes from. Offline always wins and shows the connection panel.
     * Otherwise a stored response is used only when a fetch time exists (0 means none),
     * Utils.isHoursDiff accepts it for 72 hours, and the stored response is a 200 with a non-empty
     * list. Any other case goes to the server.
     */
    private void managePageElements(){
        if(!Utils.isNetworkConnected(this)){
            // Passing false for connectivity selects the offline branch. The other flags do not
            // matter because that branch is checked first.
            showOrHideElements(false, false, false, "");
            return;
        }
        long lastFetchTimeMillis = PreferencesHelper.getRtoQuestionLastFetchTime(PreferencesHelper.getSelectedStateId(), PreferencesHelper.getSelectedLocale());
        if(lastFetchTimeMillis > 0L && Utils.isHoursDiff(lastFetchTimeMillis, 72)) {
            RTOQuestionResponse response = PreferencesHelper.getRtoQuestionResponse(PreferencesHelper.getSelectedStateId(), PreferencesHelper.getSelectedLocale());
            if(response.getStatusCode() == 200 && response.getData() != null && !response.getData().isEmpty()){
                this.rtoQuestionList = response.getData();
                updateUI();
                return;
            }
        }
        fetchServerData();
    }

    /**
     * Requests the questions through TaskHandler. On any response, the fetch time and the response
     * are stored before the status is examined, so non-200 answers are cached too.
     * managePageElements accepts only a stored 200 with data, so a cached error just leads to
     * another fetch.
     */
    private void fetchServerData(){
        TaskHandler.newInstance().fetchBaseQuestions(this, true, new TaskHandler.ResponseHandler<RTOQuestionResponse>() {

            @Override
            public void onError(String message) {
                showOrHideElements(true, true, false, "");
            }

            @Override
            public void onResponse(RTOQuestionResponse response) {
                PreferencesHelper.setRtoQuestionLastFetchTime(PreferencesHelper.getSelectedStateId(), PreferencesHelper.getSelectedLocale(), System.currentTimeMillis());
                PreferencesHelper.setRtoQuestionResponse(PreferencesHelper.getSelectedStateId(), PreferencesHelper.getSelectedLocale(), response);
                // A 200 with null or empty data still goes through updateUI, which then shows the
                // empty panel.
                if (response.getStatusCode() == 200) {
                    rtoQuestionList = response.getData();
                    updateUI();
                }else if (response.getStatusCode() > 200 && response.getStatusCode() < 500) {
                    showOrHideElements(true, true, false, response.getStatusMessage());
                } else {
                    showOrHideElements(true, true, false, "");
                }
            }
        });
    }

    /**
     * Shows the empty panel for a null or empty list. Otherwise it reveals the list and pushes the
     * data into the adapter.
     */
    private void updateUI(){
        if(rtoQuestionList == null || rtoQuestionList.isEmpty()){
            showOrHideElements(true, false, true,"");
            return;
        }
        showOrHideElements(true, false, false,"");
        if(adapter != null){
            adapter.updateRTOQuestionList(rtoQuestionList);
        }
    }

    /**
     * The list and search box are visible only when online, with no error and a non-empty list;
     * the error panel is visible in every other case. The branches are checked in the order
     * offline, empty, error. For example, (true, false, false) shows the list, and no branch runs,
     * so the panel text is left as it was.
     */
    private void showOrHideElements(boolean isInternetAvailable, boolean isError, boolean isListEmpty, String message){
        errorContainer.setVisibility(isInternetAvailable && !isError && !isListEmpty ? View.GONE : View.VISIBLE);
        etSearchKeyword.setVisibility(isInternetAvailable && !isError && !isListEmpty ? View.VISIBLE : View.GONE);
        recyclerViewList.setVisibility(isInternetAvailable && !isError && !isListEmpty ? View.VISIBLE : View.GONE);
        if(!isInternetAvailable){
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.txt_connection_error_subtitle));
            btnAction.setText(getString(R.string.btn_retry));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> managePageElements());
        }else if(isListEmpty){
            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(getString(R.string.no_result_found));
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            // The empty case goes back instead of retrying, because a refetch would likely return
            // the same empty list.
            btnAction.setOnClickListener(view -> onBackPressed());
        }else if(isError){
            if(!Utils.isNullOrEmpty(message)){
                txvTitle.setText(getString(R.string.txt_error_title));
                txvSubTitle.setText(message);
            }else {
                txvTitle.setText(getString(R.string.txt_error_title));
                txvSubTitle.setText(getString(R.string.error_message));
            }
            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> managePageElements());
        }
    }

    /**
     * When the counter matches the entry rule and an interstitial was loaded, the ad is shown. In
     * that case this method calls neither super nor finish.
     */
    @Override
    public void onBackPressed(){
        InterstitialAd interstitialAds = getInterstitialAd();
        if(interstitialAds != null && (BaseApplication.RTO_QUESTION_SCREEN_VIEW_COUNTER == 2 || BaseApplication.RTO_QUESTION_SCREEN_VIEW_COUNTER % 3 == 0)){
            interstitialAds.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * The toolbar up arrow goes through onBackPressed so the same ad rule applies. The method
     * returns true for every item, whatever super returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
