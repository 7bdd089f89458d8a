/*
 * Lets the user type or dictate a vehicle registration number and sends it to
 * SearchVehicleDetailsLoaderActivity as a multi-insurance search. It also shows a horizontal
 * carousel of recent searches and a vertical list of insurance sections taken from the page config
 * held in GlobalReferenceEngine. onCreate wires the input, filters, icons, carousel adapter and
 * search button; onResume then fills the carousel and rebuilds the sections. Typed, spoken and
 * history searches all end in btnSearchVehicleDetailsClickListener. Voice input runs
 * checkPermission, then the permission callback, then listen, and the recognizer's reply comes
 * back through onActivityResult.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.CommonWidgetRecyclerViewAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.IRecyclerViewClickListener;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.IRecyclerViewLongClickListener;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.RecentSearchHistoryCarouselAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.SearchVehicleHistoryTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.VehicleDetailsTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchVehicleHistory;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Section;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.DataSwitchHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.JsonHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;
import com.ixtadex.trendingapps.vehicleregistrationdetails.widget.BaseBottomSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class MultiInsuranceSearchActivity extends BaseActivity
        implements IRecyclerViewClickListener, IRecyclerViewLongClickListener {

    /**
     * Request code for the speech recognizer; the audio permission request uses the separate
     * literal 1002, so each callback can tell its own reply apart.
     */
    private static final int SPEECH_RECOGNITION_CODE = 1001;
    private EditText etFirst;
    private ImageView imageClear, imageVoice;
    private Button btnSearchDetails;
    private LinearLayout cvRecentSearches;
    /**
     * Rows shown in the carousel. The list is replaced on every history load and shrunk in place
     * on a delete, and the click handlers index it by adapter position.
     */
    private List<SearchVehicleHistory> historyList;
    private RecentSearchHistoryCarouselAdapter adapter;
    /**
     * Set when a history item starts a search and cleared on every onResume; while it is set, that
     * resume skips reloading the history.
     */
    private boolean isHistoryItemClicked = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_search_insurance);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }


        TextView txvTitle = toolbar.findViewById(R.id.action_bar_title);
        txvTitle.setText(R.string.activity_multi_search_insurance);

        BaseApplication.SEARCH_VEHICLE_SCREEN_VIEW_COUNTER++;

        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "YOUR_BANNER_AD_UNIT_ID");

        // Loads an interstitial only when the count is a multiple of three: views 3, 6 and 9 load,
        // while 1, 2, 4 and 5 do not. onBackPressed checks the same rule.
        if (BaseApplication.SEARCH_VEHICLE_SCREEN_VIEW_COUNTER % 3 == 0) {
            loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }

        etFirst = findViewById(R.id.first_part);
        etFirst.setOnKeyListener((v, keyCode, event) -> {
            // Key events arrive for both press and release; acting only on ACTION_DOWN keeps Enter
            // from starting the search twice.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if(isRegistrationNoEmpty()) {
                    ToastHelper.showToast(this, "Please enter vehicle registration number", false);
                } else {
                    btnSearchVehicleDetailsClickListener(etFirst.getText().toString());
                }
                // Enter is consumed whether or not a search starts, so the field never receives
                // it.
                return true;
            }
            // If enter is not pressed, handle text deletion
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Returning false below lets the delete key still do its normal erase; this branch
                // only adds a focus request once the field is already empty.
                boolean isAllErased = etFirst.getText().length() == 0;

                if (isAllErased) {
                    etFirst.requestFocus();
                }
            }
            return false;
        });

        applyEditTextFilters();

        imageClear = findViewById(R.id.iv_clear);
        imageVoice = findViewById(R.id.iv_voice);

        btnSearchDetails = findViewById(R.id.btnSearchDetails);

        cvRecentSearches = findViewById(R.id.cvRecentSearches);
        RecyclerView recyclerView = findViewById(R.id.recyclerViewSearchHistories);
        historyList = new ArrayList<>();
        adapter = new RecentSearchHistoryCarouselAdapter(this, "INSURANCE", this, this);
        // Stable ids let the RecyclerView match rows across updates, which requires the adapter to
        // return a distinct item id per row.
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        etFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear and voice icons are shown one at a time: any text shows clear, and an
                // empty field shows voice.
                if (!Utils.isNullOrEmpty(s.toString()) && (!s.toString().isEmpty())) {
                    imageClear.setVisibility(View.VISIBLE);
                    imageVoice.setVisibility(View.GONE);
                } else {
                    imageClear.setVisibility(View.GONE);
                    imageVoice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imageClear.setOnClickListener((v) -> {
            // Emptying the field also fires the watcher above, which swaps back to the voice icon.
            etFirst.setText("");
        });

        imageVoice.setOnClickListener((v) -> {
            checkPermission();
        });

        btnSearchDetails.setOnClickListener((v) -> {
            if(isRegistrationNoEmpty()) {
                ToastHelper.showToast(this, "Please enter vehicle registration number", false);
            } else {
                btnSearchVehicleDetailsClickListener(etFirst.getText().toString());
            }
        });


    }

    /**
     * setFilters replaces any filters the field already had, so both go in one array; LengthFilter
     * stops input beyond 11 characters, and a longer paste is cut to 11.
     */
    private void applyEditTextFilters() {
            /*
             * Automatically converts all the lowercase characters entered to UPPERCASE
             * */
        InputFilter allCaps = new InputFilter.AllCaps();
        InputFilter lengthFilter = new InputFilter.LengthFilter(11);
        InputFilter[] filters = new InputFilter[]{allCaps, lengthFilter};
        etFirst.setFilters(filters);
    }


    /**
     * Rebuilt on every onResume. The list is hidden when the config is absent, has no sections
     * array, or parses to nothing. Otherwise it keeps, in config order, only sections that
     * DataSwitchHelper supports and whose type is INSURANCE_PARTNERS, INSURANCE_TIPS or
     * INSURANCE_TYPES, ignoring case; any other type is dropped.
     */
    private void initSections() {
        RecyclerView recyclerView = findViewById(R.id.recyclerViewList);
        if (GlobalReferenceEngine.multiInsurancePageConfig == null) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        JSONArray sectionsArray = JsonHelper.getJSONArray(GlobalReferenceEngine.multiInsurancePageConfig, "sections");
        if (sectionsArray == null) {
            recyclerView.setVisibility(View.GONE);
            return;
        }

        // Gson maps each object in the sections array to a Section through the generic list type
        // token.
        List<Section> list = new Gson().fromJson(sectionsArray.toString(), new TypeToken<List<Section>>() {}.getType());

        if (list == null || list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);

        List<Section> dataList = new ArrayList<>();
        for (Section item : list) {
            if (item == null) continue;
            if (!DataSwitchHelper.isSectionSupported(this, item)) continue;

            if (item.getType().equalsIgnoreCase("INSURANCE_PARTNERS")) {
                dataList.add(item);
            } else if (item.getType().equalsIgnoreCase("INSURANCE_TIPS")) {
                dataList.add(item);
            } else if(item.getType().equalsIgnoreCase("INSURANCE_TYPES")) {
                dataList.add(item);
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // A new adapter is made on each call, so sections from an earlier resume are not kept.
        CommonWidgetRecyclerViewAdapter adapter = new CommonWidgetRecyclerViewAdapter(this, "MULTI_INSURANCE_PAGE_SECTIONS");
        recyclerView.setAdapter(adapter);

        adapter.updateMultiInsurancePageSections(dataList);
    }

    /**
     * A granted permission goes straight to listen. Otherwise a runtime request with code 1002 is
     * made on Android 6.0 and later, and below that the recognizer starts without asking.
     */
    private void checkPermission() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            listen();
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1002);
            } else {
                listen();
            }
        }
    }

    /**
     * Launches the system speech recognizer for free-form speech in the device's default language;
     * the spoken text comes back in onActivityResult under SPEECH_RECOGNITION_CODE. If no app can
     * handle the intent, the failure is logged and a long toast is shown.
     */
    private void listen() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.placeholder_speech_prompt_add_vehicle_no));
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        try {
            startActivityForResult(intent, SPEECH_RECOGNITION_CODE);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ToastHelper.showToast(this, getString(R.string.txt_device_no_speech_recognition), true);
        }
        // Clears the field whether or not the recognizer started, so a recognized value later
        // lands in an empty field.
        etFirst.setText("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, counts as a denial. On a grant,
        // checkPermission runs again and now reaches listen; on a denial, a bottom sheet points
        // the user to app settings.
        if (requestCode == 1002) {
            // Suppose permission is granted by user then this block
            // is executed otherwise another block of code is executed
            if (grantResults.length != 0
                    && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                checkPermission();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", "Permission Denied");
                bundle.putString("MESSAGE", "Kindly allow audio permission from app settings to enable voice input feature.");
                BaseBottomSheet bottomSheet = new BaseBottomSheet();
                bottomSheet.setArguments(bundle);
                bottomSheet.show(getSupportFragmentManager(), "acknowledgement_bottom_sheet");
            }
        }
    }

    private boolean isRegistrationNoEmpty() {
        return Utils.isNullOrEmpty(etFirst.getText().toString());
    }

    /**
     * Shared end point for Enter, the search button and history taps. It hides the keyboard first
     * and stops with a toast when offline. It then normalizes the number through
     * Utils.formatString and rejects results shorter than 5 characters, so a 4-character entry
     * never opens the loader. A valid number is logged as a select-content event and passed to
     * SearchVehicleDetailsLoaderActivity with ACTION SAVE and TYPE MULTI_INSURANCE.
     */
    public void btnSearchVehicleDetailsClickListener(String vehicleNo) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(btnSearchDetails.getWindowToken(), 0);
        }

        if (!Utils.isNetworkConnected(this)) {
            ToastHelper.showToast(this, getString(R.string.app_internet_msg), false);
            return;
        }

        vehicleNo = Utils.formatString(vehicleNo);
        if (Utils.isNullOrEmpty(vehicleNo) || vehicleNo.length() < 5) {
            ToastHelper.showToast(this, "Please enter the correct vehicle no!", true);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("VEHICLE_NO", vehicleNo);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "BUTTON");
        GlobalTracker.from(this).sendSelectContentEvent(bundle);
        Intent intent = new Intent(this, SearchVehicleDetailsLoaderActivity.class);
        intent.putExtra("REGISTRATION_NO", vehicleNo);
        intent.putExtra("ACTION", "SAVE");
        intent.putExtra("TYPE", "MULTI_INSURANCE");
        startActivity(intent);
    }

    /**
     * Hides the recent-searches container when there is nothing to show; it is called after each
     * load and each deletion.
     */
    public void showOrHideHistoryElements(boolean showContainerLayout) {
        cvRecentSearches.setVisibility(showContainerLayout ? View.VISIBLE : View.GONE);
    }

    private void loadSearchHistories() {
        // Replaces historyList with a fresh read from the database on each call.
        historyList = new SearchVehicleHistoryTableAdapter(this).getSearchVehicleHistoryList(true, 20);

        // A view-item-list event is sent with the item count before the empty check, reporting 0
        // when the read returns null.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Vehicle search histories loaded");
        if (historyList == null) {
            bundle.putString(FirebaseAnalytics.Param.ITEMS, "0");
        } else {
            bundle.putString(FirebaseAnalytics.Param.ITEMS, String.valueOf(historyList.size()));
        }
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "BUTTON");
        GlobalTracker.from(this).sendViewItemListEvent(bundle);

        // An empty result hides the carousel and leaves the adapter's earlier data untouched.
        if (historyList == null || historyList.isEmpty()) {
            showOrHideHistoryElements(false);
            return;
        }
        showOrHideHistoryElements(true);
        adapter.updateListData(historyList);
    }


    @Override
    public void onItemSelected(int position) {
        if (historyList == null || historyList.isEmpty() || position < 0 || position >= historyList.size()) {
            return;
        }

        try {
            SearchVehicleHistory item = historyList.get(position);
            if (item == null) return;
            // The next resume of this instance skips reloading the history once.
            isHistoryItemClicked = true;
            // If the search stops early because the device is offline or the number is too short,
            // the flag still stays set, so the next resume skips the reload anyway.
            btnSearchVehicleDetailsClickListener(item.getRegistrationNo());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // The position is checked only when Yes is tapped, against the list as it is then. A
        // confirmed delete removes the history row by id and the stored vehicle details by
        // registration number. It then drops the item from historyList, refreshes the whole
        // carousel and hides it once empty. If a database step throws, the in-memory removal is
        // skipped and the error is logged.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.txt_confirm_delete_search_history);
        builder.setPositiveButton(R.string.txt_yes, (dialog, which) -> {
            if (historyList == null || historyList.isEmpty() || position >= historyList.size()) {
                return;
            }
            try {
                SearchVehicleHistory history = historyList.get(position);
                if (history == null) return;
                SearchVehicleHistoryTableAdapter historyTableAdapter = new SearchVehicleHistoryTableAdapter(this);
                historyTableAdapter.deleteHistoryById(String.valueOf(history.getId()), true);

                VehicleDetailsTableAdapter detailsTableAdapter = new VehicleDetailsTableAdapter(this);
                detailsTableAdapter.deleteHistoryByArgs(history.getRegistrationNo());
                historyList.remove(position);
                adapter.notifyDataSetChanged();

                showOrHideHistoryElements(!historyList.isEmpty());

            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }).setNegativeButton(R.string.txt_no, null) .show();
    }

    /**
     * The deprecation suppression covers onActivityResult, which is still used here for the speech
     * recognizer.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SPEECH_RECOGNITION_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> resultList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (resultList == null || resultList.isEmpty()) return;

            // Takes the first result that is still non-empty after Utils.formatString. For results
            // "" and "ab 12", the first is skipped and the second's formatted value is used. If
            // every result formats to empty, value ends empty and a toast is shown.
            String value = "";
            for (String token : resultList) {
                value = Utils.formatString(token);
                if (Utils.isNullOrEmpty(value)) continue;
                break;
            }

            if (Utils.isNullOrEmpty(value)) {
                ToastHelper.showToast(this, "Invalid registration no.", true);
                return;
            }

            // This only fills the field, and the search still waits for Enter or the button.
            // Setting the text fires the watcher, which shows the clear icon.
            etFirst.setText(value);
        }
    }

    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();
        // Matches the every-third-view rule used when loading, so an ad is shown only on a visit
        // that loaded one and only when it is ready; otherwise the screen closes normally.
        if (interstitialAd != null && (BaseApplication.SEARCH_VEHICLE_SCREEN_VIEW_COUNTER % 3 == 0)) {
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_share) {
            GlobalTracker.from(this).sendSelectButtonEvent("SHARE_APP");
            Utils.shareTo3rdPartyApps(this);
        } else {
            super.onOptionsItemSelected(item);
        }
        // Returns true for every item, including those passed to the superclass.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History reloads on each resume but the one right after a history item was opened.
        // Sections are rebuilt every time.
        if (!isHistoryItemClicked) {
            loadSearchHistories();
        }
        isHistoryItemClicked = false;
        initSections();
    }

}
