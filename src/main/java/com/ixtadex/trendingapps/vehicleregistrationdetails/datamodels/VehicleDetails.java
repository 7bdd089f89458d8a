/*
 * Carries one fetched RC record field by field and picks a default vehicle picture for it. Almost
 * every field is the string as received, including dates, weights and capacities, and nothing here
 * parses or validates them. Getters return the values as held. The only logic,
 * identifyVehicleType, decides the drawable first from vehicleType and only then from words in
 * vehicleClass.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

import androidx.annotation.DrawableRes;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * A vehicle's RC record. "NA" or empty values count as missing. viewedOn is the time in millis
 * the record was fetched; addon URLs are "label#url" (1, 2, 5) or "label#hexcolour#url" (3, 4,
 * insurance).
 */
public class VehicleDetails implements Serializable {
    private String registrationNo;
    private String ownerName;
    private String makerModel;
    private String registrationDate;
    private String fuelType;
    /**
     * Free text that identifyVehicleType lowercases and searches for "cycle", "scooter" or "2w";
     * null is treated as empty.
     */
    private String vehicleClass;
    private String registrationAuthority;
    private String engineNo;
    private String chassisNo;
    private String ecNo;
    /**
     * The insurance date and company fields are plain strings, and no date comparison happens in
     * this class.
     */
    private String insuranceUpto;
    private String insuranceCompany;
    private String insuranceExpiry;
    private boolean isAdvanceInsuranceExpiry;
    private String renewInsuranceUrl;
    private String fitnessUpto;
    private String fuelNorms;
    private String ownership;
    private String ownershipDesc;
    private String financierName;
    private String vehicleColor;
    private String seatCapacity;
    private String roadTaxPaidUpto;
    private String pucUpto;
    /**
     * The only numeric count in the record; it is 0 if never set.
     */
    private int searchCount;
    private String unloadWeight;
    private String bodyTypeDesc;
    private String manufactureMonthYear;
    private String rcStatus;
    /**
     * identifyVehicleType compares this case-insensitively with "bike_models" and "car_models".
     * Any other value, null included, falls through to the vehicleClass check.
     */
    private String vehicleType;
    /**
     * Nothing in this class sets or checks it, so callers should allow for null.
     */
    private VehicleInfo vehicleInfo;
    /**
     * The addon URLs are kept unparsed; this class never splits them on '#'.
     */
    private String addonServiceUrl1;
    private String addonServiceUrl2;
    private String addonServiceUrl3;
    private String addonServiceUrl4;
    private String addonServiceUrl5;
    private String addonInsuranceUrl;
    private boolean isRefreshAllowed;
    /**
     * A long that is 0 if never set; nothing here converts it to a date.
     */
    private long viewedOn;
    /**
     * Returned as the held list, not a copy, so changes made through getInsurancePartners reach
     * this object.
     */
    private List<InsurancePartner> insurancePartners;

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getMakerModel() {
        return makerModel;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public String getRegistrationAuthority() {
        return registrationAuthority;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public String getEcNo() {
        return ecNo;
    }

    public String getInsuranceUpto() {
        return insuranceUpto;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public String getInsuranceExpiry() {
        return insuranceExpiry;
    }

    public boolean isAdvanceInsuranceExpiry() {
        return isAdvanceInsuranceExpiry;
    }

    public String getRenewInsuranceUrl() {
        return renewInsuranceUrl;
    }

    public String getFitnessUpto() {
        return fitnessUpto;
    }

    public String getFuelNorms() {
        return fuelNorms;
    }

    public String getOwnership() {
        return ownership;
    }

    public String getOwnershipDesc() {
        return ownershipDesc;
    }

    public String getFinancierName() {
        return financierName;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public String getSeatCapacity() {
        return seatCapacity;
    }

    public String getRoadTaxPaidUpto() {
        return roadTaxPaidUpto;
    }

    public String getPucUpto() {
        return pucUpto;
    }

    public int getSearchCount() {
        return searchCount;
    }

    public String getUnloadWeight() {
        return unloadWeight;
    }

    public String getBodyTypeDesc() {
        return bodyTypeDesc;
    }

    public String getManufactureMonthYear() {
        return manufactureMonthYear;
    }

    public String getRcStatus() {
        return rcStatus;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public String getAddonServiceUrl1() {
        return addonServiceUrl1;
    }

    public String getAddonServiceUrl2() {
        return addonServiceUrl2;
    }

    public String getAddonServiceUrl3() {
        return addonServiceUrl3;
    }

    public String getAddonServiceUrl4() {
        return addonServiceUrl4;
    }

    public String getAddonServiceUrl5() {
        return addonServiceUrl5;
    }

    public String getAddonInsuranceUrl() {
        return addonInsuranceUrl;
    }

    public boolean isRefreshAllowed() {
        return isRefreshAllowed;
    }

    public long getViewedOn() {
        return viewedOn;
    }

    public List<InsurancePartner> getInsurancePartners() {
        return insurancePartners;
    }

    /**
     * The default image of the vehicle: bike for "bike_models" or a two-wheeler class, otherwise car.
     */
    @DrawableRes
    public int identifyVehicleType() {
        // vehicleType is checked first, so "car_models" gives a car even when vehicleClass names a
        // scooter. equalsIgnoreCase with a null vehicleType simply returns false.
        if ("bike_models".equalsIgnoreCase(vehicleType)) return R.drawable.ic_default_bike;
        // An explicit car type returns here before vehicleClass is read at all.
        if ("car_models".equalsIgnoreCase(vehicleType)) return R.drawable.ic_default_car;
        String vClass = vehicleClass == null ? "" : vehicleClass.toLowerCase(Locale.ENGLISH);
        // Example: "Motor Cycle/Scooter(2WN)" lowercases to "motor cycle/scooter(2wn)", which
        // contains "cycle", so it gets the bike drawable. "Motor Car(LMV)" matches none of the
        // three words and gets the car drawable, as does an empty or null class.
        return vClass.contains("cycle") || vClass.contains("scooter") || vClass.contains("2w")
                ? R.drawable.ic_default_bike : R.drawable.ic_default_car;
    }
}
