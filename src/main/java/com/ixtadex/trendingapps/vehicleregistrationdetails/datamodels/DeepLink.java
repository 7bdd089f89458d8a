/*
 * Holds one link string, read through getLink. toString prints it as DeepLink{link='...'}, or
 * link='null' when it is unset.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class DeepLink implements Serializable {
    private String link;

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "DeepLink{" +
                "link='" + link + '\'' +
                '}';
    }
}
