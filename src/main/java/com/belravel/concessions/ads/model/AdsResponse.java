/*
 * Holds one ad response as Gson reads it, keyed by names like "FullPageAd" and "InlineAds". Any
 * key absent from the JSON leaves its field null, and the ad views' render methods treat a null ad
 * as no ad. Both sponsor bars reuse the BannerAd shape.
 */
package com.belravel.concessions.ads.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class AdsResponse implements Serializable {

    @SerializedName("FullPageAd")
    private FullPageAd fullPageAd;

    @SerializedName("BannerAd")
    private BannerAd bannerAd;

    @SerializedName("SponsorBarTop")
    private BannerAd sponsorBarTop;

    @SerializedName("SponsorBarBottom")
    private BannerAd sponsorBarBottom;

    @SerializedName("InlineAds")
    private List<InlineAd> inlineAds;

    public FullPageAd getFullPageAd() {
        return fullPageAd;
    }

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    public BannerAd getSponsorBarTop() {
        return sponsorBarTop;
    }

    public BannerAd getSponsorBarBottom() {
        return sponsorBarBottom;
    }

    public List<InlineAd> getInlineAds() {
        return inlineAds;
    }
}
