/*
 * Tests the two exit bottom sheets, insurance renewal and challan payment. Each is configured with
 * chained setters and a listener that records "now" or "later" in calls. show() adds the sheet
 * through the activity's fragment manager, idles so the dialog exists, and returns its content
 * view. The tests then click buttons and check the listener calls, the opened URL and whether the
 * sheet was removed. A sheet without a URL hides its "now" button.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitReminderBottomSheetTest {

    /**
     * setup() makes the activity visible, so its fragment manager can add a sheet.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Shared by every sheet within one test, so the last test sees the pay-now call followed by
     * the pay-later call.
     */
    private final List<String> calls = new ArrayList<>();

    private View show(DialogFragment sheet) {
        // show commits a fragment transaction; until the looper is idled, the dialog and its views
        // do not exist yet.
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        // The content view holds the sheet's inflated layout, so buttons are found inside it.
        return sheet.getDialog().findViewById(android.R.id.content);
    }

    @Test
    public void renewNowOpensTheRenewalPage() {
        ExitInsuranceReminderBottomSheet sheet = new ExitInsuranceReminderBottomSheet().setInsuranceExpiry("12-Jan-2025")
                .setRenewInsuranceUrl("https://renew.example/policy").setRenewListener(new ExitInsuranceReminderBottomSheet.OnRenewListener() {
                    public void onRenewLater() { calls.add("later"); }
                    public void onRenewNow() { calls.add("now"); }
                });
        View view = show(sheet);
        // The expiry date is placed into the subtitle text.
        assertTrue(((TextView) view.findViewById(R.id.subtitle)).getText().toString().contains("12-Jan-2025"));
        // Renew now calls the listener, opens the renewal URL and dismisses the sheet. Idling lets
        // the dismissal finish before isAdded is checked.
        view.findViewById(R.id.btnRenewNow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("now"), calls);
        assertEquals("https://renew.example/policy", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void withoutAUrlOnlyLaterIsOffered() {
        ExitInsuranceReminderBottomSheet sheet = new ExitInsuranceReminderBottomSheet().setInsuranceExpiry("x")
                .setRenewListener(new ExitInsuranceReminderBottomSheet.OnRenewListener() {
                    public void onRenewLater() { calls.add("later"); }
                    public void onRenewNow() { calls.add("now"); }
                });
        View view = show(sheet);
        // No renewal URL was set, so the renew-now button is gone and only the later path remains.
        assertEquals(View.GONE, view.findViewById(R.id.btnRenewNow).getVisibility());
        view.findViewById(R.id.btnRenewLater).performClick();
        assertEquals(List.of("later"), calls);
    }

    @Test
    public void payNowOpensAPlayLinkAndPayLaterCloses() {
        ExitChallanPaymentReminderBottomSheet.OnPaymentListener listener = new ExitChallanPaymentReminderBottomSheet.OnPaymentListener() {
            public void onPayLater() { calls.add("later"); }
            public void onPayNow() { calls.add("now"); }
        };
        // The market link is opened exactly as given.
        View view = show(new ExitChallanPaymentReminderBottomSheet().setChallanPaymentUrl("market://details?id=pay").setPaymentListener(listener));
        view.findViewById(R.id.btnPayNow).performClick();
        assertEquals("market://details?id=pay", shadowOf(activity).getNextStartedActivity().getDataString());

        // A second sheet reuses the listener. Without a payment URL its pay-now button is hidden,
        // and pay later dismisses the sheet.
        ExitChallanPaymentReminderBottomSheet later = new ExitChallanPaymentReminderBottomSheet().setPaymentListener(listener);
        view = show(later);
        assertEquals(View.GONE, view.findViewById(R.id.btnPayNow).getVisibility());
        view.findViewById(R.id.btnPayLater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("now", "later"), calls);
        assertFalse(later.isAdded());
    }
}
