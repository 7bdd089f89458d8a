/*
 * Lets the user enter a driving licence number and a date of birth, checks them, and opens the
 * loader screen with them. It also lists recent searches from a local table, where a tap re-runs a
 * search and a long press deletes one. onCreate wires the views and listeners, and onResume calls
 * loadSearchHistories to refill historyList and choose between the history card and a medium ad.
 * Both the search button and history taps funnel into btnSearchLicenseDetailsClickListener.
 * historyList is shared by loading, selection and deletion, while the static screen counter in
 * BaseApplication is read in onCreate and onBackPressed to decide on an interstitial.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.IRecyclerViewClickListener;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.IRecyclerViewLongClickListener;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.RecentLicenseSearchHistoryAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.LicenseDetailsTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.database.SearchLicenseHistoryTableAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchLicenseHistory;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class SearchLicenseActivity extends BaseActivity implements IRecyclerViewClickListener, IRecyclerViewLongClickListener {

    private Button btnSearchDetails;
    private List<SearchLicenseHistory> historyList;
    private RecentLicenseSearchHistoryAdapter adapter;
    private EditText etDlNumber, etDob;
    private CardView cvRecentSearches, cvMediumAd;
    /**
     * Holds the last picked date and starts at the current date; the picker opens on it, so
     * reopening the dialog shows the previous choice.
     */
    Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_license);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView tv = toolbar.findViewById(R.id.action_bar_title);
        tv.setText(R.string.activity_search_license);

        // The counter is static, so it counts creations of this screen across the app's process.
        // For example, the third creation gives 3 % 3 == 0 and loads an interstitial, while the
        // fourth gives 1 and does not.
        BaseApplication.SEARCH_LICENSE_SCREEN_VIEW_COUNTER++;

        // The adaptive banner is placed into fragment_container on every creation, independent of
        // the counter.
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "ca-app-pub-0000000000000000/0000000000");
        // Interstitial ad is loaded on every third visit of this screen
        if (BaseApplication.SEARCH_LICENSE_SCREEN_VIEW_COUNTER % 3 == 0) {
            loadInterstitialAd("ca-app-pub-0000000000000000/1111111111");
        }

        etDlNumber = findViewById(R.id.etDlNumber);
        etDob = findViewById(R.id.etDob);
        //Apply Filters
        applyEditTextFilters();
        // Month values are zero-based in both DatePicker and Calendar, so they pass through
        // unchanged. For example, choosing 5 March 1990 gives monthOfYear 2 and the text
        // "05-03-1990". The shared calendar is also updated so the next dialog starts on this
        // date.
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            GregorianCalendar gregorianCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            etDob.setText(Utils.formatDateByPatternAsString("dd-MM-yyyy", gregorianCalendar.getTime()));
        };
        etDob.setOnClickListener(view -> {
            new DatePickerDialog(SearchLicenseActivity.this, date, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        });

        btnSearchDetails = findViewById(R.id.btnSearchDetails);
        cvRecentSearches = findViewById(R.id.cvRecentSearches);
        cvMediumAd = findViewById(R.id.cvMediumAd);
        RecyclerView recyclerViewSearchHistories = findViewById(R.id.recyclerViewSearchHistories);

        // Starts empty so that tap callbacks arriving before the first onResume load fail their
        // bounds checks instead of throwing.
        historyList = new ArrayList<>();
        adapter = new RecentLicenseSearchHistoryAdapter(this, this, this);
        recyclerViewSearchHistories.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSearchHistories.setAdapter(adapter);
        recyclerViewSearchHistories.setNestedScrollingEnabled(false);

        //on submit button click listener
        btnSearchDetails.setOnClickListener(view -> {
            // Only emptiness is checked here; the licence format is validated later in
            // btnSearchLicenseDetailsClickListener.
            if (isDlNumberOrDobEmpty()) {
                ToastHelper.showToast(this, "Please provide valid DL Number and Date of Birth", false);
                return;
            }
            btnSearchLicenseDetailsClickListener(etDlNumber.getText().toString(), etDob.getText().toString());
        });

    }

    /**
     * Capitalized all input
     */
    private void applyEditTextFilters() {
        etDlNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etDob.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    /**
     * Validate DL no and Dob
     *
     * @return true if the DL no or the Dob is empty
     */
    private boolean isDlNumberOrDobEmpty() {
        return Utils.isNullOrEmpty(etDlNumber.getText().toString()) || Utils.isNullOrEmpty(etDob.getText().toString());
    }

    /**
     * Submit DL No. and DOB and navigate to Details Page
     */
    public void btnSearchLicenseDetailsClickListener(String dl_no, String dob) {
        // The analytics event is sent before the network and format checks, so rejected attempts
        // are logged as well.
        Bundle bundle = new Bundle();
        bundle.putString("DL_NO", dl_no);
        bundle.putString("DOB", dob);
        bundle.putString("content_type", "BUTTON");
        GlobalTracker.from(this).sendSelectContentEvent(bundle);

        // The keyboard is closed through the button's window token; getSystemService may return
        // null, hence the guard.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(btnSearchDetails.getWindowToken(), 0);
        }

        // When offline, the method returns before validation, so no format message appears.
        if (!Utils.isNetworkConnected(this)){
            ToastHelper.showToast(this, getString(R.string.app_internet_msg), true);
            return;
        }

        // Accepts a number only if it has at least 10 characters and matches
        // Utils.isLicensePatternMatches. For example, "MH12" fails the length test before the
        // pattern is tried. The DOB is passed on without further checks here.
        if (!dl_no.isEmpty() && dl_no.length() >= 10 && Utils.isLicensePatternMatches(dl_no)) {
            Intent intent = new Intent(SearchLicenseActivity.this, SearchLicenseDetailsLoaderActivity.class);
            intent.putExtra("DL_NO", dl_no);
            intent.putExtra("DOB", dob);
            intent.putExtra("ACTION", "SAVE");
            startActivity(intent);
        } else {
            ToastHelper.showToast(this, "Please enter the valid driving license no!", true);
        }

    }

    /**
     * Exactly one of the history card and the medium ad card is visible. The medium rectangle ad
     * is initialized into betweenAd every time history is hidden, including after the last entry
     * is deleted.
     */
    public void showOrHideHistoryElements(boolean isShowHistory) {
        cvRecentSearches.setVisibility(isShowHistory ? View.VISIBLE : View.GONE);
        cvMediumAd.setVisibility(isShowHistory ? View.GONE : View.VISIBLE);
        if (!isShowHistory) {
            Constants.initializeBottomAdUnit(this, R.id.betweenAd, "MEDIUM_RECTANGLE", "ca-app-pub-0000000000000000/0000000000");
        }
    }

    /**
     * Load previous search histories
     */
    private void loadSearchHistories() {
        // Reloads at most 15 entries and replaces the historyList reference that the tap and
        // long-press handlers read.
        historyList = new SearchLicenseHistoryTableAdapter(this).getSearchLicenseHistoryList(true, 15);
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "License search histories loaded");
        // A null result is reported as zero items and then treated the same as an empty list
        // below.
        if(historyList == null) {
            bundle.putString("items", "0");
        } else {
            bundle.putString("items", String.valueOf(historyList.size()));
        }
        bundle.putString("content_type", "BUTTON");
        GlobalTracker.from(this).sendViewItemListEvent(bundle);
        if (historyList != null && !historyList.isEmpty()) {
            showOrHideHistoryElements(true);
            adapter.updateListData(historyList);
        } else {
            showOrHideHistoryElements(false);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Guards against positions that no longer match the list, since the list can be replaced
        // on each resume.
        if (historyList == null || historyList.isEmpty() || position < 0 || position >= historyList.size()) return;
        try {
            SearchLicenseHistory searchLicenseHistory = historyList.get(position);
            if (searchLicenseHistory != null) {
                // Re-runs the full search path, so a history tap is tracked, needs a network
                // connection and must pass the same licence checks.
                btnSearchLicenseDetailsClickListener(searchLicenseHistory.getDlNo(), searchLicenseHistory.getDob());
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // The position is captured at long-press time but only checked when Yes is pressed,
        // because the list may have changed while the dialog was open.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.txt_confirm_delete_search_history);
        alertDialogBuilder.setPositiveButton(R.string.txt_yes, (dialogInterface, i) -> {
            if (historyList == null || historyList.isEmpty() || position >= historyList.size()) return;
            try {
                SearchLicenseHistory licenseHistory = historyList.get(position);
                if (licenseHistory == null) return;
                // Removes the history row by its id and the stored licence details by DL number,
                // then updates the in-memory list. After the last entry is removed, the view
                // switches to the medium ad.
                new SearchLicenseHistoryTableAdapter(this).deleteHistoryById(String.valueOf(licenseHistory.getId()), true);
                new LicenseDetailsTableAdapter(this).deleteHistoryByArgs(licenseHistory.getDlNo());
                historyList.remove(position);
                adapter.notifyDataSetChanged();
                showOrHideHistoryElements(!historyList.isEmpty());
            }catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.txt_no, null).show();
    }

    @Override
    public void onBackPressed() {
        InterstitialAd mInterstitialAd = getInterstitialAd();
        // The interstitial replaces leaving the screen only when it has loaded and the counter is
        // a multiple of 3; super.onBackPressed is not called in that branch.
        if ((mInterstitialAd != null) && (BaseApplication.SEARCH_LICENSE_SCREEN_VIEW_COUNTER % 3 == 0)) {
            mInterstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.share_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow goes through onBackPressed, so the interstitial rule applies
            // to it as well.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_share:
                GlobalTracker.from(this).sendSelectButtonEvent("SHARE_APP");
                Utils.shareTo3rdPartyApps(this);
                break;
            default:
                super.onOptionsItemSelected(item);
        }
        // Returns true for every item, including unhandled ones, after the default branch
        // delegates to the superclass.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen returns to
        // the foreground, for example after coming back from the loader screen.
        loadSearchHistories();
    }
}
