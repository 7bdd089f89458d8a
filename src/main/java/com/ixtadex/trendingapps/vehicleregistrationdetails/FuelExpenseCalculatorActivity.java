package com.ixtadex.trendingapps.vehicleregistrationdetails;

/**
 * Works out the fuel a trip needs and what it costs from the distance, the vehicle's mileage and
 * the fuel price per litre.
 */
public class FuelExpenseCalculatorActivity extends CalculatorActivity {

    public FuelExpenseCalculatorActivity() {
        super(R.string.activity_fuel_expense_calculator,
                new int[]{R.string.txt_distance, R.string.txt_mileage_per_ltr, R.string.txt_fuel_price},
                new int[]{R.string.format_fuel_needed, R.string.format_fuel_cost});
    }

    @Override
    protected String[] calculate(String[] values) {
        double litres = Double.parseDouble(values[0]) / Double.parseDouble(values[1]);
        return prices(litres, litres * Double.parseDouble(values[2]));
    }
}
