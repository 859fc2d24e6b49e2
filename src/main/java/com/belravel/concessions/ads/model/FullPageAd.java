/*
 * A full-page ad: whether it is a web page or a web ad, how its image fits, and its image, web and
 * clickthrough URLs, all filled by Gson.
 */
package com.belravel.concessions.ads.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class FullPageAd implements Serializable {

    @SerializedName("Type")
    private Type type;

    @SerializedName("FullPageFitType")
    private FitType fullPageFitType;

    @SerializedName("ImageURL")
    private String imageURL;

    @SerializedName("WebAdURL")
    private String webAdURL;

    @SerializedName("ClickthroughURL")
    private String clickthroughURL;

    public Type getType() {
        return type;
    }

    public FitType getFullPageFitType() {
        return fullPageFitType;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getWebAdURL() {
        return webAdURL;
    }

    public String getClickthroughURL() {
        return clickthroughURL;
    }

    /**
     * Gson matches these constants by name, so the JSON must carry "WEBPAGE" or "WEB_AD". A name
     * that matches neither leaves the field null under Gson's default enum handling.
     */
    public enum Type {WEBPAGE, WEB_AD}

    public enum FitType {FIT, FILL}
}
