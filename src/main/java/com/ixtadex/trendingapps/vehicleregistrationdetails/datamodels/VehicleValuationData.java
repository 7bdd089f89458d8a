package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;

/**
 * The price range for one condition: FAIR, GOOD, VERY_GOOD or EXCELLENT.
 */
public class VehicleValuationData implements Serializable {
    private String condition;
    private long minValue;
    private long maxValue;

    public String getCondition() {
        return condition;
    }

    public long getMinValue() {
        return minValue;
    }

    public long getMaxValue() {
        return maxValue;
    }
}
