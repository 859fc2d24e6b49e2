/*
 * Gson fills each field from its capitalised JSON key and leaves it null when that key is absent.
 * The getters hand the values back unchanged, and nothing here checks that the URLs are well
 * formed.
 */
package com.belravel.loyalty.model.achievement;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The display part of an achievement, carried as a JSON string in its "ExtraData". */
public class AchievementExtraData implements Serializable {
    @SerializedName("Title") private String title;
    @SerializedName("Description") private String description;
    @SerializedName("ImageUrl") private String imageUrl;
    @SerializedName("LogoUrl") private String logoUrl;
    /**
     * The JSON key "ClickUrl" maps to the field spelled clickURL.
     */
    @SerializedName("ClickUrl") private String clickURL;

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getImageUrl() { return imageUrl; }
    public String getLogoUrl() { return logoUrl; }
    public String getClickURL() { return clickURL; }
}
