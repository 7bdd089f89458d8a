/*
 * One row of the challan search history: its id, the searched number and the search type.
 * SearchChallanHistoryTableAdapter fills it through the setters when reading rows. When saving, it
 * reads back only the number and the type.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class SearchChallanHistory implements Serializable {
    /**
     * Comes from the autoincrement key; it stays 0 on objects built for saving, because the insert
     * never reads it.
     */
    private int id;
    private String registrationNo;
    private String searchType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
