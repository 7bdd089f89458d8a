/*
 * Robolectric tests that open each calculator screen, type values into its fields, tap Calculate,
 * and check either the result card's lines or the refusal toast with the card hidden. The field
 * that `open` sets holds the screen that `calculate`, `text` and the assertion helpers read, so
 * each test calls `open` first. The id arrays let the helpers match values and expected lines to
 * fields and result rows by position.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

/**
 * Drives each calculator from its screen. The expected figures are well-known ones (EMI of 1 lakh
 * at 12 % for a year, PPF of 1.5 lakh a year at 7.1 % for 15 years, SIP of 10,000 a month at 12 %
 * for 10 years) or worked out by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * `calculate` pairs `values[i]` with `ids[i]`, so mileage values are given in this order:
     * price per litre, amount filled, distance.
     */
    private static final int[] MILEAGE = {R.id.etFuelPricePerLtr, R.id.etFuelFilledAmount, R.id.etDistanceTravelled};
    /**
     * Input fields shared by the other calculators; GST fills only the first two because its third
     * is hidden.
     */
    private static final int[] INPUTS = {R.id.etInput1, R.id.etInput2, R.id.etInput3};
    /**
     * Result rows in display order. `assertResults` checks only as many as it is given, so a test
     * can check just the first line.
     */
    private static final int[] RESULTS = {R.id.txvAttrValue1, R.id.txvAttrValue2, R.id.txvAttrValue3};
    private Activity activity;

    /**
     * `setup()` runs create, start and resume, so the views exist before any `findViewById`.
     */
    private void open(Class<? extends Activity> screen) {
        activity = Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Only as many fields as there are values get set; the rest keep their earlier text. With no
     * values this just taps Calculate, which the vehicle-age test uses because its field is filled
     * by the date picker.
     */
    private void calculate(int[] ids, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        activity.findViewById(R.id.btnCalculate).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertResults(String... lines) {
        // The card must be visible before the lines are compared. A refused calculation leaves it
        // GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvCalculation).getVisibility());
        for (int i = 0; i < lines.length; i++) {
            assertEquals(lines[i], text(RESULTS[i]));
        }
    }

    private void assertRefused(String toast) {
        // Only the newest toast is compared, so each refusal is checked right after the tap that
        // caused it.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.cvCalculation).getVisibility());
    }

    @Test
    public void mileageFromPriceAmountAndDistance() {
        open(MileageCalculatorActivity.class);
        assertEquals("Mileage Calculator", text(R.id.action_bar_title));
        // 500 rupees at 100 a litre is 5 litres; 250 km on them is 50 km a litre and 2 rupees a km.
        calculate(MILEAGE, "100", "500", "250");
        // Whole results show without decimals: 2 rupees a km reads "₹ 2", not "₹ 2.00".
        assertResults("5 litres", "50 km per litre", "₹ 2");
    }

    @Test
    public void mileageNamesTheFirstInvalidFieldAndResets() {
        open(MileageCalculatorActivity.class);
        calculate(MILEAGE, "100", "500", "");
        assertRefused("Please enter a valid distance travelled");
        // After an earlier refusal, a new bad value still gives its own toast, and the card stays
        // hidden.
        calculate(MILEAGE, "1x", "500", "250");
        assertRefused("Please enter a valid fuel price");
        calculate(MILEAGE, "100", "500", "250");
        assertResults("5 litres");
        // Reset hides the card and empties all three mileage fields.
        activity.findViewById(R.id.btnReset).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.cvCalculation).getVisibility());
        for (int id : MILEAGE) {
            assertEquals("", text(id));
        }
    }

    @Test
    public void emi() {
        open(EmiCalculatorActivity.class);
        assertEquals("EMI Calculator", text(R.id.action_bar_title));
        // One lakh at 12 % for 1 year is 12 payments at 1 % a month.
        calculate(INPUTS, "100000", "12", "1");
        // The total is the unrounded EMI times 12: 8,884.8788 x 12 = 106,618.5456, which shows as
        // 106,618.55, not 8,884.88 x 12 = 106,618.56. Interest is that total less 100,000. The
        // grouping is in thousands.
        assertResults("Monthly EMI: ₹ 8,884.88", "Total interest: ₹ 6,618.55", "Total payment: ₹ 106,618.55");
    }

    @Test
    public void loanFromInstalment() {
        open(LoanCalculatorActivity.class);
        // 10,000 a month for 12 months at 1 % a month: 10,000 x (1 - 1.01^-12) / 0.01.
        calculate(INPUTS, "10000", "12", "1");
        // Total payment is 10,000 x 12 = 120,000, and interest is 120,000 - 112,550.77 = 7,449.23.
        assertResults("Loan amount: ₹ 112,550.77", "Total interest: ₹ 7,449.23", "Total payment: ₹ 120,000");
    }

    @Test
    public void gstOnAndWithinAnAmount() {
        open(GstCalculatorActivity.class);
        // The GST screen hides its third input, so `calculate` below gets two values.
        assertEquals(View.GONE, activity.findViewById(R.id.etInput3).getVisibility());
        // 18 % of 1,000 is 180; 1,000 with GST included is 1,000 / 1.18 net.
        calculate(INPUTS, "1000", "18");
        assertResults("GST amount: ₹ 180", "Total with GST: ₹ 1,180", "Net amount if GST is included: ₹ 847.46");
    }

    @Test
    public void fuelExpense() {
        open(FuelExpenseCalculatorActivity.class);
        // 300 km at 15 km a litre needs 20 litres, and 20 litres at 100 a litre costs 2,000.
        calculate(INPUTS, "300", "15", "100");
        assertResults("Fuel needed: 20 litres", "Fuel cost: ₹ 2,000");
        // This calculator uses only two result rows; the third stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.txvAttrValue3).getVisibility());
    }

    @Test
    public void fixedDepositCompoundedQuarterly() {
        open(FDCalculatorActivity.class);
        // 1 lakh at 8 % for 5 years is 20 quarters at 2 %: 100,000 x 1.02^20.
        calculate(INPUTS, "100000", "8", "5");
        // 1.02^20 = 1.4859474, so 100,000 grows to 148,594.74, and interest is that less the
        // principal.
        assertResults("Maturity amount: ₹ 148,594.74", "Interest earned: ₹ 48,594.74");
    }

    @Test
    public void ppfYearlyDeposits() {
        open(PPFCalculatorActivity.class);
        calculate(INPUTS, "150000", "7.1", "15");
        // Invested is 15 yearly deposits of 150,000 = 2,250,000, and interest is maturity less
        // invested: 4,068,209.22 - 2,250,000 = 1,818,209.22.
        assertResults("Total invested: ₹ 2,250,000", "Interest earned: ₹ 1,818,209.22", "Maturity amount: ₹ 4,068,209.22");
    }

    @Test
    public void sipMonthlyInvestment() {
        open(SIPCalculatorActivity.class);
        calculate(INPUTS, "10000", "12", "10");
        // Invested is 120 months x 10,000 = 1,200,000, and returns are 2,323,390.76 - 1,200,000 =
        // 1,123,390.76.
        assertResults("Total invested: ₹ 1,200,000", "Estimated returns: ₹ 1,123,390.76", "Maturity amount: ₹ 2,323,390.76");
    }

    @Test
    public void calculatorNamesTheFirstInvalidFieldAndResets() {
        open(EmiCalculatorActivity.class);
        // The refusal names the field by its on-screen label, unit included. An empty value and a
        // non-numeric one ("twelve") are both refused.
        calculate(INPUTS, "", "12", "1");
        assertRefused("Please enter a valid value for Loan amount (₹)");
        calculate(INPUTS, "100000", "twelve", "1");
        assertRefused("Please enter a valid value for Interest rate (% per year)");
        calculate(INPUTS, "100000", "12", "1");
        assertResults("Monthly EMI: ₹ 8,884.88");
        activity.findViewById(R.id.btnReset).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.cvCalculation).getVisibility());
        for (int id : INPUTS) {
            assertEquals("", text(id));
        }
    }

    /**
     * The registration date is picked in a `DatePickerDialog` opened by tapping the field, not
     * typed. `updateDate` takes a zero-based month, hence the minus one. The main looper is idled
     * so the picked date reaches the field before anyone reads it.
     */
    private void pickDate(LocalDate date) {
        activity.findViewById(R.id.etInput1).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void vehicleAgeFromPickedRegistrationDate() {
        open(VehicleAgeCalculatorActivity.class);
        // With the date field still empty, Calculate is refused.
        calculate(INPUTS);
        assertRefused("Please enter a valid value for Registration date");
        // A date after today is refused as well.
        pickDate(LocalDate.now().plusDays(1));
        calculate(INPUTS);
        assertRefused("Please enter a valid value for Registration date");

        LocalDate registered = LocalDate.of(2015, 3, 5);
        pickDate(registered);
        assertEquals("05-03-2015", text(R.id.etInput1));
        calculate(INPUTS);
        // The expected age comes from `Period.between` the picked date and today, so the assertion
        // holds on whatever day the test runs.
        Period age = Period.between(registered, LocalDate.now());
        assertResults("Vehicle age: " + age.getYears() + " Years " + age.getMonths() + " Months " + age.getDays() + " Days");
    }
}
