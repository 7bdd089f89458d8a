/*
 * Shows a non-cancelable bottom sheet reminding the user to pay a challan, opened fully expanded.
 * The caller configures it through the chained setters before showing it. onAttach captures the
 * host activity, and onViewCreated wires the two buttons from the stored URL and listener. Pay
 * later notifies the listener and dismisses the sheet. Pay now notifies, dismisses, then opens the
 * URL either as a store link or in a browser tab; when no URL was set only the pay-later button
 * remains.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public class ExitChallanPaymentReminderBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set only through setChallanPaymentUrl; null or empty hides the pay-now button, so it has to
     * be set before the view is created to take effect.
     */
    private String challanPaymentUrl;
    private OnPaymentListener mListener;
    /**
     * Assigned in onAttach by casting the context, so hosting this sheet in a context that is not
     * an AppCompatActivity throws ClassCastException.
     */
    private AppCompatActivity mActivity;

    public interface OnPaymentListener {
        void onPayLater();

        void onPayNow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only affects a dialog created after it, which is why it runs in onCreate,
        // before onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The sheet view exists only once the dialog is shown, so the behavior is set in the show
        // listener; skipping the collapsed state opens the sheet fully expanded and lets a
        // downward drag go straight to hidden.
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
        return inflater.inflate(R.layout.exit_challan_payment_reminder_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps are ignored, so the sheet closes only through one of its
        // buttons.
        setCancelable(false);

        view.findViewById(R.id.btnPayLater).setOnClickListener(v -> {
            if (mListener != null) mListener.onPayLater();

            // Allowing state loss keeps the dismiss from throwing if the click arrives after the
            // host has saved its state.
            dismissAllowingStateLoss();
        });

        if (Utils.isNullOrEmpty(challanPaymentUrl)) {
            view.findViewById(R.id.btnPayNow).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.btnPayNow).setOnClickListener(v -> {
                if (mListener != null) mListener.onPayNow();

                // The listener runs and the sheet is dismissed before the URL opens; mActivity is
                // never cleared, so the open below still has the activity.
                dismissAllowingStateLoss();

                if (challanPaymentUrl.startsWith("https://play.google.com")
                        || challanPaymentUrl.startsWith("http://play.google.com")
                        || challanPaymentUrl.startsWith("market://")) {
                    Utils.openWebPage(mActivity, challanPaymentUrl);
                } else {
                    Utils.openBrowserTabWithCustomFallback(mActivity, challanPaymentUrl, GlobalReferenceEngine.showBrowserExitAd);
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
     * Returns this so setup can be chained, e.g. new
     * ExitChallanPaymentReminderBottomSheet().setChallanPaymentUrl(url).setPaymentListener(listener).
     */
    public ExitChallanPaymentReminderBottomSheet setChallanPaymentUrl(String challanPaymentUrl) {
        this.challanPaymentUrl = challanPaymentUrl;
        return this;
    }

    public ExitChallanPaymentReminderBottomSheet setPaymentListener(OnPaymentListener listener) {
        this.mListener = listener;
        return this;
    }
}
