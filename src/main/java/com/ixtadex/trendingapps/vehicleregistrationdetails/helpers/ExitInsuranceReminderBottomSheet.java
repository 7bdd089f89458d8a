/*
 * Shows a non-cancelable, fully expanded bottom sheet reminding the user that their insurance
 * expires, with the expiry date formatted into the subtitle string resource. Callers set the
 * expiry, renewal URL and listener through chained setters before showing it. onAttach captures
 * the activity whose getString builds the subtitle. Renew later notifies the listener and
 * dismisses the sheet. Renew now notifies, dismisses and opens the URL as a store link or in a
 * browser tab, and its button is hidden when no URL was set.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

public class ExitInsuranceReminderBottomSheet extends BottomSheetDialogFragment {

    /**
     * Used as the format argument of the exit_reminder_subtitle string when the view is created,
     * so it has to be set before the sheet is shown.
     */
    private String expiryDate;
    /**
     * Null or empty hides the renew-now button; otherwise it decides which opener is used on
     * click.
     */
    private String renewInsuranceUrl;
    private OnRenewListener mListener;
    /**
     * Cast from the context in onAttach; it supplies both the subtitle text and the context for
     * opening the URL, so the host has to be an AppCompatActivity.
     */
    private AppCompatActivity mActivity;

    public interface OnRenewListener {
        void onRenewLater();

        void onRenewNow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only affects a dialog created after it, so it has to run here, before
        // onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The bottom sheet view can be looked up only after the dialog is shown; skipping the
        // collapsed state makes it open fully expanded and hide directly when dragged down.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exit_insurance_reminder_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps are ignored, so one of the two buttons is the only way
        // out.
        setCancelable(false);

        ((TextView) view.findViewById(R.id.subtitle)).setText(mActivity.getString(R.string.exit_reminder_subtitle, expiryDate));

        view.findViewById(R.id.btnRenewLater).setOnClickListener(v -> {
            if (mListener != null) mListener.onRenewLater();

            // Allowing state loss keeps the dismiss from throwing if the click lands after the
            // host saved its state.
            dismissAllowingStateLoss();
        });

        if (Utils.isNullOrEmpty(renewInsuranceUrl)) {
            view.findViewById(R.id.btnRenewNow).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.btnRenewNow).setOnClickListener(v -> {
                if (mListener != null) mListener.onRenewNow();

                // The listener runs and the sheet is dismissed first; mActivity is never cleared,
                // so the URL can still be opened afterwards.
                dismissAllowingStateLoss();

                if (renewInsuranceUrl.startsWith("https://play.google.com")
                        || renewInsuranceUrl.startsWith("http://play.google.com")
                        || renewInsuranceUrl.startsWith("market://")) {
                    Utils.openWebPage(mActivity, renewInsuranceUrl);
                } else {
                    Utils.openBrowserTabWithCustomFallback(mActivity, renewInsuranceUrl, GlobalReferenceEngine.showBrowserExitAd);
                }
            });
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (AppCompatActivity) context;
    }

    /**
     * Each setter returns this so setup can be chained before show.
     */
    public ExitInsuranceReminderBottomSheet setInsuranceExpiry(String insuranceExpiry) {
        this.expiryDate = insuranceExpiry;
        return this;
    }

    public ExitInsuranceReminderBottomSheet setRenewInsuranceUrl(String renewInsuranceUrl) {
        this.renewInsuranceUrl = renewInsuranceUrl;
        return this;
    }

    public ExitInsuranceReminderBottomSheet setRenewListener(OnRenewListener listener) {
        this.mListener = listener;
        return this;
    }
}
