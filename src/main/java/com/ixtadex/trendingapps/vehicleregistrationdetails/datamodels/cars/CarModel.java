/*
 * Describes one car model with its brand, price, pictures, colours and variants. The two flags,
 * the image array and the lists are exposed only through getters, which return the held arrays and
 * lists themselves, so changes made through them reach this object.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars;

import java.io.Serializable;
import java.util.List;

public class CarModel implements Serializable {
    private int id;
    private int brandId;
    private String brandName;
    private String carModelName;
    private String slug;
    /**
     * The price is kept as a string, so no arithmetic or formatting happens here.
     */
    private String exShowroomPrice;
    private String image;
    private CarBrand carBrand;
    private boolean isBS6Compliant;
    private boolean isDiscontinued;
    /**
     * images holds a picture list, while image holds the single summary picture; both can be set
     * at once.
     */
    private String[] images;
    private List<CarColor> colors;
    private List<CarVariant> variants;

    /**
     * Takes only the seven summary fields. carBrand, images, colors and variants stay null and
     * both flags stay false for a model built this way.
     */
    public CarModel(int id, int brandId, String brandName, String carModelName,
            String slug, String exShowroomPrice, String image) {
        this.id = id;
        this.brandId = brandId;
        this.brandName = brandName;
        this.carModelName = carModelName;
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

    public String getCarModelName() {
        return carModelName;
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

    public CarBrand getCarBrand() {
        return carBrand;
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

    public List<CarColor> getColors() {
        return colors;
    }

    public List<CarVariant> getVariants() {
        return variants;
    }
}
