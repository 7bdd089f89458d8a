/*
 * Shows a non-cancelable server-maintenance alert, keeping one static reference so repeated
 * showDialog calls do not stack copies while one is pending or showing. Its only button dismisses
 * the alert and finishes the host activity. hideDialog dismisses the alert if it is on screen. The
 * fragment clears the static reference in onDestroy so that a later showDialog can create a new
 * one.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixtadex.trendingapps.vehicleregistrationdetails.MainActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;

public class ServerMaintenanceNotifier {

    /**
     * Most recently shown dialog; reset to null by that same dialog's onDestroy.
     */
    private static ServerMaintenanceDialog mDialog;

    public static void showDialog(Activity mActivity) {
        // Any activity other than MainActivity yields null here, and showDialog then does nothing.
        FragmentManager fragmentManager = mActivity instanceof MainActivity ? ((MainActivity) mActivity).getSupportFragmentManager() : null;
        // A dialog still waiting for its transaction has no Dialog yet, but counts as shown until
        // it is destroyed.
        if (fragmentManager != null
                && (mDialog == null || mDialog.getDialog() != null && !mDialog.getDialog().isShowing())) {
            String title = mActivity.getString(R.string.dialog_server_down_title);
            String message = mActivity.getString(R.string.dialog_server_down_message);
            mDialog = ServerMaintenanceDialog.newInstance(title, message);
            mDialog.setCancelable(false);
            // The tag is the class's simple name, so every instance is added under the same tag.
            mDialog.show(fragmentManager, ServerMaintenanceDialog.class.getSimpleName());
        }
    }

    public static void hideDialog() {
        // Does nothing unless the alert is on screen, including one whose transaction has not run
        // yet.
        if (mDialog != null && mDialog.getDialog() != null && mDialog.getDialog().isShowing())
            mDialog.dismissAllowingStateLoss();
    }

    public static class ServerMaintenanceDialog extends DialogFragment {

        /**
         * Title and message travel in the arguments bundle so they survive the fragment being
         * recreated.
         */
        public static ServerMaintenanceDialog newInstance(String title, String message) {
            ServerMaintenanceDialog dialog = new ServerMaintenanceDialog();

            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("message", message);
            dialog.setArguments(args);

            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String title = "";
            String message = "";
            // Without arguments the title and message stay as empty strings.
            if (getArguments() != null) {
                title = getArguments().getString("title");
                message = getArguments().getString("message");
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setIcon(R.drawable.ic_alert)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Exit", (dialog, which) -> {
                        // The host activity is finished after dismissing, so this button closes
                        // the screen behind the alert.
                        dismissAllowingStateLoss();

                        if (getActivity() != null)
                            getActivity().finish();
                    });

            return alertDialogBuilder.create();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Clears the field only if it still points to this instance, so destroying an older
            // dialog does not drop a newer one.
            if (mDialog == this) mDialog = null;
        }
    }
}
