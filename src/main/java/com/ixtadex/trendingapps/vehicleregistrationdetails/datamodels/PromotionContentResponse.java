package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

/**
 * Promotions parsed from the promotion JSON held in GlobalReferenceEngine.
 */
public class PromotionContentResponse implements Serializable {
    private List<PromotionContent> promotions;

    public List<PromotionContent> getPromotions() {
        return promotions;
    }
}
