/*
 * Fills the finance part of a vehicle's details with two rows, the financier and a yes-or-no
 * hypothecation flag. It also supplies the messages for no result and for no finance info.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetails;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

/**
 * A vehicle's finance: the financer and whether the vehicle is hypothecated to one.
 */
public class FinanceDetailsActivity extends VehiclePartDetailsActivity {

    @Override
    protected int getNoResultMessage() {
        return R.string.no_result_found_finance_info;
    }

    @Override
    protected int getNoInfoMessage() {
        return R.string.no_finance_info;
    }

    @Override
    protected void bindDetails(VehicleDetails details) {
        // Hypothecation reads No when Utils.isNullOrEmptyOrNA reports the financier name missing,
        // and Yes otherwise. It follows the same field as the first row.
        bindRows(R.string.label_financier, details.getFinancierName(), R.string.txt_hypothecation,
                getString(Utils.isNullOrEmptyOrNA(details.getFinancierName()) ? R.string.txt_no : R.string.txt_yes));
    }
}
