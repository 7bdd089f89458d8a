/*
 * Fills the insurance part of a vehicle's details. The insurer and expiry rows always show, while
 * the status block and the renew button appear only when their fields are present. It also
 * supplies the no-result and no-info messages.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetails;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.RequestHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

/**
 * A vehicle's insurance: the insurer, the policy expiry with its status, and the renew link.
 */
public class InsuranceDetailsActivity extends VehiclePartDetailsActivity {

    @Override
    protected int getNoResultMessage() {
        return R.string.no_result_found_insurance_info;
    }

    @Override
    protected int getNoInfoMessage() {
        return R.string.no_insurance_info;
    }

    @Override
    protected void bindDetails(VehicleDetails details) {
        bindRows(R.string.label_insurance_company, details.getInsuranceCompany(), R.string.label_insurance_upto, details.getInsuranceUpto());
        if (!Utils.isNullOrEmpty(details.getInsuranceExpiry())) {
            // The status background is the reminder colour when isAdvanceInsuranceExpiry is true,
            // and the warning colour otherwise.
            bindStatus(details.getInsuranceExpiry(), details.isAdvanceInsuranceExpiry()
                    ? R.color.reminder_layout_background_color : R.color.warning_layout_background_color);
        }
        if (!Utils.isNullOrEmpty(details.getRenewInsuranceUrl())) {
            // The renew URL gets the registration number, registration date and maker model
            // through bindSpecificUrlParams, with an empty fourth value.
            bindAction(R.string.txt_btn_renew_insurance, RequestHelper.bindSpecificUrlParams(details.getRenewInsuranceUrl(),
                    details.getRegistrationNo(), details.getRegistrationDate(), details.getMakerModel(), ""));
        }
    }
}
