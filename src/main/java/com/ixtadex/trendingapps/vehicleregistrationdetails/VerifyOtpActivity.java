/*
 * Verifies a one-time code typed for a mobile number and, on success, stores the login session and
 * reports the user to the server before closing. The launching intent supplies the number and a
 * register flag. verifyOtp posts the code, decrypts the reply and matches its message text. For a
 * registration whose reply says the code was verified, updateUserInfo first sends the user id to
 * an update endpoint. Both the sign-in and the update path end in storeLoginSession, which saves
 * the token in PreferencesHelper and then calls push-user-data, finishing the activity only on a
 * 200 status.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.api.UrlInterceptor;
import com.example.api.response.PushUserDataResponse;
import com.example.api.response.UpdateInfoResponse;
import com.example.api.response.VerifyOtpResponse;
import com.example.api.utils.ApiParams;
import com.example.api.utils.EncryptionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyOtpActivity extends BaseActivity {

    /**
     * Number from the MOBILE_NUMBER extra; shown in the description text and sent in both the
     * verify and the update-info requests.
     */
    private String mobileNumber;
    /**
     * From the IS_REGISTER extra, false when absent; it picks the new verify URL, allows the
     * update-info step and adds is_register to the push-user-data request.
     */
    private boolean isRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_verify_otp);

        mobileNumber = getIntent().getStringExtra("MOBILE_NUMBER");
        isRegister = getIntent().getBooleanExtra("IS_REGISTER", false);

        TextView signInDesc = findViewById(R.id.signInDescTV);
        signInDesc.setText(getString(R.string.sign_in_desc1,mobileNumber));
        EditText otpInput = findViewById(R.id.etOTP);
        Button btnVerify = findViewById(R.id.btnVerify);
        // The EditText is passed in rather than kept as a field, so each tap reads whatever text
        // it holds at that moment.
        btnVerify.setOnClickListener(v -> verifyOtp(otpInput));

        // Resend makes no server call here: it opens LoginActivity and closes this screen.
        findViewById(R.id.btnResendCode).setOnClickListener(v -> {
            Intent intent = new Intent(VerifyOtpActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        });

        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only restyles the button, black border when text is present and grey when empty;
                // the button stays clickable and verifyOtp does its own empty check.
                if (!Utils.isNullOrEmpty(charSequence.toString())) {
                    btnVerify.setBackground(ContextCompat.getDrawable(VerifyOtpActivity.this, R.drawable.rect_curved_black_background_border));
                } else {
                    btnVerify.setBackground(ContextCompat.getDrawable(VerifyOtpActivity.this, R.drawable.light_grey_background_border));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        otpInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void verifyOtp(EditText otpInput) {

        String otp = otpInput.getText().toString();
        // An empty field stops here with a toast; no length or digit check is made, so any
        // non-empty text is sent as the code.
        if (Utils.isNullOrEmpty(otp)) {
            ToastHelper.showToast(this, "Enter valid OTP", false);
            return;
        }

        // An offline device is stopped before any request params are built.
        if (!Utils.isNetworkConnected(this)) {
            ToastHelper.showToast(this, "Please check your internet connection", false);
            return;
        }

        HashMap<String, Object> params = ApiParams.getVerifyOtpParams(mobileNumber, otp);
        String url;
        // Registration and sign-in post the same params to different verify endpoints.
        if (isRegister) {
            url = UrlInterceptor.getNewVerifyOtpUrl();
        } else {
            url = UrlInterceptor.getVerifyOtpUrl();
        }

        TaskHandler.newInstance().verifyOtp(this, url, params, true, new TaskHandler.ResponseHandler<VerifyOtpResponse>() {
            @Override
            public void onResponse(VerifyOtpResponse data) {
                // Decryption takes the encrypted data, the "param" value that went out in this
                // request's params, and the param returned in the reply; String.valueOf turns a
                // missing entry into the text "null".
                String decryptedResponse = EncryptionManager.decryptNew(data.getData(), String.valueOf(params.get("param")), data.getParam());
                // The decrypted body carries the user token, so only the event is logged
                FirebaseCrashlytics.getInstance().log("VERIFY_OTP_RESPONSE received");
                // The outcome is read from message text inside the decrypted string, not from a
                // parsed field. A reply containing "Login Successfully." goes straight to storing
                // the session, while "OTP verify successfully." goes through updateUserInfo only
                // when registering. Anything else shows the generic error.
                if (decryptedResponse.contains("Login Successfully.")) {
                    storeLoginSession(decryptedResponse);
                } else if (isRegister && decryptedResponse.contains("OTP verify successfully.")) {
                    updateUserInfo(decryptedResponse);
                } else {
                    ToastHelper.showToast(VerifyOtpActivity.this, getString(R.string.txt_error_title), false);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Falls back to the generic error string when the handler gives a null or empty
                // message.
                ToastHelper.showToast(VerifyOtpActivity.this, Utils.isNullOrEmpty(errorMessage) ?
                        getString(R.string.txt_error_title) : errorMessage, false);
            }
        });
    }

    /**
     * Registration step that needs status "success" and a userId in the verify reply, then posts
     * the number and that id to the update-info endpoint. A missing status or userId shows the
     * generic error, and a body that is not JSON is only recorded to Crashlytics.
     */
    private void updateUserInfo(String response) {

        if (Utils.isNullOrEmpty(response)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status") && jsonObject.get("status").equals("success")) {

                if (jsonObject.has("userId")) {

                    String uniqueUserID = jsonObject.getString("userId");
                    HashMap<String, Object> params = ApiParams.getUpdateInfoParams(mobileNumber, uniqueUserID);
                    String url = UrlInterceptor.getUpdateInfoUrl();
                    TaskHandler.newInstance().updateInfo(this, url, params, true, new TaskHandler.ResponseHandler<UpdateInfoResponse>() {
                        @Override
                        public void onResponse(UpdateInfoResponse data) {
                            // Decrypted the same way as the verify reply, using this request's own
                            // param value.
                            String decryptedResponse = EncryptionManager.decryptNew(data.getData(), String.valueOf(params.get("param")), data.getParam());
                            // The decrypted body carries the user token, so only the event is logged
                            FirebaseCrashlytics.getInstance().log("UPDATE_INFO_RESPONSE received");
                            // Only a reply containing "Details updated successfully." moves on to
                            // storing the session.
                            if (decryptedResponse.contains("Details updated successfully.")) {
                                storeLoginSession(decryptedResponse);
                            } else {
                                ToastHelper.showToast(VerifyOtpActivity.this, getString(R.string.txt_error_title), false);
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            ToastHelper.showToast(VerifyOtpActivity.this, Utils.isNullOrEmpty(errorMessage) ?
                                    getString(R.string.txt_error_title) : errorMessage, false);
                        }
                    });
                } else {
                    ToastHelper.showToast(this, getString(R.string.txt_error_title), false);
                }
            } else {
                ToastHelper.showToast(this, getString(R.string.txt_error_title), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Parses the decrypted reply, saves the session, then registers the user with the
     * push-user-data endpoint. It needs status "success" and a user_info object; when user_info
     * has no token or an empty one, nothing is saved and no message is shown.
     */
    private void storeLoginSession(String response) {
        if (Utils.isNullOrEmpty(response)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status") && jsonObject.get("status").equals("success")) {
                if (jsonObject.has("user_info")) {
                    JSONObject userInfo = jsonObject.getJSONObject("user_info");
                    if (userInfo.has("token")) {
                        String token = userInfo.getString("token");
                        if (!Utils.isNullOrEmpty(token)) {
                            // Saved before the request is built because the params below read the
                            // number and token back from PreferencesHelper. A missing
                            // mobile_number makes getString throw into the catch after the
                            // logged-in flag is already set.
                            PreferencesHelper.setUserLoggedIn(true);
                            PreferencesHelper.setMobileNumber(userInfo.getString("mobile_number"));
                            PreferencesHelper.setUserToken(userInfo.getString("token"));

                            HashMap<String, Object> params = ApiParams.getPushUserDataParams(PreferencesHelper.getMobileNumber(),
                                    PreferencesHelper.getUserToken());
                            // Marks this push as coming from a registration.
                            if (isRegister) {
                                params.put("is_register", true);
                            }
                            String url = UrlInterceptor.getPushUserDataUrl();
                            TaskHandler.newInstance().pushUserData(this, url, params, true,
                                    new TaskHandler.ResponseHandler<PushUserDataResponse>() {
                                        @Override
                                        public void onResponse(PushUserDataResponse data) {
                                            // Only a 200 status closes the screen. Any other
                                            // status or an error is logged to Crashlytics, and the
                                            // user stays here with the session already saved.
                                            if (data.getStatusCode() != 200) {
                                                FirebaseCrashlytics.getInstance().log("PUSH_USER_DATA_ERROR_RESPONSE: " + data);
                                            } else {
                                                FirebaseCrashlytics.getInstance().log("PUSH_USER_DATA_RESPONSE: " + data);
                                                finishVerification();
                                            }
                                        }

                                        @Override
                                        public void onError(String errorMessage) {
                                            FirebaseCrashlytics.getInstance().log("PUSH_USER_DATA_ERROR_RESPONSE: " + errorMessage);
                                        }
                                    });
                        }
                    }
                } else {
                    ToastHelper.showToast(this, getString(R.string.txt_error_title), false);
                }
            } else {
                ToastHelper.showToast(this, getString(R.string.txt_error_title), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void finishVerification() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
