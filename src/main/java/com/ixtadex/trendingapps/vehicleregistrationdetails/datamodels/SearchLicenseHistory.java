/*
 * One row of the licence search history: its id, DL number and date of birth.
 * SearchLicenseHistoryTableAdapter sets these fields when reading and reads them back when saving.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class SearchLicenseHistory implements Serializable {
    private int id;
    private String dlNo;
    /**
     * Stored as text in the dob column, in whatever format the caller gives.
     */
    private String dob;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDlNo() {
        return dlNo;
    }

    public void setDlNo(String dlNo) {
        this.dlNo = dlNo;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }
}
