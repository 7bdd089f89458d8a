/*
 * Two callbacks, each given a challan number: one for the challan receipt, one for the payment
 * receipt.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

public interface IChallanReceiptsListener {
    void onChallanReceipt(String challanNo);

    void onPaymentReceipt(String challanNo);
}
