/*
 * Pairs a locale code with the language name shown for it; both are text and readable only through
 * getters.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class Language implements Serializable {
    private String locale;
    private String languageName;

    public String getLocale() {
        return locale;
    }

    public String getLanguageName() {
        return languageName;
    }
}
