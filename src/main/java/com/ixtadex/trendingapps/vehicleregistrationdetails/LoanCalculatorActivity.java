package com.ixtadex.trendingapps.vehicleregistrationdetails;

/**
 * Works out the loan amount that a monthly instalment affords at a yearly interest rate over a
 * tenure in years, with the total interest and total payment.
 */
public class LoanCalculatorActivity extends CalculatorActivity {

    public LoanCalculatorActivity() {
        super(R.string.activity_loan_calculator,
                new int[]{R.string.txt_monthly_emi, R.string.txt_interest_rate, R.string.txt_tenure_years},
                new int[]{R.string.format_loan_amount, R.string.format_total_interest, R.string.format_total_payment});
    }

    @Override
    protected String[] calculate(String[] values) {
        double emi = Double.parseDouble(values[0]);
        double months = Double.parseDouble(values[2]) * 12;
        double loanAmount = emi * presentValueFactor(Double.parseDouble(values[1]) / 1200, months);
        return prices(loanAmount, emi * months - loanAmount, emi * months);
    }
}
