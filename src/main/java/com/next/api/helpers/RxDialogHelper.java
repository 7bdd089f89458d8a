/*
 * Builds the modal dialogs and one direct call that collect engine, chassis and OTP input, check
 * it locally, and pass it to NextRxApiRequest. Each request also carries the mobile number, record
 * id, customer token and device id read from PreferencesHelper. Every request path that shows a
 * ProgressDialog from startProgressDialog hides it again with offProgressDialog on success, on
 * error and in its catch block. Results reach the caller through the three callback interfaces
 * declared here, but server errors that carry a message are only shown as a toast.
 * openValidateChallan sends nothing and just hands the typed values back.
 */
package com.next.api.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.next.api.NextRxApiRequest;
import com.next.api.models.NextAppConfig;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

/**
 * Holds only static methods and nested interfaces with no instance state, so each dialog's views
 * live only in the lambdas and watchers that capture them.
 */
public class RxDialogHelper {

    /**
     * Shows a non-cancellable engine and chassis dialog whose Verify button sends both numbers for
     * RC validation, and shows nothing if the activity is already finishing. On success the
     * callback fires and the dialog closes. On an error with a message the dialog stays open
     * behind a toast so the user can retry. On an error with an empty message, onValidateError
     * fires and the dialog closes.
     */
    public static void openValidateRc(Activity activity, NextAppConfig nextAppConfig, String serviceName, VehicleDetailsResponse vehicleDetailsResponse, RxValidateCallback mCallback) {
        if (activity.isFinishing())
            return;
        Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.layout_dialog_engine_chassis_verification);
        EditText etEngineNo = dialog.findViewById(R.id.etEngineNo);
        EditText etChassisNo = dialog.findViewById(R.id.etChassisNo);
        ImageView imageEngineNoClear = dialog.findViewById(R.id.iv_clear_engine_no);
        ImageView imageChassisNoClear = dialog.findViewById(R.id.iv_clear_chassis_no);

