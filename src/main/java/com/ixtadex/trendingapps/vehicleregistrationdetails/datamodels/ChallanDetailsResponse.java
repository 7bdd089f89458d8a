/*
 * Wraps a challan lookup reply: a status code and message, the list of challans, the owner's
 * vehicle details and one payment link for the whole lookup.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class ChallanDetailsResponse implements Serializable {
    /**
     * Stays 0 when not set; details and ownerData stay null in the same case.
     */
    private int statusCode;
    private String statusMessage;
    private List<ChallanDetails> details;
    private VehicleDetails ownerData;
    private String challanPaymentUrl;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<ChallanDetails> getDetails() {
        return details;
    }

    public VehicleDetails getOwnerData() {
        return ownerData;
    }

    public String getChallanPaymentUrl() {
        return challanPaymentUrl;
    }
}
