/*
 * Tests DialogHelper's dialogs on a set-up AppCompatActivity, finding each one through
 * ShadowDialog.getLatestDialog and driving it by clicks. The rate-us tests check that the positive
 * button opens the store page with a toast and that the negative button only dismisses. The state
 * tests run the state and language selector, whose choices are written to PreferencesHelper and
 * whose picked state reaches the callback. Main-looper work posted by clicks is run with idle
 * before results are read.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.State;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    /**
     * setup() drives the activity to its visible state so dialogs can be shown on it and found.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Delhi has one language and Karnataka has two, so index 1 of Karnataka's language list picks
     * Kannada.
     */
    private final List<State> states = new Gson().fromJson("[{\"id\":1,\"stateName\":\"Delhi\",\"languages\":[{\"locale\":\"hi\",\"languageName\":\"Hindi\"}]},"
            + "{\"id\":2,\"stateName\":\"Karnataka\",\"languages\":[{\"locale\":\"en\",\"languageName\":\"English\"},{\"locale\":\"kn\",\"languageName\":\"Kannada\"}]}]",
            new TypeToken<List<State>>() {}.getType());
    /**
     * Written by the selector callback, then read after a language click to see which state was
     * passed.
     */
    private State pickedState;

    @Test
    public void rateUsOpensTheStorePage() {
        DialogHelper.rateUsDialogChallan(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click, so the started intent and the toast exist when
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        assertEquals(activity.getString(R.string.rating_redirect_toast_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsNoOnlyCloses() {
        DialogHelper.rateUsDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is closed and no activity is queued, so the negative button does nothing
        // else.
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSearchedStateOpensItsOwnLanguages() throws Exception {
        // Preselecting Delhi by name makes the dialog's state field show it.
        PreferencesHelper.setSelectedState("Delhi");
        DialogHelper.stateLanguageSelectorDialog(activity, states, (position, state, languages) -> pickedState = state);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delhi", ((TextView) dialog.findViewById(R.id.tvState)).getText().toString());
        // Tapping the state row opens a second dialog, which becomes the latest one.
        dialog.findViewById(R.id.layoutState).performClick();

        Dialog stateDialog = ShadowDialog.getLatestDialog();
        ListView states = stateDialog.findViewById(R.id.lvItems);
        ((EditText) stateDialog.findViewById(R.id.edtSearch)).setText("karna");
        for (int i = 0; i < 200 && states.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Position 0 is now Karnataka, not Delhi, so the language list that opens must follow the
        // searched state.
        states.performItemClick(null, 0, 0);

        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.lvList);
        assertEquals(2, languages.getAdapter().getCount());
        // Clicking the row view at index 1 picks Kannada. The selector then saves state id 2, the
        // locale and the language name, and passes Karnataka to the callback.
        languages.getAdapter().getView(1, null, languages).performClick();
        assertEquals("Karnataka", pickedState.getStateName());
        assertEquals(2, PreferencesHelper.getSelectedStateId());
        assertEquals("kn", PreferencesHelper.getSelectedLocale());
        assertEquals("Kannada", PreferencesHelper.getSelectedLanguageName());
    }

    @Test
    public void anUnknownStateHasNoLanguages() {
        // No state has id 99, so the language row shows a toast instead of a list.
        PreferencesHelper.setSelectedStateId(99);
        DialogHelper.stateLanguageSelectorDialog(activity, states, (position, state, languages) -> pickedState = state);
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutLanguage).performClick();
        assertEquals("State details not found", ShadowToast.getTextOfLatestToast());
    }
}
