package com.ixtadex.trendingapps.vehicleregistrationdetails;

/**
 * Works out the maturity amount and the interest of a fixed deposit from its amount, the yearly
 * interest rate and the period in years, compounded quarterly.
 */
public class FDCalculatorActivity extends CalculatorActivity {

    public FDCalculatorActivity() {
        super(R.string.activity_fd_calculator,
                new int[]{R.string.txt_deposit_amount, R.string.txt_interest_rate, R.string.txt_period_years},
                new int[]{R.string.format_maturity_amount, R.string.format_interest_earned});
    }

    @Override
    protected String[] calculate(String[] values) {
        double deposit = Double.parseDouble(values[0]);
        double maturity = deposit * Math.pow(1 + Double.parseDouble(values[1]) / 400, Double.parseDouble(values[2]) * 4);
        return prices(maturity, maturity - deposit);
    }
}
