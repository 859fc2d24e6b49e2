/*
 * Describes one product read from JSON with its UUID, name, description, image link and price;
 * there are only getters, so values stay as loaded.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class Product implements Serializable {

    @SerializedName("UUID")
    private String UUID;

    @SerializedName("Name")
    private String name;

    @SerializedName("Description")
    private String description;

    @SerializedName("ImageURL")
    private String imageURL;

    /**
     * BigDecimal avoids rounding error on money; null if the JSON has no Price key.
     */
    @SerializedName("Price")
    private BigDecimal price;

    public String getUUID() {
        return UUID;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
