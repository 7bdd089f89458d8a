/*
 * Holds one traffic challan from a challan lookup reply: its number, amount, status, dates,
 * payment and receipt links, violator and offences. The class declares only getters, so whatever
 * creates the object sets its values. Serializable lets the whole object, including its offence
 * list, go through Java serialization.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class ChallanDetails implements Serializable {
    private String challanNo;
    /**
     * An int that holds whole units only; it stays 0 when not set.
     */
    private int amount;
    private String challanStatus;
    private String challanDate;
    private String paymentDate;
    /**
     * This is the link for this challan; ChallanDetailsResponse carries a separate link for the
     * whole reply.
     */
    private String challanPaymentUrl;
    private String docNo;
    private String paymentReceipt;
    private String challanReceipt;
    private String violatorName;
    private String paymentSource;
    /**
     * List of offence texts; it is null when not set, so check it before iterating.
     */
    private List<String> offences;

    public String getChallanNo() {
        return challanNo;
    }

    public int getAmount() {
        return amount;
    }

    public String getChallanStatus() {
        return challanStatus;
    }

    public String getChallanDate() {
        return challanDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getChallanPaymentUrl() {
        return challanPaymentUrl;
    }

    public String getDocNo() {
        return docNo;
    }

    public String getPaymentReceipt() {
        return paymentReceipt;
    }

    public String getChallanReceipt() {
        return challanReceipt;
    }

    public String getViolatorName() {
        return violatorName;
    }

    public String getPaymentSource() {
        return paymentSource;
    }

    public List<String> getOffences() {
        return offences;
    }
}
