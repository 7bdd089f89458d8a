package com.ixtadex.trendingapps.vehicleregistrationdetails;

/**
 * Works out the maturity value of PPF deposits made at the start of each year, at a yearly
 * interest rate compounded yearly, over the years given.
 */
public class PPFCalculatorActivity extends CalculatorActivity {

    public PPFCalculatorActivity() {
        super(R.string.activity_ppf_calculator,
                new int[]{R.string.txt_yearly_deposit, R.string.txt_interest_rate, R.string.txt_period_years},
                new int[]{R.string.format_total_invested, R.string.format_interest_earned, R.string.format_maturity_amount});
    }

    @Override
    protected String[] calculate(String[] values) {
        double deposit = Double.parseDouble(values[0]);
        double years = Double.parseDouble(values[2]);
        double maturity = deposit * futureValueFactor(Double.parseDouble(values[1]) / 100, years);
        return prices(deposit * years, maturity - deposit * years, maturity);
    }
}
