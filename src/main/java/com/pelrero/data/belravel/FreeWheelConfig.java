/*
 * Carries configuration values read from JSON, where each @SerializedName key equals its field
 * name. The class exposes only getters, so values come from a reflective deserializer such as Gson
 * or from Java serialization. The teamInfo field holds a nested TeamInfoConfig object.
 */
package com.pelrero.data.belravel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FreeWheelConfig implements Serializable {
    @SerializedName("adSlotId")
    private String adSlotId;
    /**
     * fallbackId is a Float rather than a float, so a missing or null key leaves it null.
     * getFallbackId() then returns null, which throws if unboxed.
     */
    @SerializedName("fallbackId")
    private Float fallbackId;
    /**
     * A missing isInMarket key leaves the primitive default false, and a missing networkId leaves
     * 0. Absence therefore cannot be told apart from those values.
     */
    @SerializedName("isInMarket")
    private boolean isInMarket;
    @SerializedName("networkId")
    private int networkId;
    @SerializedName("profileId")
    private String profileId;
    @SerializedName("serverUrl")
    private String serverUrl;
    @SerializedName("siteSectionId")
    private String siteSectionId;
    @SerializedName("teamInfo")
    private TeamInfoConfig teamInfo;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("videoAssetId")
    private String videoAssetId;
    @SerializedName("videoAssetIdPrerollDisabled")
    private String videoAssetIdPrerollDisabled;
    @SerializedName("zipcode")
    private String zipcode;

    public String getZipcode() {
        return this.zipcode;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public boolean isInMarket() {
        return this.isInMarket;
    }

    public int getNetworkId() {
        return this.networkId;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public Float getFallbackId() {
        return this.fallbackId;
    }

    public String getSiteSectionId() {
        return this.siteSectionId;
    }

    public String getAdSlotId() {
        return this.adSlotId;
    }

    public String getVideoAssetId() {
        return this.videoAssetId;
    }

    public String getVideoAssetIdPrerollDisabled() {
        return this.videoAssetIdPrerollDisabled;
    }

    public TeamInfoConfig getTeamInfo() {
        return this.teamInfo;
    }

    /**
     * TeamInfoConfig is a non-static inner class, so each instance is tied to an enclosing
     * FreeWheelConfig. Its teamId is a Float and may be null, like fallbackId.
     */
    public class TeamInfoConfig implements Serializable {
        @SerializedName("abbr")
        private String abbr;
        @SerializedName("code")
        private String code;
        @SerializedName("name")
        private String name;
        @SerializedName("teamId")
        private Float teamId;

        public String getCode() {
            return this.code;
        }

        public Float getTeamId() {
            return this.teamId;
        }

        public String getAbbr() {
            return this.abbr;
        }

        public String getName() {
            return this.name;
        }
    }
}
