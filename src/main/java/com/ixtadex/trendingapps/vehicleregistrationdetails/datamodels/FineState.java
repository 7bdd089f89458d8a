/*
 * Groups one state's numeric id and name with its list of FineDetail entries.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

/**
 * The traffic fines of one state.
 */
public class FineState implements Serializable {
    /**
     * An int key that stays 0 when not set; the fines list stays null in the same case.
     */
    private int stateId;
    private String stateName;
    private List<FineDetail> fines;

    public int getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public List<FineDetail> getFines() {
        return fines;
    }
}
