/*
 * One promotion entry: a name, an image, a link, an action name and an action type, and a flag
 * that marks it as an ad.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

public class PromotionContent implements Serializable {
    private String promoName;
    private String promoImage;
    private String promoUrl;
    private String actionName;
    private String actionType;
    /**
     * False unless it is set to true; the text fields stay null in the same case.
     */
    private boolean isAd;

    public String getPromoName() {
        return promoName;
    }

    public String getPromoImage() {
        return promoImage;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionType() {
        return actionType;
    }

    public boolean isAd() {
        return isAd;
    }
}
