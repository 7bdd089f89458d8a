/*
 * A plain read-only holder for one section. Nothing in the class assigns its fields, so an
 * instance made with new has null strings, a null list and false flags. The Android version bounds
 * are kept as strings and nothing here compares them, so any range check is left to the caller.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

/**
 * One home or page section: its type code, optional header title and the elements it shows.
 */
public class Section implements Serializable {
    private String type;
    private String title;
    private boolean isHeader;
    private boolean isViewAllEnabled;
    private String minAndroidVersion;
    private String maxAndroidVersion;
    private List<Element> elements;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isViewAllEnabled() {
        return isViewAllEnabled;
    }

    public String getMinAndroidVersion() {
        return minAndroidVersion;
    }

    public String getMaxAndroidVersion() {
        return maxAndroidVersion;
    }

    public List<Element> getElements() {
        return elements;
    }
}
