/*
 * Builds the app's modal dialogs: a rate-us prompt with three preset messages, and a two-step
 * state and language picker. stateLanguageSelectorDialog shows the current choice from
 * PreferencesHelper. Tapping the state row opens a searchable state list, and choosing a state or
 * tapping the language row opens that state's language list. Each step opens the next dialog
 * before dismissing its own. Picking a language writes the state id, state name, locale and
 * language name to PreferencesHelper, then calls the caller's listener.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.LanguageAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.StateAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Language;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.State;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

import java.util.List;
import java.util.stream.IntStream;

public class DialogHelper {

    /**
     * The three wrappers share the title and differ only in the message, which names the lookup
     * the user completed.
     */
    public static void rateUsDialog(Activity activity) {
        rateUsDialog(activity, "Loving our App?", "Hope we helped you out with getting accurate vehicle registration information, provided great look and feel of the app?");
    }

    public static void rateUsDialogLicense(Activity activity) {
        rateUsDialog(activity, "Loving our App?", "Hope we helped you out with getting accurate driving license information, provided great look and feel of the app?");
    }

    public static void rateUsDialogChallan(Activity activity) {
        rateUsDialog(activity, "Loving our App?", "Hope we helped you out with getting accurate challan status details, provided great look and feel of the app?");
    }

    /**
     * Shows nothing when the activity is finishing or destroyed, because a dialog window needs a
     * live activity. Outside taps don't close it, but Back still does, since cancelable is left at
     * its default.
     */
    public static void rateUsDialog(Activity activity, String title, String message) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", (dialog1, which) -> {
                // Each button logs its choice through GlobalTracker before dismissing.
                GlobalTracker.from(activity).sendSelectButtonEvent("RATE_APP_NO");
                if (dialog1 != null) dialog1.dismiss();
            });
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "RATE US 5 STAR", (dialog12, which) -> {
                GlobalTracker.from(activity).sendSelectButtonEvent("RATE_APP_YES");
                if (dialog12 != null) dialog12.dismiss();
                try {
                    // The toast is shown before the store launch is tried, so it appears even if
                    // that launch fails. If neither the market link nor the web link resolves,
                    // nothing else happens.
                    ToastHelper.showToast(activity, activity.getString(R.string.rating_redirect_toast_message), true);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixtadex.trendingapps.vehicleregistrationdetails")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixtadex.trendingapps.vehicleregistrationdetails"));
                    if (playStoreIntent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(playStoreIntent);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * listener is passed down to the language step and is called only after a language is chosen,
     * never on close. Back and outside taps are ignored, so ivClose is the only way to leave
     * without choosing.
     */
    public static void stateLanguageSelectorDialog(Activity activity, List<State> states, LanguageAdapter.OnItemClickListener listener) {
        if (activity.isFinishing()) return;
        Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.layout_dialog_state_lang_selector);
        View ivClose = dialog.findViewById(R.id.ivClose);
        View layoutState = dialog.findViewById(R.id.layoutState);
        View layoutLanguage = dialog.findViewById(R.id.layoutLanguage);

        ivClose.setOnClickListener(v -> dialog.dismiss());
        layoutState.setOnClickListener(v -> {
            // If the activity is finishing, the next dialog's call returns early and this one
            // still closes.
            stateSelectorDialog(activity, states, listener);
            dialog.dismiss();
        });
        layoutLanguage.setOnClickListener(v -> {
            // Goes straight to the languages for the saved state id. If that id matches no entry
            // in states, a toast is shown instead.
            languageSelectorDialog(activity, states, PreferencesHelper.getSelectedStateId(), listener);
            dialog.dismiss();
        });
        ((TextView) dialog.findViewById(R.id.tvState)).setText(PreferencesHelper.getSelectedState());
        ((TextView) dialog.findViewById(R.id.tvLanguage)).setText(PreferencesHelper.getSelectedLanguageName());

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private static void stateSelectorDialog(Activity activity, List<State> states, LanguageAdapter.OnItemClickListener listener) {
        if (activity.isFinishing()) return;
        Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.layout_dialog_state_selector);
        EditText edtSearch = dialog.findViewById(R.id.edtSearch);
        ListView stateList = dialog.findViewById(R.id.lvItems);

        dialog.findViewById(R.id.ivClose).setOnClickListener(v -> dialog.dismiss());
        // Finds the position of the saved state id, or -1. The scroll is posted, so it runs after
        // this method has set the adapter below.
        int index = IntStream.range(0, states.size()).filter(i -> states.get(i).getId() == PreferencesHelper.getSelectedStateId()).findFirst().orElse(-1);
        if (index != -1) {
            stateList.post(() -> stateList.smoothScrollToPosition(index));
        }

        // A one-element array lets the TextWatcher replace the adapter. It stays null when states
        // is empty.
        final StateAdapter[] adapter = {null};
        if (!states.isEmpty())
            stateList.setAdapter(adapter[0] = new StateAdapter(activity, states));

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text filters the current adapter. Cleared text, or typing while no
                // adapter exists, installs a fresh unfiltered StateAdapter over the full list.
                if (s.length() > 0 && adapter[0] != null) adapter[0].getFilter().filter(s);
                else stateList.setAdapter(adapter[0] = new StateAdapter(activity, states));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        stateList.setOnItemClickListener((parent, view, position, id) -> {
            // The State is read from the adapter rather than from states, so the id is correct
            // while the list is filtered.
            languageSelectorDialog(activity, states, ((State) parent.getItemAtPosition(position)).getId(), listener);
            dialog.dismiss();
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * If selectedStateId isn't in states, a toast is shown and the method returns before the built
     * dialog is shown.
     */
    private static void languageSelectorDialog(Activity activity, List<State> states, int selectedStateId, LanguageAdapter.OnItemClickListener listener) {
        if (activity.isFinishing()) return;
        Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.layout_dialog_lang_selector);
        State selectedState = null;
        for (State state : states) {
            if (state.getId() == selectedStateId) {
                selectedState = state;
                break;
            }
        }

        if (selectedState == null) {
            ToastHelper.showToast(activity, "State details not found", true);
            return;
        }
        dialog.findViewById(R.id.ivClose).setOnClickListener(v -> dialog.dismiss());
        ListView lvList = dialog.findViewById(R.id.lvList);
        // The adapter calls back with the tapped position, the state and its language list.
        // Preferences are written before listener runs, so the caller already sees the new choice.
        lvList.setAdapter(new LanguageAdapter(activity, selectedState, selectedState.getLanguages(), (position, selectedState1, languages) -> {
            if (dialog.isShowing()) dialog.dismiss();

            Language language = languages.get(position);
            PreferencesHelper.setSelectedStateId(selectedState1.getId());
            PreferencesHelper.setSelectedState(selectedState1.getStateName());
            PreferencesHelper.setSelectedLocale(language.getLocale());
            PreferencesHelper.setSelectedLanguageName(language.getLanguageName());

            listener.onItemClick(position, selectedState1, languages);
        }));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }
}
