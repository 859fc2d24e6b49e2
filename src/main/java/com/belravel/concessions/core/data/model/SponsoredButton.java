/*
 * Holds a sponsored button's identifier, name, description and image link as read from JSON, with
 * getters only.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class SponsoredButton implements Serializable {

    @SerializedName("Identifier")
    private String identifier;

    @SerializedName("Name")
    private String name;

    @SerializedName("Description")
    private String description;

    @SerializedName("ImageURL")
    private String imageURL;

    /**
     * Stays false when the JSON has no UseLargeLogo key, since a primitive boolean cannot be null.
     */
    @SerializedName("UseLargeLogo")
    private boolean useLargeLogo;

    public String getIdentifier() {
        return identifier;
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

    public boolean isUseLargeLogo() {
        return useLargeLogo;
    }
}
