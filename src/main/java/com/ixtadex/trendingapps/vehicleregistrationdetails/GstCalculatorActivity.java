package com.ixtadex.trendingapps.vehicleregistrationdetails;

/**
 * Works out the GST on an amount at a GST rate and the total with it, and the net amount when the
 * amount already includes GST.
 */
public class GstCalculatorActivity extends CalculatorActivity {

    public GstCalculatorActivity() {
        super(R.string.activity_gst_calculator,
                new int[]{R.string.txt_amount, R.string.txt_gst_rate},
                new int[]{R.string.format_gst_amount, R.string.format_total_with_gst, R.string.format_net_without_gst});
    }

    @Override
    protected String[] calculate(String[] values) {
        double amount = Double.parseDouble(values[0]);
        double gstRate = Double.parseDouble(values[1]);
        double gst = amount * gstRate / 100;
        return prices(gst, amount + gst, amount * 100 / (100 + gstRate));
    }
}
