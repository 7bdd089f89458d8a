/*
 * Describes one displayable entry with a title, a description, an icon, a tag, an Action to run,
 * and minimum and maximum Android version strings. Every field is read-only through its getter and
 * starts as null. The version limits are kept as strings, and nothing here parses or compares
 * them. toString nests the Action's own toString output.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class Element implements Serializable {
    private String minAndroidVersion;
    private String maxAndroidVersion;
    private Action action;
    private String tag;
    private String title;
    private String description;
    private String icon;

    public String getMinAndroidVersion() {
        return minAndroidVersion;
    }

    public String getMaxAndroidVersion() {
        return maxAndroidVersion;
    }

    public Action getAction() {
        return action;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "Element{" +
                "minAndroidVersion='" + minAndroidVersion + '\'' +
                ", maxAndroidVersion='" + maxAndroidVersion + '\'' +
                ", action=" + action +
                ", tag='" + tag + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
