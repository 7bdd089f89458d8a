/*
 * Holds the parameters of one tappable action: a brand, model or registration number, a deep link,
 * a type string, a slug, an ad flag, a list of TrendingPerson entries and two prices. No
 * constructor or setter assigns the fields, so they keep Java defaults (null, false, 0) unless
 * something fills them by reflection, such as a JSON library. The getters only return the stored
 * values. Element embeds one Action. Java serialization of an Action also needs the objects held
 * in deepLink and data to be serializable.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class Action implements Serializable {
    /**
     * Each ACTION_TYPE_ constant's value is its own name without the prefix, for example
     * ACTION_TYPE_EMI_CALCULATOR is "EMI_CALCULATOR". They are compile-time constants, so classes
     * that use them copy the value in at compile time and must be recompiled if a value changes.
     */
    public static final String ACTION_TYPE_VEHICLE_DETAILS = "VEHICLE_DETAILS";
    public static final String ACTION_TYPE_DRIVING_SCHOOLS = "DRIVING_SCHOOLS";
    public static final String ACTION_TYPE_DRIVING_LICENSE = "DRIVING_LICENSE";
    public static final String ACTION_TYPE_BROWSER = "BROWSER";
    public static final String ACTION_TYPE_CAR_MODEL = "CAR_MODEL";
    public static final String ACTION_TYPE_BIKE_MODEL = "BIKE_MODEL";
    public static final String ACTION_TYPE_EMI_CALCULATOR = "EMI_CALCULATOR";
    public static final String ACTION_TYPE_PPF_CALCULATOR = "PPF_CALCULATOR";
    public static final String ACTION_TYPE_SIP_CALCULATOR = "SIP_CALCULATOR";
    public static final String ACTION_TYPE_FUEL_EXPENSE_CALCULATOR = "FUEL_EXPENSE_CALCULATOR";
    public static final String ACTION_TYPE_CHECK_INSURANCE = "CHECK_INSURANCE";
    public static final String ACTION_TYPE_CHECK_FINANCE = "CHECK_FINANCE";
    public static final String ACTION_TYPE_SEARCH_CHALLAN = "SEARCH_CHALLAN";
    public static final String ACTION_TYPE_SPORTS_PERSONS = "SPORTS_PERSONS";
    public static final String ACTION_TYPE_ACTORS = "ACTORS";
    public static final String ACTION_TYPE_ACTRESSES = "ACTRESSES";
    public static final String ACTION_TYPE_SINGERS = "SINGERS";
    public static final String ACTION_TYPE_DANCERS = "DANCERS";
    public static final String ACTION_TYPE_TYCOONS = "TYCOONS";
    public static final String ACTION_TYPE_POLITICIANS = "POLITICIANS";
    public static final String ACTION_TYPE_QUESTION_BANK = "QUESTION_BANK";
    public static final String ACTION_TYPE_PRACTICE_QUESTIONS = "PRACTICE_QUESTIONS";
    public static final String ACTION_TYPE_EXAM = "EXAM";
    public static final String ACTION_TYPE_TRAFFIC_SIGNS = "TRAFFIC_SIGNS";
    public static final String ACTION_TYPE_RTO_OFFICES = "RTO_OFFICES";
    public static final String ACTION_TYPE_CAR_ACCESSORIES = "CAR_ACCESSORIES";
    public static final String ACTION_TYPE_BIKE_ACCESSORIES = "BIKE_ACCESSORIES";
    public static final String ACTION_TYPE_BIKE_DEALERS = "BIKE_DEALERS";
    public static final String ACTION_TYPE_CAR_DEALERS = "CAR_DEALERS";
    public static final String ACTION_TYPE_BIKE_SERVICE_CENTERS = "BIKE_SERVICE_CENTERS";
    public static final String ACTION_TYPE_CAR_SERVICE_CENTERS = "CAR_SERVICE_CENTERS";
    public static final String ACTION_TYPE_COMPARE_CARS = "COMPARE_CARS";
    public static final String ACTION_TYPE_COMPARE_BIKES = "COMPARE_BIKES";
    public static final String ACTION_TYPE_RESALE_VALUE_CALCULATOR = "RESALE_VALUE_CALCULATOR";
    public static final String ACTION_TYPE_LOAN_CALCULATOR = "LOAN_CALCULATOR";
    public static final String ACTION_TYPE_FD_CALCULATOR = "FD_CALCULATOR";
    public static final String ACTION_TYPE_GST_CALCULATOR = "GST_CALCULATOR";

    private String brandId;
    private String modelId;
    private String registrationNo;
    private DeepLink deepLink;
    /**
     * This is a plain String, not an enum, so any value from the source is kept as it is,
     * including one that matches none of the ACTION_TYPE_ constants.
     */
    private String type;
    private String slug;
    /**
     * A field-based mapper such as Gson matches this field to the JSON key "isAd", not "ad".
     */
    private boolean isAd;
    private List<TrendingPerson> data;
    /**
     * Both prices are ints, so a missing value reads as 0 and fractional amounts cannot be held.
     * Nothing here ties offerPrice to price.
     */
    private int price;
    private int offerPrice;

    public String getBrandId() {
        return brandId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public String getType() {
        return type;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isAd() {
        return isAd;
    }

    public List<TrendingPerson> getData() {
        return data;
    }

    public int getPrice() {
        return price;
    }

    public int getOfferPrice() {
        return offerPrice;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset slug prints as slug='null'.
        // deepLink and data print through their own toString.
        return "Action{" +
                "brandId='" + brandId + '\'' +
                ", modelId='" + modelId + '\'' +
                ", registrationNo='" + registrationNo + '\'' +
                ", deepLink=" + deepLink +
                ", type='" + type + '\'' +
                ", slug='" + slug + '\'' +
                ", isAd=" + isAd +
                ", data=" + data +
                ", price=" + price +
                ", offerPrice=" + offerPrice +
                '}';
    }
}
