/*
 * An image ad placed among rows, filled by Gson. When "Position" is absent, the int stays 0 rather
 * than null.
 */
package com.belravel.concessions.ads.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class InlineAd implements Serializable {

    @SerializedName("Position")
    private int position;

    @SerializedName("ImageURL")
    private String imageURL;

    @SerializedName("ClickthroughURL")
    private String clickthroughURL;

    public int getPosition() {
        return position;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getClickthroughURL() {
        return clickthroughURL;
    }
}
