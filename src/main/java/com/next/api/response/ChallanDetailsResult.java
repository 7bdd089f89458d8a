package com.next.api.response;

/**
 * A challan's receipts on the Next portal: the challan PDF and, once paid, the payment receipt.
 */
public class ChallanDetailsResult {
    private String pdf_url;
    private String receipt_url;

    public String getPdf_url() {
        return pdf_url;
    }

    public String getReceipt_url() {
        return receipt_url;
    }
}
