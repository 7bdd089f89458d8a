/*
 * Holds one driving licence record: number, date of birth, holder name, status, issue and expiry
 * dates, vehicle classes and issuing authority, all as text.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

/**
 * A driving licence record. isEmptyResponse is true when the lookup found nothing.
 */
public class LicenseDetails implements Serializable {
    private String licenseNo;
    private String dob;
    private String name;
    private String status;
    private String issueDate;
    private String validUpto;
    /**
     * All vehicle classes are kept in one string rather than a list, so the caller must do any
     * splitting.
     */
    private String vehicleClasses;
    private String issuingAuthority;
    /**
     * Defaults to false when not set, so a reply that lacks this flag reads as a found record.
     */
    private boolean isEmptyResponse;

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getDob() {
        return dob;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getValidUpto() {
        return validUpto;
    }

    public String getVehicleClasses() {
        return vehicleClasses;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public boolean isEmptyResponse() {
        return isEmptyResponse;
    }
}
