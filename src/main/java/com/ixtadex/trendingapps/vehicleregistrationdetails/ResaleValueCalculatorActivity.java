/*
 * Walks the user through car or bike, then brand, model, year, variant and kilometres driven,
 * fetching each spinner's list from the API. It then requests a valuation and opens
 * ResaleValueResultActivity with it. The fetched lists are kept in fields that run parallel to the
 * spinners, whose entry 0 is a "Select ..." placeholder, so chosen maps spinner position p to list
 * item p - 1. One fetchData method serves three levels, picked by which of brand and model it
 * gets. Picking a brand or model clears the lists that depend on it before the next fetch. A
 * failed request swaps the form for an error panel whose retry button reruns the same call.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ResaleBrand;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ResaleKmDriven;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ResaleModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ResaleValueVehicleDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ResaleVariant;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ResaleVehicleData;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.ResaleYear;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleValuationDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Asks for car or bike, then brand, model, year, variant and kilometres driven, each list fetched
 * from the API, and shows the valuation in ResaleValueResultActivity.
 */
public class ResaleValueCalculatorActivity extends BaseActivity {

    /**
     * Sent as "type" with every request. The radio group sets it to "BIKE" or "CAR" before
     * reloading.
     */
    private String vehicleType = "CAR";
    private Spinner spBrand, spModel, spYear, spVariant, spKmDriven;
    private View contentLayout, errorContainer;
    /**
     * Each list is null until its fetch succeeds. Its indices are the spinner positions minus one,
     * because of the placeholder.
     */
    private List<ResaleBrand> brands;
    private List<ResaleModel> models;
    private List<ResaleYear> years;
    private List<ResaleVariant> variants;
    private List<ResaleKmDriven> kmDriven;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resale_value_calculator);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(R.string.activity_resale_value_calculator);

        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "YOUR_BANNER_AD_UNIT_ID");
        // Shown before the result when loaded; the result screen then skips its own (AD_SHOWN).
        loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", false);

        contentLayout = findViewById(R.id.contentLayout);
        errorContainer = findViewById(R.id.errorContainer);
        spBrand = findViewById(R.id.spBrand);
        spModel = findViewById(R.id.spModel);
        spYear = findViewById(R.id.spYear);
        spVariant = findViewById(R.id.spVariant);
        spKmDriven = findViewById(R.id.spKmDriven);

        // A new brand clears the models and a new model the variants, then fetches the next list.
        spBrand.setOnItemSelectedListener(onChosen(() -> {
            models = null;
            variants = null;
            fill(spModel, R.string.txt_model, null, ResaleModel::getModelName);
            fill(spVariant, R.string.txt_variant, null, ResaleVariant::getVariantName);
            if (chosen(spBrand, brands) != null) fetchData(chosen(spBrand, brands), null);
        }));
        // Only variants depend on the model, so brands, years and kilometre ranges are left as
        // they are.
        spModel.setOnItemSelectedListener(onChosen(() -> {
            variants = null;
            fill(spVariant, R.string.txt_variant, null, ResaleVariant::getVariantName);
            if (chosen(spModel, models) != null) fetchData(chosen(spBrand, brands), chosen(spModel, models));
        }));
        ((RadioGroup) findViewById(R.id.rgVehicleType)).setOnCheckedChangeListener((group, checkedId) -> {
            vehicleType = checkedId == R.id.rbBike ? "BIKE" : "CAR";
            fetchData(null, null);
        });
        findViewById(R.id.btnCheckValue).setOnClickListener(v -> checkValue());

        fetchData(null, null);
    }

    /**
     * The listener ignores the position it is given. The action reads the selection through
     * chosen, and an empty selection does nothing.
     */
    private AdapterView.OnItemSelectedListener onChosen(Runnable action) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                action.run();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /**
     * Without a brand this fetches the brands, years and kilometre ranges; with a brand its
     * models; with a model too, its variants.
     */
    private void fetchData(ResaleBrand brand, ResaleModel model) {
        // Offline is checked before any request is built. The retry closure keeps the same brand
        // and model, so it repeats this exact level.
        if (!Utils.isNetworkConnected(this)) {
            showError(getString(R.string.app_internet_msg), () -> fetchData(brand, model));
            return;
        }
        // "type" is always sent. brandId and modelId are added only when given; e.g. (brand, null)
        // sends type and brandId, which asks for models.
        Map<String, Object> params = new HashMap<>();
        params.put("type", vehicleType);
        if (brand != null) params.put("brandId", brand.getId());
        if (model != null) params.put("modelId", model.getId());
        TaskHandler.newInstance().fetchResaleValueVehicleData(this, params, true, new TaskHandler.ResponseHandler<ResaleValueVehicleDataResponse>() {
            @Override
            public void onResponse(ResaleValueVehicleDataResponse response) {
                // A non-200 status or missing data shows the panel with the server's message. If
                // that message is empty, the generic error_message is shown instead.
                if (response.getStatusCode() != 200 || response.getData() == null) {
                    showError(Utils.isNullOrEmpty(response.getStatusMessage()) ? getString(R.string.error_message) : response.getStatusMessage(), () -> fetchData(brand, model));
                    return;
                }
                ResaleVehicleData data = response.getData();
                // The reply is read by the arguments of this call, not by what the data holds.
                // With no brand it fills three spinners, with a brand only models, and with a
                // model only variants.
                if (brand == null) {
                    brands = data.getBrands();
                    years = data.getYears();
                    kmDriven = data.getKmDriven();
                    fill(spBrand, R.string.txt_brand, brands, ResaleBrand::getBrandName);
                    fill(spYear, R.string.txt_year, years, ResaleYear::getYear);
                    fill(spKmDriven, R.string.txt_km_driven, kmDriven, ResaleKmDriven::getKmDriven);
                } else if (model == null) {
                    models = data.getModels();
                    fill(spModel, R.string.txt_model, models, ResaleModel::getModelName);
                } else {
                    variants = data.getVariants();
                    fill(spVariant, R.string.txt_variant, variants, ResaleVariant::getVariantName);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // A transport failure always shows the generic message, with the same retry.
                showError(getString(R.string.error_message), () -> fetchData(brand, model));
            }
        });
    }

    /** Lists the names after a "Select ..." entry, which stands for nothing chosen. */
    private <T> void fill(Spinner spinner, int label, List<T> items, Function<T, String> name) {
        // With items [A, B] the spinner lists placeholder, A, B at positions 0, 1, 2. With null
        // items it lists only the placeholder.
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.format_select, getString(label)));
        if (items != null) {
            for (T item : items) names.add(name.apply(item));
        }
        // A new adapter is set on every fill, so the spinner's selection starts over.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Returns null for the placeholder, for a list not yet fetched, or for a position past the
     * list's end. E.g. position 2 over a list of three gives items.get(1).
     */
    private static <T> T chosen(Spinner spinner, List<T> items) {
        int position = spinner.getSelectedItemPosition();
        return items == null || position < 1 || position > items.size() ? null : items.get(position - 1);
    }

    /**
     * The retry button shows the form again before rerunning, so a second failure simply hides it
     * again.
     */
    private void showError(String message, Runnable retry) {
        contentLayout.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txvErrorMessage)).setText(message);
        findViewById(R.id.btnRetry).setOnClickListener(v -> {
            errorContainer.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            retry.run();
        });
    }

    /**
     * All five choices are read before anything is sent. The brand is checked but not sent, since
     * the model identifies it.
     */
    private void checkValue() {
        ResaleModel model = chosen(spModel, models);
        ResaleYear year = chosen(spYear, years);
        ResaleVariant variant = chosen(spVariant, variants);
        ResaleKmDriven km = chosen(spKmDriven, kmDriven);
        // Names the first missing choice in form order: brand, model, year, variant, kilometres. 0
        // means none is missing, since 0 is never a resource id.
        int missing = chosen(spBrand, brands) == null ? R.string.txt_brand : model == null ? R.string.txt_model
                : year == null ? R.string.txt_year : variant == null ? R.string.txt_variant : km == null ? R.string.txt_km_driven : 0;
        if (missing != 0) {
            ToastHelper.showToast(this, getString(R.string.format_please_select, getString(missing)), false);
            return;
        }
        if (!Utils.isNetworkConnected(this)) {
            // The retry is checkValue itself, so the choices are checked again before sending.
            showError(getString(R.string.app_internet_msg), this::checkValue);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", vehicleType);
        params.put("modelId", model.getId());
        params.put("year", year.getYear());
        params.put("variantId", variant.getId());
        params.put("kmDriven", km.getKmDriven());
        TaskHandler.newInstance().fetchVehicleValuation(this, params, true, new TaskHandler.ResponseHandler<VehicleValuationDataResponse>() {
            @Override
            public void onResponse(VehicleValuationDataResponse response) {
                // A bad reply only shows a toast. The form stays as it was, so the user can press
                // the button again.
                if (response.getStatusCode() != 200 || response.getData() == null) {
                    ToastHelper.showToast(ResaleValueCalculatorActivity.this, Utils.isNullOrEmpty(response.getStatusMessage()) ? getString(R.string.error_message) : response.getStatusMessage(), false);
                    return;
                }
                // AD_SHOWN is true exactly when the interstitial was shown here.
                InterstitialAd interstitialAd = getInterstitialAd();
                if (interstitialAd != null) interstitialAd.show(ResaleValueCalculatorActivity.this);
                startActivity(new Intent(ResaleValueCalculatorActivity.this, ResaleValueResultActivity.class)
                        .putExtra("VEHICLE_TYPE", vehicleType)
                        .putExtra("RESPONSE", response)
                        .putExtra("AD_SHOWN", interstitialAd != null));
            }

            @Override
            public void onError(String errorMessage) {
                // Unlike a bad reply, a transport failure replaces the form with the error panel.
                showError(getString(R.string.error_message), ResaleValueCalculatorActivity.this::checkValue);
            }
        });
    }

    /**
     * Returns true for every item, whether or not it was handled.
     */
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
