/*
 * Describes one vendor from JSON with its UUID, name, location, image link, description and a list
 * of categories.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class Vendor implements Serializable {

    @SerializedName("UUID")
    private String UUID;

    @SerializedName("Name")
    private String name;

    /**
     * A plain string, not a Location object, so it carries no UUID or child locations.
     */
    @SerializedName("Location")
    private String location;

    @SerializedName("ImageURL")
    private String imageURL;

    @SerializedName("Description")
    private String description;

    /**
     * Null when the JSON has no Categories key.
     */
    @SerializedName("Categories")
    private List<Category> categories;

    public String getUUID() {
        return UUID;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getDescription() {
        return description;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
