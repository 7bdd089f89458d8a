/*
 * Carries startup settings: the list of states, a default state id and name, a default language
 * and locale, a refresh flag, a data expiry in days and a list of sections. Gson fills the fields
 * by reflection, using the snake_case keys from the SerializedName annotations and the plain field
 * names for states and sections.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InitData implements Serializable {
    private List<State> states;
    /**
     * If default_state_id is missing, the value stays 0, and nothing here checks it against the
     * ids in states.
     */
    @SerializedName("default_state_id")
    private int defaultStateId;
    @SerializedName("default_state_name")
    private String defaultStateName;
    @SerializedName("default_language_name")
    private String defaultLanguageName;
    @SerializedName("default_locale")
    private String defaultLocale;
    /**
     * If its key is missing, the flag stays false; likewise a missing data_expiry_days leaves 0.
     */
    @SerializedName("is_refresh_allowed")
    private boolean isRefreshAllowed;
    @SerializedName("data_expiry_days")
    private int dataExpiryDays;
    private List<Section> sections;

    public List<State> getStates() {
        return states;
    }

    public int getDefaultStateId() {
        return defaultStateId;
    }

    public String getDefaultStateName() {
        return defaultStateName;
    }

    public String getDefaultLanguageName() {
        return defaultLanguageName;
    }

    public String getDefaultLocale() {
        return defaultLocale;
    }

    public boolean isRefreshAllowed() {
        return isRefreshAllowed;
    }

    public int getDataExpiryDays() {
        return dataExpiryDays;
    }

    public List<Section> getSections() {
        return sections;
    }

    @Override
    public String toString() {
        // The boolean and int are wrapped in single quotes, so a 7-day expiry prints as
        // dataExpiryDays='7' and the flag as isRefreshAllowed='true'.
        return "InitData{" +
                "states=" + states +
                ", defaultStateId=" + defaultStateId +
                ", defaultStateName='" + defaultStateName + '\'' +
                ", defaultLanguageName='" + defaultLanguageName + '\'' +
                ", defaultLocale='" + defaultLocale + '\'' +
                ", isRefreshAllowed='" + isRefreshAllowed + '\'' +
                ", dataExpiryDays='" + dataExpiryDays + '\'' +
                ", sections=" + sections +
                '}';
    }
}
