package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.Calendar;

/**
 * Works out a vehicle's age in years, months and days from its registration date, which is picked
 * with a date picker.
 */
public class VehicleAgeCalculatorActivity extends CalculatorActivity {

    /**
     * The picker first opens on today and later reopens on the last chosen date.
     */
    private final Calendar calendar = Calendar.getInstance();

    public VehicleAgeCalculatorActivity() {
        super(R.string.activity_vehicle_age_calculator,
                new int[]{R.string.txt_registration_date},
                new int[]{R.string.format_vehicle_age});
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EditText etRegistrationDate = inputs[0];
        etRegistrationDate.setFocusable(false);
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(year, monthOfYear, dayOfMonth);
            etRegistrationDate.setText(Utils.formatDateByPatternAsString("dd-MM-yyyy", calendar.getTime()));
        };
        etRegistrationDate.setOnClickListener(view -> new DatePickerDialog(this, date, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show());
    }

    /**
     * A date from which an age can be worked out: not one in the future.
     */
    @Override
    protected boolean isValid(String value) {
        return !Utils.isNullOrEmpty(Utils.getVehicleAge(value));
    }

    @Override
    protected String[] calculate(String[] values) {
        return new String[]{Utils.getVehicleAge(values[0])};
    }
}
