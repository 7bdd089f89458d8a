/*
 * Describes one bike model with its brand, price, pictures, colours and variants. The two flags,
 * the image array and the lists are exposed only through getters, which return the held arrays and
 * lists themselves, so changes made through them reach this object.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes;

import java.io.Serializable;
import java.util.List;

public class BikeModel implements Serializable {
    private int id;
    private int brandId;
    private String brandName;
    private String bikeModelName;
    private String slug;
    /**
     * The price is kept as a string, so no arithmetic or formatting happens here.
     */
    private String exShowroomPrice;
    private String image;
    private BikeBrand bikeBrand;
    private boolean isBS6Compliant;
    private boolean isDiscontinued;
    /**
     * images holds a picture list, while image holds the single summary picture; both can be set
     * at once.
     */
    private String[] images;
    private List<BikeColor> colors;
    private List<BikeVariant> variants;

    /**
     * Takes only the seven summary fields. bikeBrand, images, colors and variants stay null and
     * both flags stay false for a model built this way.
     */
    public BikeModel(int id, int brandId, String brandName, String bikeModelName,
            String slug, String exShowroomPrice, String image) {
        this.id = id;
        this.brandId = brandId;
        this.brandName = brandName;
        this.bikeModelName = bikeModelName;
        this.slug = slug;
        this.exShowroomPrice = exShowroomPrice;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBikeModelName() {
        return bikeModelName;
    }

    public String getSlug() {
        return slug;
    }

    public String getExShowroomPrice() {
        return exShowroomPrice;
    }

    public String getImage() {
        return image;
    }

    public BikeBrand getBikeBrand() {
        return bikeBrand;
    }

    public boolean isBS6Compliant() {
        return isBS6Compliant;
    }

    public boolean isDiscontinued() {
        return isDiscontinued;
    }

    public String[] getImages() {
        return images;
    }

    public List<BikeColor> getColors() {
        return colors;
    }

    public List<BikeVariant> getVariants() {
        return variants;
    }
}
