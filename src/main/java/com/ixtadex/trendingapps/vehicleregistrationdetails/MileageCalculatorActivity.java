/*
 * Takes a fuel price per litre, the money spent on fuel and the distance travelled, and on
 * Calculate derives litres bought, distance per litre and cost per distance unit, showing them in
 * a result card; Reset hides the card and clears all three inputs. onCreate wires the toolbar, the
 * ad slots and both buttons. It also bumps a view counter in BaseApplication that both onCreate
 * and onBackPressed read to decide on an interstitial ad.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

public class MileageCalculatorActivity extends BaseActivity {

    private EditText etFuelPricePerLtr, etFuelFilledAmount, etDistanceTravelled;
    private CardView cvCalculation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_calculator);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        TextView txvTitle = toolbar.findViewById(R.id.action_bar_title);
        txvTitle.setText(R.string.activity_mileage_calculator);

        // Incremented before the ad check below, so the first visit sees a count of 1.
        BaseApplication.MILEAGE_CALCULATOR_SCREEN_VIEW_COUNTER++;

        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "YOUR_BANNER_AD_UNIT_ID");

        // Loads an interstitial on the first visit and on every even one: counts 1, 2, 4 and 6
        // load, while 3 and 5 do not.
        if (BaseApplication.MILEAGE_CALCULATOR_SCREEN_VIEW_COUNTER == 1 || BaseApplication.MILEAGE_CALCULATOR_SCREEN_VIEW_COUNTER % 2 == 0) {
            loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }

        Constants.initializeBottomAdUnit(this, R.id.betweenAd, "MEDIUM_RECTANGLE", "YOUR_BANNER_AD_UNIT_ID");

        etFuelPricePerLtr = findViewById(R.id.etFuelPricePerLtr);
        etFuelFilledAmount = findViewById(R.id.etFuelFilledAmount);
        etDistanceTravelled = findViewById(R.id.etDistanceTravelled);
        cvCalculation = findViewById(R.id.cvCalculation);

        TextView txvAttrValue1 = findViewById(R.id.txvAttrValue1);
        TextView txvAttrValue2 = findViewById(R.id.txvAttrValue2);
        TextView txvAttrValue3 = findViewById(R.id.txvAttrValue3);

        findViewById(R.id.btnReset).setOnClickListener((view) -> {
            cvCalculation.setVisibility(View.GONE);
            etFuelPricePerLtr.setText("");
            etFuelFilledAmount.setText("");
            etDistanceTravelled.setText("");
        });

        findViewById(R.id.btnCalculate).setOnClickListener((view) -> {
            String fuelPricePerLtr = etFuelPricePerLtr.getText().toString().trim();
            String fuelFilledAmount = etFuelFilledAmount.getText().toString().trim();
            String distanceTravelled = etDistanceTravelled.getText().toString().trim();

            // Fields are checked in the order distance, price, amount, so only the first bad field
            // is reported and nothing is computed.
            if (Utils.isNullOrEmpty(distanceTravelled) || !Utils.isValidDecimal(distanceTravelled)) {
                ToastHelper.showToast(this, getString(R.string.txt_enter_valid_distance_travelled), false);
                return;
            }

            if (Utils.isNullOrEmpty(fuelPricePerLtr) || !Utils.isValidDecimal(fuelPricePerLtr)) {
                ToastHelper.showToast(this, getString(R.string.txt_enter_valid_fuel_price), false);
                return;
            }

            if (Utils.isNullOrEmpty(fuelFilledAmount) || !Utils.isValidDecimal(fuelFilledAmount)) {
                ToastHelper.showToast(this, getString(R.string.txt_enter_valid_fuel_filled_amount), false);
                return;
            }

            // These are double divisions, so a zero input gives Infinity or NaN instead of an
            // exception; the catch only handles failures that actually throw, such as a parse or
            // formatting error.
            try {
                double distanceTravelledNum = Double.parseDouble(distanceTravelled);
                double fuelPricePerLtrNum = Double.parseDouble(fuelPricePerLtr);
                double fuelFilledAmountNum = Double.parseDouble(fuelFilledAmount);
                // Money spent per unit of distance. With price 100, amount 500 and distance 250,
                // cost per distance is 2, fuel used is 500/100 = 5 litres, and mileage is 100/2 =
                // 50, which equals distance over litres (250/5).
                double costPerDistance = fuelFilledAmountNum / distanceTravelledNum;

                cvCalculation.setVisibility(View.VISIBLE);
                txvAttrValue1.setText(getString(R.string.format_fuel_used, Utils.formatPrice(fuelFilledAmountNum / fuelPricePerLtrNum)));
                txvAttrValue2.setText(getString(R.string.format_mileage_per_ltr, Utils.formatPrice(fuelPricePerLtrNum / costPerDistance)));
                txvAttrValue3.setText(getString(R.string.format_price, Utils.formatPrice(costPerDistance)));
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                // The card may already show part of this attempt's values, so it is hidden again.
                cvCalculation.setVisibility(View.GONE);
                ToastHelper.showToast(this, getString(R.string.error_message), false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();
        // Uses the same condition as the load in onCreate, so an ad is shown only on a visit that
        // loaded one and only when it is ready; when it is shown, super.onBackPressed is not
        // called here.
        if (interstitialAd != null && (BaseApplication.MILEAGE_CALCULATOR_SCREEN_VIEW_COUNTER == 1 || BaseApplication.MILEAGE_CALCULATOR_SCREEN_VIEW_COUNTER % 2 == 0)) {
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        // Returns true for every item, including those passed to the superclass.
        return true;
    }
}
