/*
 * An image ad and the link it opens, both filled by Gson. An empty image URL makes the ad views
 * hide instead of showing.
 */
package com.belravel.concessions.ads.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class BannerAd implements Serializable {

    @SerializedName("ImageURL")
    private String imageURL;

    @SerializedName("ClickthroughURL")
    private String clickthroughURL;

    public String getImageURL() {
        return imageURL;
    }

    public String getClickthroughURL() {
        return clickthroughURL;
    }
}
