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

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

/**
 * The calculator screen after MileageCalculatorActivity, shared by the calculators opened from the
 * home screen: up to three input fields checked in order (the first empty or invalid one is named
 * in a toast), Calculate and Reset buttons, and each result figure in its format string on a card.
 */
public abstract class CalculatorActivity extends BaseActivity {

    private final int titleResId;
    private final int[] inputNameResIds, resultFormatResIds;
    protected EditText[] inputs;

    protected CalculatorActivity(int titleResId, int[] inputNameResIds, int[] resultFormatResIds) {
        this.titleResId = titleResId;
        this.inputNameResIds = inputNameResIds;
        this.resultFormatResIds = resultFormatResIds;
    }

    /**
     * The result figures, one for each result format, from the checked input texts.
     */
    protected abstract String[] calculate(String[] values);

    /**
     * Whether a filled input text is one the calculation takes: a decimal number unless overridden.
     */
    protected boolean isValid(String value) {
        return Utils.isValidDecimal(value);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        TextView txvTitle = toolbar.findViewById(R.id.action_bar_title);
        txvTitle.setText(titleResId);

        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "YOUR_BANNER_AD_UNIT_ID");

        inputs = new EditText[]{findViewById(R.id.etInput1), findViewById(R.id.etInput2), findViewById(R.id.etInput3)};
        TextView[] results = {findViewById(R.id.txvAttrValue1), findViewById(R.id.txvAttrValue2), findViewById(R.id.txvAttrValue3)};
        CardView cvCalculation = findViewById(R.id.cvCalculation);
        for (int i = 0; i < inputs.length; i++) {
            if (i < inputNameResIds.length) {
                inputs[i].setHint(inputNameResIds[i]);
            } else {
                inputs[i].setVisibility(View.GONE);
            }
            results[i].setVisibility(i < resultFormatResIds.length ? View.VISIBLE : View.GONE);
        }

        findViewById(R.id.btnReset).setOnClickListener((view) -> {
            cvCalculation.setVisibility(View.GONE);
            for (EditText input : inputs) {
                input.setText("");
            }
        });

        findViewById(R.id.btnCalculate).setOnClickListener((view) -> {
            String[] values = new String[inputNameResIds.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = inputs[i].getText().toString().trim();
                if (Utils.isNullOrEmpty(values[i]) || !isValid(values[i])) {
                    ToastHelper.showToast(this, getString(R.string.format_enter_valid_field, getString(inputNameResIds[i])), false);
                    return;
                }
            }

            try {
                String[] figures = calculate(values);
                for (int i = 0; i < resultFormatResIds.length; i++) {
                    results[i].setText(getString(resultFormatResIds[i], figures[i]));
                }
                cvCalculation.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                cvCalculation.setVisibility(View.GONE);
                ToastHelper.showToast(this, getString(R.string.error_message), false);
            }
        });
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

    /**
     * The amounts as prices, e.g. 1234.567 as "1,234.57".
     */
    protected static String[] prices(double... amounts) {
        String[] texts = new String[amounts.length];
        for (int i = 0; i < amounts.length; i++) {
            texts[i] = Utils.formatPrice(amounts[i]);
        }
        return texts;
    }

    /**
     * What a payment of 1 at the end of each of the periods is worth at the start, at the given
     * rate per period: a loan is its instalment times this.
     */
    protected static double presentValueFactor(double ratePerPeriod, double periods) {
        return ratePerPeriod == 0 ? periods : (1 - Math.pow(1 + ratePerPeriod, -periods)) / ratePerPeriod;
    }

    /**
     * What a deposit of 1 at the start of each of the periods grows to by the end of the last, at
     * the given rate per period, compounded each period.
     */
    protected static double futureValueFactor(double ratePerPeriod, double periods) {
        return ratePerPeriod == 0 ? periods : (Math.pow(1 + ratePerPeriod, periods) - 1) / ratePerPeriod * (1 + ratePerPeriod);
    }
}
