package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The licence search of the "NEW" licence screen setting: the DL number and the date of birth,
 * then SearchLicenseDetailsLoaderActivity.
 */
public class SearchLicenseNewActivity extends BaseActivity {

    private final Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_license);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(R.string.activity_search_license);

        EditText etDlNumber = findViewById(R.id.etDlNumber);
        EditText etDob = findViewById(R.id.etDob);
        etDlNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etDob.setOnClickListener(v -> new DatePickerDialog(this, (view, year, month, day) -> {
            calendar.set(year, month, day);
            etDob.setText(Utils.formatDateByPatternAsString("dd-MM-yyyy", new GregorianCalendar(year, month, day).getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show());

        findViewById(R.id.btnSearchDetails).setOnClickListener(v -> {
            String dlNo = etDlNumber.getText().toString(), dob = etDob.getText().toString();
            if (Utils.isNullOrEmpty(dlNo) || Utils.isNullOrEmpty(dob)) {
                ToastHelper.showToast(this, "Please provide valid DL Number and Date of Birth", false);
            } else if (!Utils.isNetworkConnected(this)) {
                ToastHelper.showToast(this, getString(R.string.app_internet_msg), true);
            } else if (!Utils.isLicensePatternMatches(dlNo)) {
                ToastHelper.showToast(this, "Please enter the valid driving license no!", true);
            } else {
                startActivity(new Intent(this, SearchLicenseDetailsLoaderActivity.class)
                        .putExtra("DL_NO", dlNo).putExtra("DOB", dob).putExtra("ACTION", "SAVE"));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
        onBackPressed();
        return true;
    }
}
