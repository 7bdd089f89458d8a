package com.ixtadex.trendingapps.vehicleregistrationdetails;

/**
 * Works out the monthly instalment of a loan, its total interest and total payment from the loan
 * amount, the yearly interest rate and the tenure in years.
 */
public class EmiCalculatorActivity extends CalculatorActivity {

    public EmiCalculatorActivity() {
        super(R.string.activity_emi_calculator,
                new int[]{R.string.txt_loan_amount, R.string.txt_interest_rate, R.string.txt_tenure_years},
                new int[]{R.string.format_monthly_emi, R.string.format_total_interest, R.string.format_total_payment});
    }

    @Override
    protected String[] calculate(String[] values) {
        double loanAmount = Double.parseDouble(values[0]);
        double months = Double.parseDouble(values[2]) * 12;
        double emi = loanAmount / presentValueFactor(Double.parseDouble(values[1]) / 1200, months);
        return prices(emi, emi * months - loanAmount, emi * months);
    }
}
