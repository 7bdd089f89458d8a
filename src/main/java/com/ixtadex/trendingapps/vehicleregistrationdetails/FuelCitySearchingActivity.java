/*
 * Loads every state's fuel cities once when the screen is created, then filters them locally on
 * each edit of the search box. cityList holds everything loaded, and shownList and the adapter
 * hold the current matches in the same order. A tap returns the city at that position, and a
 * failed load hides the loader and shows a message instead.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelCity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelCityResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelStateCities;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fuel cities of every state, from the API, filtered by city or state name as the user types.
 * The picked city goes back to the caller with result code 100 and the extra "FUEL_CITY".
 */
public class FuelCitySearchingActivity extends BaseActivity {

    private final List<FuelCity> cityList = new ArrayList<>();
    /**
     * Kept index-for-index with the adapter's names, so a clicked position maps straight to its
     * FuelCity.
     */
    private final List<FuelCity> shownList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText edtSearch;
    private ProgressBar loader;
    private TextView txvErrorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_city_searching);
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", Constants.ADMOB_FUEL_CITY_SEARCHING_SCREEN_BANNER_ID);

        edtSearch = findViewById(R.id.edtSearch);
        loader = findViewById(R.id.pb_loader);
        txvErrorMessage = findViewById(R.id.txvErrorMessage);
        ListView lvCities = findViewById(R.id.lvCities);
        // The adapter is built on a fresh ArrayList, because clear and addAll need a list that can
        // change size.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        lvCities.setAdapter(adapter);
        lvCities.setOnItemClickListener((parent, view, position, id) -> {
            // Result code 100 is what the caller checks for. Finishing right away returns the
            // picked city.
            setResult(100, new Intent().putExtra("FUEL_CITY", shownList.get(position)));
            finish();
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-filters on each edit. Before the cities arrive cityList is empty, so nothing
                // is listed.
                showCities(s.toString());
            }
        });

        // An empty state id asks for the cities of every state.
        TaskHandler.newInstance().fetchFuelCities(this, "", false, new TaskHandler.ResponseHandler<FuelCityResponse>() {
            @Override
            public void onError(String errorMessage) {
                showError(errorMessage);
            }

            @Override
            public void onResponse(FuelCityResponse response) {
                // A null answer, a status other than 200, or missing data all go to the error
                // view; the server's message is used when the answer is not null.
                if (response == null || response.getStatusCode() != 200 || response.getData() == null) {
                    showError(response == null ? null : response.getStatusMessage());
                    return;
                }
                for (FuelStateCities stateCities : response.getData()) {
                    // Flattens the states into one city list and skips a state whose city list is
                    // null.
                    if (stateCities.getCityList() != null) cityList.addAll(stateCities.getCityList());
                }
                loader.setVisibility(View.GONE);
                // Applies whatever the user typed while the load was running.
                showCities(edtSearch.getText().toString());
            }
        });
    }

    private void showCities(String query) {
        // The query is trimmed and lowercased in a fixed locale, so matching does not depend on
        // the device language. An empty query matches every city, because contains("") is true.
        String text = query.trim().toLowerCase(Locale.ENGLISH);
        shownList.clear();
        List<String> names = new ArrayList<>();
        for (FuelCity city : cityList) {
            // The match runs against the formatted name, which includes the state name, so typing
            // a state's name lists its cities.
            String name = getString(R.string.format_fuel_city_name, city.getCityName(), city.getStateName());
            if (name.toLowerCase(Locale.ENGLISH).contains(text)) {
                shownList.add(city);
                names.add(name);
            }
        }
        adapter.clear();
        adapter.addAll(names);
    }

    private void showError(String errorMessage) {
        loader.setVisibility(View.GONE);
        // Falls back to the generic error text when no message arrived.
        txvErrorMessage.setText(Utils.isNullOrEmpty(errorMessage) ? getString(R.string.error_message) : errorMessage);
        txvErrorMessage.setVisibility(View.VISIBLE);
    }
}
