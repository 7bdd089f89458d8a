package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.example.api.UrlInterceptor;
import com.example.api.response.SendOtpResponse;
import com.example.api.utils.ApiParams;
import com.example.api.utils.EncryptionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The app's own login: sends an OTP to the mobile number and hands over to VerifyOtpActivity,
 * which tells whether the number is registering from the send answer's is_register.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        EditText mobileInput = findViewById(R.id.etMobileNumber);
        findViewById(R.id.btnSendOtp).setOnClickListener(v -> sendOtp(mobileInput.getText().toString().trim()));
    }

    /**
     * VerifyOtpActivity only finishes, with no result: coming back to a kept session means the
     * login is done (also after a resend, which left this screen under a second LoginActivity).
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (PreferencesHelper.isUserLoggedIn()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void sendOtp(String mobileNumber) {
        if (mobileNumber.length() != 10 || !TextUtils.isDigitsOnly(mobileNumber)) {
            ToastHelper.showToast(this, getString(R.string.tip_error_invalid_mobile_number), false);
            return;
        }

        HashMap<String, Object> params = ApiParams.getSendOtpParams(mobileNumber);
        TaskHandler.newInstance().sendOtp(this, UrlInterceptor.getSendOtpUrl(), params, true, new TaskHandler.ResponseHandler<SendOtpResponse>() {
            @Override
            public void onResponse(SendOtpResponse data) {
                try {
                    JSONObject jsonObject = new JSONObject(EncryptionManager.decryptNew(data.getData(), String.valueOf(params.get("param")), data.getParam()));
                    if ("success".equals(jsonObject.optString("status"))) {
                        Intent intent = new Intent(LoginActivity.this, VerifyOtpActivity.class);
                        intent.putExtra("MOBILE_NUMBER", mobileNumber);
                        intent.putExtra("IS_REGISTER", jsonObject.optBoolean("is_register"));
                        startActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                ToastHelper.showToast(LoginActivity.this, getString(R.string.txt_error_title), false);
            }

            @Override
            public void onError(String errorMessage) {
                // The limit-reached and other error answers arrive here with their message.
                ToastHelper.showToast(LoginActivity.this, Utils.isNullOrEmpty(errorMessage) ?
                        getString(R.string.txt_error_title) : errorMessage, false);
            }
        });
    }
}