        // Toggles the clear icon on each edit: it is visible while the field has text and hidden
        // again once the last character is deleted.
        etEngineNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!Utils.isNullOrEmpty(charSequence.toString()) && !charSequence.toString().isEmpty()) {
                    imageEngineNoClear.setVisibility(View.VISIBLE);
                } else {
                    imageEngineNoClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same icon toggling as the engine field, applied to the chassis field's own clear icon.
        etChassisNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!Utils.isNullOrEmpty(charSequence.toString()) && !charSequence.toString().isEmpty()) {
                    imageChassisNoClear.setVisibility(View.VISIBLE);
                } else {
                    imageChassisNoClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The close icon dismisses without calling mCallback, so the caller is not told the dialog
        // went away; openValidateChallan behaves differently here.
        dialog.findViewById(R.id.ivClose).setOnClickListener(view -> dialog.dismiss());
        imageEngineNoClear.setOnClickListener(view -> etEngineNo.setText(""));
        imageChassisNoClear.setOnClickListener(view -> etChassisNo.setText(""));
        // Cancel empties both fields before dismissing and, like the close icon, notifies no one.
        dialog.findViewById(R.id.btnCancel).setOnClickListener(view -> {
            etEngineNo.setText("");
            etChassisNo.setText("");
            dialog.dismiss();
        });
        // Each field needs at least three characters: "AB" shows the matching toast and leaves the
        // dialog open, while "ABC" passes. The engine field is checked first, so when both are too
        // short only the engine message appears.
        dialog.findViewById(R.id.btnVerify).setOnClickListener(view -> {
            //Check engine and chassis no
            if (Utils.isNullOrEmpty(etEngineNo.getText().toString()) || etEngineNo.getText().toString().length() < 3) {
                ToastHelper.showToast(activity, activity.getString(R.string.tip_error_empty_engine_no), false);
                return;
            } else if (Utils.isNullOrEmpty(etChassisNo.getText().toString()) || etChassisNo.getText().toString().length() < 3) {
                ToastHelper.showToast(activity, activity.getString(R.string.tip_error_empty_chassis_no), false);
                return;
            } else {
                ProgressDialog pDialog;
                // startProgressDialog can return null when the activity is finished;
                // offProgressDialog accepts that null on every later path.
                pDialog = startProgressDialog(activity);
                try {
                    // The chassis value goes in the argument slot ahead of the engine value. The
                    // record id is parsed with Integer.parseInt, so a non-numeric stored id throws
                    // before any request is made and lands in the catch below.
                    NextRxApiRequest.tryValidateRc(
                            activity,
                            nextAppConfig,
                            serviceName,
                            PreferencesHelper.getNextMobileNumber(),
                            Integer.parseInt(PreferencesHelper.getNextRecordId()),
                            PreferencesHelper.getNextCustomerToken(),
                            etChassisNo.getText().toString(),
                            etEngineNo.getText().toString(),
                            PreferencesHelper.getNextDeviceId(),
                            vehicleDetailsResponse,
                            new NextRxApiRequest.NextRxApiRequestCallback() {
                                @Override
                                public void onRxSuccess(VehicleDetailsResponse vehicleDetailsResponse) {
                                    // The caller is notified first; the progress dialog and this
                                    // dialog are closed only after onValidateSuccess returns.
                                    mCallback.onValidateSuccess(vehicleDetailsResponse);
                                    offProgressDialog(activity, pDialog);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRxError(String errorCode, String errorMessage, VehicleDetailsResponse vehicleDetailsResponse1) {
                                    // The spinner is hidden before branching. A non-empty
                                    // errorMessage is only toasted and the dialog stays open for
                                    // another try, so mCallback hears of an error only when the
                                    // message is empty.
                                    offProgressDialog(activity, pDialog);
                                    if (!Utils.isNullOrEmpty(errorMessage)) {
                                        ToastHelper.showToast(activity, errorMessage, false);
                                        return;
                                    } else {
                                        mCallback.onValidateError(errorCode, errorMessage, vehicleDetailsResponse1);
                                        dialog.dismiss();
                                    }
                                }
                            });
                } catch (Exception e) {
                    // Any exception while building or starting the request is logged, the spinner
                    // is hidden and a generic error toast is shown, with the dialog left open.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    offProgressDialog(activity, pDialog);
                    ToastHelper.showToast(activity, activity.getString(R.string.error_message), false);
                }
            }
        });

        // Back presses and outside touches cannot close the dialog. The only exits are the close
        // icon, Cancel, a success, or an error without a message.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Runs the same length checks and request as the Verify button of openValidateRc, but with
     * caller-supplied values and no input dialog. Failing a check only shows a toast and calls
     * neither callback method, so the caller receives no signal in that case.
     */
    public static void validateRcDirectly(Activity activity, NextAppConfig nextAppConfig, String serviceName, String enteredEngNo, String enteredChassisNo, VehicleDetailsResponse vehicleDetailsResponse, RxValidateCallback mCallback) {
        if (activity.isFinishing())
            return;

        //Check engine and chassis no
        if (Utils.isNullOrEmpty(enteredEngNo) || enteredEngNo.length() < 3) {
            ToastHelper.showToast(activity, activity.getString(R.string.tip_error_empty_engine_no), false);
            return;
        } else if (Utils.isNullOrEmpty(enteredChassisNo) || enteredChassisNo.length() < 3) {
            ToastHelper.showToast(activity, activity.getString(R.string.tip_error_empty_chassis_no), false);
            return;
        } else {
            ProgressDialog pDialog;
            pDialog = startProgressDialog(activity);
            try {
                // Argument order matches openValidateRc: chassis before engine, and a record id
                // that must parse as an int.
                NextRxApiRequest.tryValidateRc(
                        activity,
                        nextAppConfig,
                        serviceName,
                        PreferencesHelper.getNextMobileNumber(),
                        Integer.parseInt(PreferencesHelper.getNextRecordId()),
                        PreferencesHelper.getNextCustomerToken(),
                        enteredChassisNo,
                        enteredEngNo,
                        PreferencesHelper.getNextDeviceId(),
                        vehicleDetailsResponse,
                        new NextRxApiRequest.NextRxApiRequestCallback() {
                            @Override
                            public void onRxSuccess(VehicleDetailsResponse vehicleDetailsResponse) {
                                // There is no input dialog to dismiss here, so only the spinner is
                                // closed after the caller is notified.
                                mCallback.onValidateSuccess(vehicleDetailsResponse);
                                offProgressDialog(activity, pDialog);
                            }

                            @Override
                            public void onRxError(String errorCode, String errorMessage, VehicleDetailsResponse vehicleDetailsResponse1) {
                                offProgressDialog(activity, pDialog);
                                // As in openValidateRc, an error with a message is only toasted,
                                // and onValidateError runs only when the message is empty.
                                if (!Utils.isNullOrEmpty(errorMessage)) {
                                    ToastHelper.showToast(activity, errorMessage, false);
                                } else {
                                    mCallback.onValidateError(errorCode, errorMessage, vehicleDetailsResponse1);
                                }
                            }
                        });
            } catch (Exception e) {
                // A parse failure of the stored record id, or any other exception, is logged here
                // and turned into the generic error toast after the spinner is hidden.
                FirebaseCrashlytics.getInstance().recordException(e);
                offProgressDialog(activity, pDialog);
                ToastHelper.showToast(activity, activity.getString(R.string.error_message), false);
            }
        }

    }

    /**
     * Shows a non-cancellable OTP dialog whose description is filled with the stored mobile
     * number. Resend requests a new OTP without a spinner. Verify submits the typed code together
     * with the stored last OTP id. Nothing is shown if the activity is finishing.
     */
    public static void openDocOtpVerification(Activity activity, NextAppConfig nextAppConfig, String serviceName, VehicleDetailsResponse vehicleDetailsResponse, RxVerificationCallback mCallback) {
        if (activity.isFinishing())
            return;
        Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.layout_dialog_doc_otp_verification);
        EditText etOtp = dialog.findViewById(R.id.etOtp);
        ImageView imageOtpClear = dialog.findViewById(R.id.iv_clear_otp);
        TextView tvDescription = dialog.findViewById(R.id.tvDescription);
        tvDescription.setText(activity.getString(R.string.txt_description_otp_verification, PreferencesHelper.getNextMobileNumber()));

        // Shows the OTP clear icon while the field has text and hides it when the field becomes
        // empty.
        etOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!Utils.isNullOrEmpty(charSequence.toString()) && !charSequence.toString().isEmpty()) {
                    imageOtpClear.setVisibility(View.VISIBLE);
                } else {
                    imageOtpClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.findViewById(R.id.ivClose).setOnClickListener(view -> dialog.dismiss());
        imageOtpClear.setOnClickListener(view -> etOtp.setText(""));
        dialog.findViewById(R.id.btnCancel).setOnClickListener(view -> {
            etOtp.setText("");
            dialog.dismiss();
        });

        // Resend shows no progress dialog, and a successful send has no visible effect.
        // A non-numeric stored record id is caught here, so the request is not sent and a generic
        // error toast is shown.
        dialog.findViewById(R.id.btnResendCode).setOnClickListener(view -> {
            try {
                NextRxApiRequest.trySendOtp(
                        activity,
                        nextAppConfig,
                        serviceName,
                        PreferencesHelper.getNextMobileNumber(),
                        Integer.parseInt(PreferencesHelper.getNextRecordId()),
                        PreferencesHelper.getNextCustomerToken(),
                        PreferencesHelper.getNextDeviceId(),
                        vehicleDetailsResponse,
                        new NextRxApiRequest.NextRxApiRequestCallback() {
                            @Override
                            public void onRxSuccess(VehicleDetailsResponse vehicleDetailsResponse) {
                            }

                            @Override
                            public void onRxError(String errorCode, String errorMessage, VehicleDetailsResponse vehicleDetailsResponse1) {
                                // A message is toasted, and an error code equal to DASHBOARD in
                                // any letter case shows the OTP tip string. Any other error goes
                                // to onVerificationError while the dialog stays open, because this
                                // path never dismisses it.
                                if (!Utils.isNullOrEmpty(errorMessage)) {
                                    ToastHelper.showToast(activity, errorMessage, false);
                                    return;
                                } else if (!Utils.isNullOrEmpty(errorCode) && errorCode.equalsIgnoreCase("DASHBOARD")) {
                                    ToastHelper.showToast(activity, activity.getString(R.string.tip_error_empty_otp), false);
                                    return;
                                } else {
                                    mCallback.onVerificationError(errorCode, errorMessage, vehicleDetailsResponse1);
                                }
                            }
                        });
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                ToastHelper.showToast(activity, activity.getString(R.string.error_message), false);
            }
        });

        // The OTP must have at least six characters: "12345" is rejected with a toast and no
        // request, "123456" is sent, and longer input is sent as typed.
        dialog.findViewById(R.id.btnVerifyCode).setOnClickListener(view -> {

            //Check otp
            if (Utils.isNullOrEmpty(etOtp.getText().toString()) || etOtp.getText().toString().length() < 6) {
                ToastHelper.showToast(activity, activity.getString(R.string.tip_error_empty_otp), false);
            } else {
                ProgressDialog pDialog;
                pDialog = startProgressDialog(activity);
                try {
                    // Besides the typed code, this sends the last OTP id stored in
                    // PreferencesHelper. The record id again goes through Integer.parseInt, so a
                    // bad stored value ends in the catch block.
                    NextRxApiRequest.tryVerifyOtp(
                            activity,
                            nextAppConfig,
                            serviceName,
                            PreferencesHelper.getNextMobileNumber(),
                            Integer.parseInt(PreferencesHelper.getNextRecordId()),
                            PreferencesHelper.getNextCustomerToken(),
                            PreferencesHelper.getNextDeviceId(),
                            PreferencesHelper.getNextLastOtpId(),
                            etOtp.getText().toString(),
                            vehicleDetailsResponse,
                            new NextRxApiRequest.NextRxApiRequestCallback() {
                                @Override
                                public void onRxSuccess(VehicleDetailsResponse vehicleDetailsResponse) {
                                    // The caller runs before the spinner and this dialog are
                                    // closed.
                                    mCallback.onVerificationSuccess(vehicleDetailsResponse);
                                    offProgressDialog(activity, pDialog);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRxError(String errorCode, String errorMessage, VehicleDetailsResponse vehicleDetailsResponse1) {
                                    // Unlike openValidateRc, a DASHBOARD error code (compared
                                    // ignoring case) also keeps the user inside the dialog, with
                                    // the OTP tip toast. Only an error with an empty message and
                                    // another code reaches onVerificationError and closes the
                                    // dialog.
                                    offProgressDialog(activity, pDialog);
                                    if (!Utils.isNullOrEmpty(errorMessage)) {
                                        ToastHelper.showToast(activity, errorMessage, false);
                                        return;
                                    } else if (!Utils.isNullOrEmpty(errorCode) && errorCode.equalsIgnoreCase("DASHBOARD")) {
                                        ToastHelper.showToast(activity, activity.getString(R.string.tip_error_empty_otp), false);
                                        return;
                                    } else {
                                        mCallback.onVerificationError(errorCode, errorMessage, vehicleDetailsResponse1);
                                        dialog.dismiss();
                                    }
                                }
                            });
                } catch (Exception e) {
                    // Logs the exception, hides the spinner and shows the generic error toast,
                    // leaving the OTP dialog open.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    offProgressDialog(activity, pDialog);
                    ToastHelper.showToast(activity, activity.getString(R.string.error_message), false);
                }
            }
        });

        // Back presses and outside touches are blocked, so the dialog closes only through close,
        // Cancel, a successful verification, or the unhandled-error branch.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Reuses the engine and chassis layout but makes no request. Verify hands the two typed
     * strings to onValidated and closes the dialog. The close icon and Cancel both call
     * onValidateCancelled before dismissing, so every way out of the shown dialog calls one of the
     * two callback methods.
     */
    public static void openValidateChallan(Activity activity, RxValidateChallanCallback mCallback) {
        if (activity.isFinishing())
            return;
        Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.layout_dialog_engine_chassis_verification);
        EditText etEngineNo = dialog.findViewById(R.id.etEngineNo);
        EditText etChassisNo = dialog.findViewById(R.id.etChassisNo);
        ImageView imageEngineNoClear = dialog.findViewById(R.id.iv_clear_engine_no);
        ImageView imageChassisNoClear = dialog.findViewById(R.id.iv_clear_chassis_no);

        etEngineNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!Utils.isNullOrEmpty(charSequence.toString()) && !charSequence.toString().isEmpty()) {
                    imageEngineNoClear.setVisibility(View.VISIBLE);
                } else {
                    imageEngineNoClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etChassisNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!Utils.isNullOrEmpty(charSequence.toString()) && !charSequence.toString().isEmpty()) {
                    imageChassisNoClear.setVisibility(View.VISIBLE);
                } else {
                    imageChassisNoClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Unlike openValidateRc, closing here reports a cancellation to the caller.
        dialog.findViewById(R.id.ivClose).setOnClickListener(view -> {
            mCallback.onValidateCancelled();
            dialog.dismiss();
        });
        imageEngineNoClear.setOnClickListener(view -> etEngineNo.setText(""));
        imageChassisNoClear.setOnClickListener(view -> etChassisNo.setText(""));
        dialog.findViewById(R.id.btnCancel).setOnClickListener(view -> {
            etEngineNo.setText("");
            etChassisNo.setText("");
            mCallback.onValidateCancelled();
            dialog.dismiss();
        });

        // Same three-character minimum as openValidateRc. The values are passed as typed, engine
        // first, and invalid input keeps the dialog open with a toast.
        dialog.findViewById(R.id.btnVerify).setOnClickListener(view -> {
            //Check engine and chassis no
            if (Utils.isNullOrEmpty(etEngineNo.getText().toString()) || etEngineNo.getText().toString().length() < 3) {
                ToastHelper.showToast(activity, activity.getString(R.string.tip_error_empty_engine_no), false);
                return;
            } else if (Utils.isNullOrEmpty(etChassisNo.getText().toString()) || etChassisNo.getText().toString().length() < 3) {
                ToastHelper.showToast(activity, activity.getString(R.string.tip_error_empty_chassis_no), false);
                return;
            } else {
                mCallback.onValidated(etEngineNo.getText().toString(), etChassisNo.getText().toString());
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Receives either the raw engine and chassis strings from openValidateChallan, or a
     * cancellation from its close icon or Cancel button.
     */
    public interface RxValidateChallanCallback {

        void onValidated(String enteredEngNo, String enteredChassisNo);

        void onValidateCancelled();
    }


    /**
     * Reports the outcome of an RC validation from openValidateRc or validateRcDirectly.
     * onValidateError is called only when the server error has an empty message.
     */
    public interface RxValidateCallback {

        void onValidateSuccess(VehicleDetailsResponse vehicleDetailsResponse);

        void onValidateError(String errorCode, String errorMessage, VehicleDetailsResponse vehicleDetailsResponse);

    }

    /**
     * Success comes only from Verify, while errors come from both Resend and Verify when the
     * message is empty and the code is not DASHBOARD.
     */
    public interface RxVerificationCallback {

        void onVerificationSuccess(VehicleDetailsResponse vehicleDetailsResponse);

        void onVerificationError(String errorCode, String errorMessage, VehicleDetailsResponse vehicleDetailsResponse);
    }

    /**
     * Returns a shown, non-cancellable loading dialog. It returns null when
     * Utils.isActivityFinished reports true or when creating or showing it throws; that exception
     * is logged, not rethrown.
     */
    private static ProgressDialog startProgressDialog(Activity activity) {
        ProgressDialog pDialog = null;
        try {
            if (!Utils.isActivityFinished(activity)) {
                pDialog = new ProgressDialog(activity);
                pDialog.setMessage(activity.getString(R.string.loading));
                pDialog.setCancelable(false);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return pDialog;
    }

    /**
     * Hides the spinner only if the activity is alive and the dialog is non-null and showing, so a
     * null from startProgressDialog or a repeated call does nothing. cancel already dismisses the
     * dialog, so the following dismiss has no further effect. Exceptions are logged instead of
     * propagating into the request callbacks.
     */
    private static void offProgressDialog(Activity activity, ProgressDialog pDialog) {
        try {
            if (!Utils.isActivityFinished(activity)) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.cancel();
                    pDialog.dismiss();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
