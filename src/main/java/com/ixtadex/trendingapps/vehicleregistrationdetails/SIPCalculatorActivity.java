package com.ixtadex.trendingapps.vehicleregistrationdetails;

/**
 * Works out the future value of a monthly investment made at the start of each month, at an
 * expected yearly return compounded monthly, over the years given.
 */
public class SIPCalculatorActivity extends CalculatorActivity {

    public SIPCalculatorActivity() {
        super(R.string.activity_sip_calculator,
                new int[]{R.string.txt_monthly_investment, R.string.txt_expected_return, R.string.txt_period_years},
                new int[]{R.string.format_total_invested, R.string.format_estimated_returns, R.string.format_maturity_amount});
    }

    @Override
    protected String[] calculate(String[] values) {
        double investment = Double.parseDouble(values[0]);
        double months = Double.parseDouble(values[2]) * 12;
        double maturity = investment * futureValueFactor(Double.parseDouble(values[1]) / 1200, months);
        return prices(investment * months, maturity - investment * months, maturity);
    }
}
