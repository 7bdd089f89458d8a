/*
 * Runs the Next portal sign-in shared by the login generations, and the subclass decides the mode
 * through getUserNode. A null node means MPIN mode: no send button, and a 4-digit PIN. Otherwise
 * sendOtp stores an otpId that login must send back with the code. Every call goes through request
 * with the mobile number and a device id created once and kept in preferences; a successful login
 * stores the session and finishes.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;
import com.next.api.NodeInterceptor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Signs in to the Next portal with the mobile number and an OTP the portal sends through the
 * generation's user node, or with the mobile number and MPIN where the generation has no such
 * node. Keeps the session in PreferencesHelper, then returns RESULT 1002 with the extras it was
 * given.
 */
public abstract class NextLoginBaseActivity extends BaseActivity {

    /**
     * Returned as the result code on a successful sign-in.
     */
    public static final int RESULT_NEXT_LOGIN = 1002;

    private EditText etMobileNumber;
    private EditText etCode;
    /**
     * Set only by a successful send. Until then an OTP login is refused.
     */
    private String otpId;

    /**
     * The URL that sends the sign-in OTP, or null where the MPIN signs in.
     */
    protected abstract String getUserNode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_login);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        etCode = findViewById(R.id.etCode);
        // Decided once here; login receives it, so the mode cannot change later.
        boolean mpin = getUserNode() == null;
        etCode.setHint(mpin ? R.string.hint_next_mpin : R.string.hint_otp);
        // The MPIN is typed as a masked number.
        if (mpin) etCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        View btnSendOtp = findViewById(R.id.btnSendOtp);
        btnSendOtp.setVisibility(mpin ? View.GONE : View.VISIBLE);
        btnSendOtp.setOnClickListener(v -> sendOtp());
        findViewById(R.id.btnLogin).setOnClickListener(v -> login(mpin));
        // Pre-fills the last number that signed in.
        etMobileNumber.setText(PreferencesHelper.getNextMobileNumber());
        if (Utils.isNullOrEmpty(PreferencesHelper.getNextDeviceId())) {
            // The device id is created only when none is stored, so every request from this
            // install sends the same value.
            PreferencesHelper.setNextDeviceId(UUID.randomUUID().toString());
        }
    }

    private String getMobileNumber() {
        String mobileNumber = etMobileNumber.getText().toString().trim();
        // Exactly ten digits. Spaces in the middle or a "+91" prefix fail.
        if (!mobileNumber.matches("\\d{10}")) {
            ToastHelper.showToast(this, getString(R.string.tip_error_invalid_mobile_number), false);
            return null;
        }
        return mobileNumber;
    }

    private void sendOtp() {
        String mobileNumber = getMobileNumber();
        if (mobileNumber != null) {
            request(getUserNode(), params(mobileNumber), data -> {
                otpId = data.optString("otpId");
                ToastHelper.showToast(this, getString(R.string.txt_next_otp_sent, mobileNumber), false);
            });
        }
    }

    private void login(boolean mpin) {
        String mobileNumber = getMobileNumber();
        String code = etCode.getText().toString().trim();
        if (mobileNumber == null) {
            return;
        } else if (mpin ? code.length() != 4 : otpId == null || code.length() < 6) {
            ToastHelper.showToast(this, getString(mpin ? R.string.tip_error_empty_mpin : R.string.tip_error_empty_otp), false);
            return;
        }
        Map<String, Object> params = params(mobileNumber);
        if (mpin) {
            params.put("mpin", code);
        } else {
            params.put("otpId", otpId);
            params.put("otp", code);
        }
        // Both modes sign in through the same login node; only the params differ.
        request(NodeInterceptor.getUserLogin(), params, data -> {
            PreferencesHelper.setNextMobileNumber(mobileNumber);
            PreferencesHelper.setNextRecordId(data.optString("recordId"));
            PreferencesHelper.setNextCustomerToken(data.optString("customerToken"));
            PreferencesHelper.setNextUserLoggedIn(true);
            // Hands the caller's own extras back, so the caller can pick up what it started before
            // the sign-in.
            setResult(RESULT_NEXT_LOGIN, new Intent().putExtras(getIntent()));
            finish();
        });
    }

    private Map<String, Object> params(String mobileNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobileNumber", mobileNumber);
        params.put("deviceId", PreferencesHelper.getNextDeviceId());
        return params;
    }

    /**
     * Calls a portal node; a code other than "OK" shows the portal's message.
     */
    private void request(String url, Map<String, Object> params, Consumer<JSONObject> onSuccess) {
        TaskHandler.newInstance().fetchJson(this, url, params, true, new TaskHandler.ResponseHandler<JSONObject>() {
            @Override
            public void onError(String errorMessage) {
                ToastHelper.showToast(NextLoginBaseActivity.this, Utils.isNullOrEmpty(errorMessage) ? getString(R.string.error_message) : errorMessage, false);
            }

            @Override
            public void onResponse(JSONObject response) {
                // Only the code "OK" counts as success. Any other code shows the portal's message,
                // or the generic error text when that message is empty.
                if (response.optString("code").equals("OK")) {
                    onSuccess.accept(response.optJSONObject("data"));
                } else {
                    onError(response.optString("message"));
                }
            }
        });
    }
}
