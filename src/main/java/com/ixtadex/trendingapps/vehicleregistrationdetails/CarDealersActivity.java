/*
 * The TYPE extra picks dealers or service centres each time it is read. The brand extra, CAR_BRAND
 * or BIKE_BRAND through vehicle(), supplies both the title's brand name and the brandId sent to
 * the fetch. showList keeps the fetched rows in items in row order, so a tapped position indexes
 * the same dealer whose row was drawn. A tap opens a dialog prefilled with the saved mobile
 * number. Only a ten-digit entry is posted, and the toast reports whether the server answered 200.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

import org.json.JSONObject;

/**
 * Lists the dealers of the CAR_BRAND extra, or its service centres when TYPE ends with
 * SERVICE_CENTERS, with address and phone. Each row's button sends the dealer an enquiry with the
 * user's mobile number, logged through the dealer-enquiry call.
 */
public class CarDealersActivity extends CarBikeInfoActivity {

    /**
     * String.valueOf turns a missing TYPE into "null", which does not end with SERVICE_CENTERS, so
     * the screen falls back to dealers.
     */
    private boolean isServiceCentres() {
        return String.valueOf(getIntent().getStringExtra("TYPE")).endsWith("SERVICE_CENTERS");
    }

    @Override
    protected String getScreenTitle() {
        return getString(isServiceCentres() ? R.string.format_service_centres : R.string.format_dealers, extra(vehicle() + "_BRAND").optString("brandName"));
    }

    @Override
    protected void fetchData() {
        // Each row is the dealer's name, with address, city and phone on three lines. optString
        // returns "" for a missing field, so a missing field shows as an empty line.
        fetch(isServiceCentres() ? "service-centres" : "dealers", params("brandId", extra(vehicle() + "_BRAND").optString("id")),
                response -> showList(response, getString(R.string.btn_send_enquiry), dealer -> new CharSequence[]{dealer.optString("name"),
                        dealer.optString("address") + "\n" + dealer.optString("city") + "\n" + dealer.optString("phone")}));
    }

    @Override
    public void onItemSelected(int position) {
        JSONObject dealer = items.get(position);
        EditText etMobileNumber = new EditText(this);
        etMobileNumber.setId(R.id.etMobileNumber);
        etMobileNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        etMobileNumber.setHint(R.string.hint_mobile_number);
        etMobileNumber.setText(PreferencesHelper.getMobileNumber());
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.format_enquiry_title, dealer.optString("name")))
                .setView(etMobileNumber)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_send_enquiry, (dialog, which) -> sendEnquiry(dealer, etMobileNumber.getText().toString().trim()))
                .show();
    }

    private void sendEnquiry(JSONObject dealer, String mobileNumber) {
        // The number must be exactly ten digits with no spaces or prefix. For example,
        // "+919876543210" fails, shows the toast, and nothing is sent.
        if (!mobileNumber.matches("\\d{10}")) {
            ToastHelper.showToast(this, getString(R.string.tip_error_invalid_mobile_number), false);
            return;
        }
        // kind and brandName are read from the dealer row itself, not from the brand extra, and
        // type is CAR or BIKE.
        TaskHandler.newInstance().logDealersEnquiry(this, params("mobileNumber", mobileNumber, "type", vehicle(), "kind", dealer.optString("kind"),
                "dealerName", dealer.optString("name"), "dealerPhone", dealer.optString("phone"), "brandName", dealer.optString("brandName")),
                new TaskHandler.ResponseHandler<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // An answer without statusCode reads as 0 and so shows the error message.
                        ToastHelper.showToast(CarDealersActivity.this, getString(response.optInt("statusCode") == 200 ? R.string.msg_enquiry_sent : R.string.error_message), false);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        ToastHelper.showToast(CarDealersActivity.this, getString(R.string.error_message), false);
                    }
                });
    }
}
