/*
 * A state's id, its name and the list of languages offered for it. The getters return the held
 * values, and the list is returned itself rather than copied.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class State implements Serializable {
    private int id;
    private String stateName;
    private List<Language> languages;

    public int getId() {
        return id;
    }

    public String getStateName() {
        return stateName;
    }

    public List<Language> getLanguages() {
        return languages;
    }
}
