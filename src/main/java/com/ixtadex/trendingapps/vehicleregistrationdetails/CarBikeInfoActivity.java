package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.CarBikeListAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.IRecyclerViewClickListener;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The base of the car and bike information screens (brands, models, dealers, offers, variant,
 * compare): toolbar, bottom banner, fetches from api/cars/... or api/bikes/... with the
 * no-network, error and no-result panels, and the list of fetched rows. isBike picks the bike
 * paths, extras and JSON names; the Bike... subclasses set it, and so does a TYPE extra that
 * starts with BIKE.
 */
public abstract class CarBikeInfoActivity extends BaseActivity implements IRecyclerViewClickListener {

    protected boolean isBike;
    protected List<JSONObject> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBike |= String.valueOf(getIntent().getStringExtra("TYPE")).startsWith("BIKE");
        setContentView(getLayoutId());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(getScreenTitle());
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "YOUR_BANNER_AD_UNIT_ID");
        fetchData();
    }

    protected int getLayoutId() {
        return R.layout.activity_car_bike_list;
    }

    protected abstract String getScreenTitle();

    protected abstract void fetchData();

    /** "CAR" or "BIKE", as the extras' names and the TYPE extra start. */
    protected String vehicle() {
        return isBike ? "BIKE" : "CAR";
    }

    /** The JSON name of a car or bike field: key("ModelName") is carModelName or bikeModelName. */
    protected String key(String name) {
        return (isBike ? "bike" : "car") + name;
    }

    /** A car or bike brand, model or variant extra as JSON; empty when it is absent. */
    protected JSONObject extra(String name) {
        Serializable value = getIntent().getSerializableExtra(name);
        try {
            return value == null ? new JSONObject() : new JSONObject(new Gson().toJson(value));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return new JSONObject();
        }
    }

    /** The JSON as the car or bike class, to pass on as an extra. */
    protected Serializable toModel(JSONObject json, Class<?> carClass, Class<?> bikeClass) {
        return json == null ? null : (Serializable) new Gson().fromJson(json.toString(), isBike ? bikeClass : carClass);
    }

    protected static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optJSONObject(i));
        return list;
    }

    protected static Map<String, Object> params(String... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        return params;
    }

    /**
     * Posts to the car or bike path; a 200 answer goes to onData, anything else to the panels,
     * whose button repeats this fetch.
     */
    protected void fetch(String path, Map<String, Object> params, Consumer<JSONObject> onData) {
        Runnable retry = () -> fetch(path, params, onData);
        if (!Utils.isNetworkConnected(this)) {
            showError(false, "", retry);
            return;
        }
        TaskHandler.newInstance().fetchJson(this, "api/" + (isBike ? "bikes/" : "cars/") + path, params, true, new TaskHandler.ResponseHandler<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("statusCode") != 200) {
                    showError(true, response.optString("statusMessage"), retry);
                    return;
                }
                showContent();
                onData.accept(response);
            }

            @Override
            public void onError(String errorMessage) {
                showError(true, "", retry);
            }
        });
    }

    /** Lists the answer's data, each item as {name, detail}; none shows the no-result panel. */
    protected void showList(JSONObject response, String itemActionText, Function<JSONObject, CharSequence[]> row) {
        items = list(response.optJSONArray("data"));
        if (items.isEmpty()) {
            showPanel(R.drawable.empty_folder, R.string.oops, getString(R.string.no_result_found), R.string.btn_try_again, this::onBackPressed);
            return;
        }
        List<CharSequence[]> rows = new ArrayList<>();
        for (JSONObject item : items) rows.add(row.apply(item));
        ((RecyclerView) findViewById(R.id.recyclerViewList)).setAdapter(new CarBikeListAdapter(this, rows, itemActionText, this));
    }

    @Override
    public void onItemSelected(int position) {
    }

    protected void showError(boolean isConnected, String message, Runnable retry) {
        if (!isConnected)
            showPanel(R.drawable.wifi, R.string.txt_connection_error_title, getString(R.string.txt_connection_error_subtitle), R.string.btn_retry, retry);
        else
            showPanel(R.drawable.bug, R.string.txt_error_title, Utils.isNullOrEmpty(message) ? getString(R.string.error_message) : message, R.string.btn_try_again, retry);
    }

    private void showPanel(int imageId, int titleId, String message, int buttonTextId, Runnable action) {
        findViewById(R.id.contentLayout).setVisibility(View.GONE);
        findViewById(R.id.errorContainer).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.errorImageView)).setImageResource(imageId);
        ((TextView) findViewById(R.id.titleTextView)).setText(titleId);
        ((TextView) findViewById(R.id.subtitleTextView)).setText(message);
        Button btnAction = findViewById(R.id.actionButton);
        btnAction.setText(buttonTextId);
        btnAction.setOnClickListener(v -> action.run());
    }

    private void showContent() {
        // The variant screen has neither: its fragment shows its own panels.
        if (findViewById(R.id.errorContainer) == null) return;
        findViewById(R.id.errorContainer).setVisibility(View.GONE);
        findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
