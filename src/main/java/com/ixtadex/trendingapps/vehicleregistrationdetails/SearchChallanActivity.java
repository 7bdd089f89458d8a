/*
 * Runs a search screen where the user types or speaks an RC/DL number. The number is logged as an
 * analytics event, saved in the local history table and handed to SearchResultLoaderActivity.
 * onCreate wires up the toolbar, banner ad, filtered input field, promotion row and history list,
 * and onResume reloads the history each time the screen comes back. The Enter key, the search
 * button and history taps all lead to btnSearchChallanDetailsClickListener. A static view counter
 * in BaseApplication, bumped on every creation, gates the interstitial ad to every third visit,
 * both when it is loaded and when back is pressed.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.CommonWidgetRecyclerViewAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.IRecyclerViewClickListener;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.IRecyclerViewLongClickListener;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.RecentChallanSearchHistoryAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.SearchChallanHistoryTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.PromotionContentResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchChallanHistory;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;
import com.ixtadex.trendingapps.vehicleregistrationdetails.widget.BaseBottomSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchChallanActivity extends BaseActivity implements
        IRecyclerViewClickListener, IRecyclerViewLongClickListener {

    /**
     * Request code tying the recognizer launch in listen() to onActivityResult; the permission
     * request uses the separate literal 1002.
     */
    private static final int SPEECH_RECOGNITION_CODE = 1001;
    private EditText etFirst;
    private ImageView imageClear;
    private ImageView imageVoice;
    private Button btnSearchDetails;
    private CardView cvRecentSearches, cvMediumAd;
    private RecentChallanSearchHistoryAdapter adapter;
    /**
     * Holds the rows from the last loadSearchHistories call; click and long-click positions from
     * the adapter index into this list, so it must stay in step with what the adapter shows.
     */
    private List<SearchChallanHistory> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_challan);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView textView = toolbar.findViewById(R.id.action_bar_title);
        textView.setText(R.string.activity_search_challan);
        // Static, so it counts every onCreate in the process, including recreation on rotation;
        // for example the third creation gives 3 % 3 == 0 and loads the interstitial.
        BaseApplication.SEARCH_CHALLAN_SCREEN_VIEW_COUNTER += 1;
        Constants.initializeBottomAdUnit(this,
                R.id.fragment_container,
                "ADAPTIVE_BANNER",
                "ca-app-pub-0000000000000000/0000000000");

        // Loading interstitial ad once in 3 views
        if (BaseApplication.SEARCH_CHALLAN_SCREEN_VIEW_COUNTER % 3 == 0) {
            loadInterstitialAd("ca-app-pub-0000000000000000/1111111111");
        }

        etFirst = findViewById(R.id.first_part);
        // Acts only on ACTION_DOWN so a single key press is not handled twice on its key-up event.
        etFirst.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (isRegistrationNoEmpty())
                        ToastHelper.showToast(SearchChallanActivity.this,
                                "Please enter valid RC/DL No. to get challan details", true);
                    else
                        btnSearchChallanDetailsClickListener(etFirst.getText().toString());
                    // Consuming Enter stops the EditText from handling the key itself.
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (etFirst.getText().length() == 0) {
                        etFirst.requestFocus();
                    }
                }
            }
            // Returning false for every other key lets the EditText process it normally.
            return false;
        });

        // Filters also apply to text set in code, so the voice result placed by onActivityResult
        // is upper-cased and cut to 20 characters too.
        applyEditTextFilters();

        imageClear = findViewById(R.id.iv_clear);
        imageVoice = findViewById(R.id.iv_voice);
        btnSearchDetails = findViewById(R.id.btnSearchDetails);
        cvRecentSearches = findViewById(R.id.cvRecentSearches);
        cvMediumAd = findViewById(R.id.cvMediumAd);
        RecyclerView rvSearchHistory = findViewById(R.id.recyclerViewSearchHistories);

        // Run before the history list is set up; it hides its own card on every failure path, so a
        // bad promotion payload never blocks the rest of onCreate.
        initPromotion();

        // Starts empty so item callbacks see a non-null list before onResume fills it.
        historyList = new ArrayList<>();
        adapter = new RecentChallanSearchHistoryAdapter(this, this, this);
        // Stable ids require the adapter's getItemId to return a distinct id per row.
        adapter.setHasStableIds(true);
        rvSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        rvSearchHistory.setAdapter(adapter);
        rvSearchHistory.setNestedScrollingEnabled(false);

        etFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //no implementation needed here
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows exactly one of the two icons: the clear icon while there is text, the
                // voice icon while the field is empty.
                if (!Utils.isNullOrEmpty(charSequence.toString()) && !charSequence.toString().isEmpty()) {
                    imageClear.setVisibility(View.VISIBLE);
                    imageVoice.setVisibility(View.GONE);
                } else {
                    imageClear.setVisibility(View.GONE);
                    imageVoice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //no implementation needed here
            }
        });
        // Clearing the text fires onTextChanged, which swaps the voice icon back in.
        imageClear.setOnClickListener(view -> etFirst.setText(""));
        imageVoice.setOnClickListener(view -> checkPermission());
        btnSearchDetails.setOnClickListener(view -> {
            if (isRegistrationNoEmpty())
                ToastHelper.showToast(SearchChallanActivity.this,
                        "Please enter valid RC/DL No. to get challan details", true);
            else
                btnSearchChallanDetailsClickListener(etFirst.getText().toString());
        });
    }

    private void applyEditTextFilters() {
        // AllCaps upper-cases input and LengthFilter caps it at 20 characters.
        etFirst.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(20)});
    }

    /**
     * Builds the promotion row from the JSON in GlobalReferenceEngine.searchHeaderPromotion by
     * parsing its string form with Gson. The grid gets one column per promotion, so all of them
     * sit in one row; three promotions give three columns. A null source, an empty list or any
     * exception during parsing or binding hides the card, and exceptions are also reported to
     * Crashlytics.
     */
    private void initPromotion(){
        CardView cardPromotion = findViewById(R.id.cvPromotion);
        RecyclerView recyclerPromotion = findViewById(R.id.rvPromotion);

        if(GlobalReferenceEngine.searchHeaderPromotion != null){
            try {
                PromotionContentResponse promotionContentResponse =
                        new Gson().fromJson(GlobalReferenceEngine.searchHeaderPromotion.toString(),
                                PromotionContentResponse.class);

                // If getPromotions returns null, the NullPointerException raised here is caught
                // below and the card is hidden.
                if(promotionContentResponse.getPromotions().isEmpty()){
                    cardPromotion.setVisibility(View.GONE);
                    return;
                }

                recyclerPromotion.setLayoutManager(new GridLayoutManager(this, promotionContentResponse.getPromotions().size()));
                recyclerPromotion.setNestedScrollingEnabled(false);
                CommonWidgetRecyclerViewAdapter adapter = new CommonWidgetRecyclerViewAdapter(this, "SEARCH_PROMOTION");
                adapter.updateSearchHeaderPromotionList(promotionContentResponse.getPromotions());
                recyclerPromotion.setAdapter(adapter);

                cardPromotion.setVisibility(View.VISIBLE);
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
                cardPromotion.setVisibility(View.GONE);
            }
        }else{
            cardPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * With RECORD_AUDIO granted it goes straight to listen(). Below Android M permissions are
     * granted at install, so it also listens directly. Otherwise it requests code 1002, and
     * onRequestPermissionsResult calls this method again once the permission is granted.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            listen();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO}, 1002);
            } else {
                listen();
            }
        }
    }

    private void listen() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.placeholder_speech_prompt_add_rc_dl_no));
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        try {
            // Throws when no app can handle the speech intent; the catch reports it and tells the
            // user voice input is unavailable.
            startActivityForResult(intent, SPEECH_RECOGNITION_CODE);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // Speech input is not supported
            ToastHelper.showToast(SearchChallanActivity.this,
                    getString(R.string.txt_device_no_speech_recognition), true);
        }

        // Clears the field whether or not the recognizer started; a successful recognition fills
        // it again in onActivityResult.
        etFirst.setText("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1002 must match the code passed to requestPermissions. An empty grantResults array, as
        // when the request is interrupted, is handled as a denial.
        if (requestCode == 1002) {
            if (grantResults.length != 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On this second pass the check sees the permission as granted and starts
                // listening.
                checkPermission();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", "Permission Denied");
                bundle.putString("MESSAGE",
                        "Kindly allow audio permission from app settings to enable voice input feature.");
                BaseBottomSheet bottomSheet = new BaseBottomSheet();
                bottomSheet.setArguments(bundle);
                bottomSheet.show(getSupportFragmentManager(), "acknowledgement_bottom_sheet");
            }
        }
    }

    // Returns true when the entered number is empty.
    private boolean isRegistrationNoEmpty() {
        return Utils.isNullOrEmpty(etFirst.getText().toString());
    }

    /**
     * Shared by every search path. It hides the keyboard, then does nothing but show a toast when
     * offline or when the formatted number is empty. Otherwise it logs the event, inserts the
     * history row, then opens the loader, so the new row appears when onResume runs on return.
     */
    public void btnSearchChallanDetailsClickListener(String registrationNo) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(btnSearchDetails.getWindowToken(),
                    0);
        }

        if (!Utils.isNetworkConnected(this)) {
            ToastHelper.showToast(SearchChallanActivity.this,
                    getString(R.string.app_internet_msg), true);
        } else {
            // From here on only the formatted value is used: it is what gets logged, stored and
            // passed to the loader, not the raw input.
            String formattedNo = Utils.formatString(registrationNo);
            if (Utils.isNullOrEmpty(formattedNo)) {
                ToastHelper.showToast(SearchChallanActivity.this,
                        "Please enter valid RC/DL No. to get challan details", true);
                return;
            }

            // Logging the engagement.
            Bundle searchEventsProperties = new Bundle();
            searchEventsProperties.putString("CHALLAN_NO", formattedNo);
            searchEventsProperties.putString("content_type", "BUTTON");
            GlobalTracker.from(this).sendSelectContentEvent(searchEventsProperties);

            // Inserting the search history
            SearchChallanHistory model = new SearchChallanHistory();
            model.setRegistrationNo(formattedNo);
            // The search type is worked out from the formatted number and passed unchanged as the
            // SEARCH_TYPE extra.
            model.setSearchType(Utils.getSearchTypeByNo(formattedNo));

            SearchChallanHistoryTableAdapter databaseAdapter = new SearchChallanHistoryTableAdapter(this);
            databaseAdapter.insertSearchChallanHistory(model, true);

            //Opening search result loader activity
            Intent intent = new Intent(SearchChallanActivity.this, SearchResultLoaderActivity.class);
            intent.putExtra("REGISTRATION_NO", formattedNo);
            intent.putExtra("SEARCH_TYPE", model.getSearchType());
            startActivity(intent);
        }
    }

    /**
     * The recent-searches card and the medium-rectangle ad are never shown together. The ad unit
     * is initialised only when there is no history, and this runs on every load and after every
     * delete.
     */
    public void showOrHideHistoryElements(boolean weHaveHistories) {
        cvRecentSearches.setVisibility(weHaveHistories ? View.VISIBLE : View.GONE);
        cvMediumAd.setVisibility(weHaveHistories ? View.GONE : View.VISIBLE);

        if (!weHaveHistories) {
            Constants.initializeBottomAdUnit(this,
                    R.id.betweenAd,
                    "MEDIUM_RECTANGLE",
                    "ca-app-pub-0000000000000000/0000000000");
        }
    }

    private void loadSearchHistories() {
        SearchChallanHistoryTableAdapter historyTableAdapter = new SearchChallanHistoryTableAdapter(this);
        // Replaces the list reference with at most 20 rows from the history table.
        historyList = historyTableAdapter.getSearchChallanHistoryList(true, 20);

        // Tracking the view intent
        Bundle viewItemProperties = new Bundle();
        viewItemProperties.putString("item_name", "Challan search histories loaded");
        // A null result is counted as "0" items, the same as an empty list.
        if (historyList == null)
            viewItemProperties.putString("items", "0");
        else
            viewItemProperties.putString("items", "" + historyList.size());
        viewItemProperties.putString("content_type", "BUTTON");
        GlobalTracker.from(this).sendViewItemListEvent(viewItemProperties);

        if (historyList == null || historyList.isEmpty()) {
            showOrHideHistoryElements(false);
        } else {
            showOrHideHistoryElements(true);
            adapter.updateListData(historyList);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Handling recent search history item clicks
        if (historyList != null && !historyList.isEmpty() &&
                position >= 0 && position < historyList.size()) {
            try {
                SearchChallanHistory historyModel = historyList.get(position);
                if (historyModel == null)
                    return;

                btnSearchChallanDetailsClickListener(historyModel.getRegistrationNo());
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // Deletion needs confirmation; the position captured at long-press time is the one used
        // when Yes is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.txt_confirm_delete_search_history);
        builder.setPositiveButton(R.string.txt_yes, (dialog, which) -> {
            // Handling the history delete action
            if (historyList != null && !historyList.isEmpty() &&
                    position < historyList.size()) {
                try {
                    SearchChallanHistory historyModel = historyList.get(position);
                    if (historyModel == null)
                        return;

                    SearchChallanHistoryTableAdapter databaseAdapter =
                            new SearchChallanHistoryTableAdapter(this);
                    // Rows are deleted by their database id, passed as a string.
                    databaseAdapter.deleteHistoryById(String.valueOf(historyModel.getId()), true);

                    // The row is dropped from the list, the adapter redrawn, and visibility
                    // re-checked, so deleting the last row hides the card and shows the medium ad.
                    historyList.remove(position);
                    adapter.notifyDataSetChanged();
                    showOrHideHistoryElements(!historyList.isEmpty());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
        builder.setNegativeButton(R.string.txt_no, null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from this activity's own recognizer request is handled; a
        // cancelled recognition leaves the field empty, as listen() cleared it.
        if (requestCode == SPEECH_RECOGNITION_CODE && resultCode == RESULT_OK &&
                data != null) {
            ArrayList<String> mSpeech =
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (mSpeech != null && !mSpeech.isEmpty()) {
                // Trying to extract the appropriate registration no. from the voice conversions.
                String formattedVal = "";
                // Takes the first alternative whose formatted value is non-empty. For example, if
                // the first transcription formats to empty but the second does not, the second is
                // used; if none does, the value stays empty and the toast below is shown.
                for (String val : mSpeech) {
                    formattedVal = Utils.formatString(val);
                    if (!Utils.isNullOrEmpty(formattedVal)) {
                        break;
                    }
                }

                if (Utils.isNullOrEmpty(formattedVal)) {
                    ToastHelper.showToast(SearchChallanActivity.this,
                            "Invalid RC/DL No.", true);
                } else {
                    // The value goes through the field's caps and length filters and toggles the
                    // icons, but no search starts until the user confirms.
                    etFirst.setText(formattedVal);
                }
            }
        }
    }

    /**
     * Uses the same modulo test as the load in onCreate: with an interstitial available and, say,
     * counter 6 (6 % 3 == 0), the ad is shown instead of leaving; with counter 4 the screen closes
     * at once.
     */
    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();
        if (interstitialAd != null && BaseApplication.SEARCH_CHALLAN_SCREEN_VIEW_COUNTER % 3 == 0) {
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Always returns true, including for items that are passed on to super.
        switch (item.getItemId()) {
            case R.id.action_share:
                GlobalTracker.from(this).sendSelectButtonEvent("SHARE_APP");
                Utils.shareTo3rdPartyApps(this);
                break;
            // The toolbar up arrow goes through onBackPressed, so it follows the same interstitial
            // gating.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the list reflect searches saved before opening the
        // loader, as well as any deletions.
        loadSearchHistories();
    }
}
