/*
 * Describes one system read from JSON: its UUID, name, a list of type strings and a nested
 * parameters object. The parameters hold two subtitle groups, one for location and one for phone
 * number, each with a single subtitle string. Inside this package the simple name System refers to
 * this class, so java.lang.System must be written in full here.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class System implements Serializable {

    @SerializedName("UUID")
    private String UUID;

    @SerializedName("Name")
    private String name;

    @SerializedName("Types")
    private List<String> types;

    @SerializedName("Parameters")
    private Parameters parameters;

    public String getUUID() {
        return UUID;
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }

    public Parameters getParameters() {
        return parameters;
    }

    /**
     * Either subtitle group is null when the JSON leaves its key out.
     */
    public static class Parameters implements Serializable {

        @SerializedName("LocationSystemParameters")
        private SubtitleParameters locationSystemParameters;

        @SerializedName("PhoneNumberParameters")
        private SubtitleParameters phoneNumberParameters;

        public SubtitleParameters getLocationSystemParameters() {
            return locationSystemParameters;
        }

        public SubtitleParameters getPhoneNumberParameters() {
            return phoneNumberParameters;
        }
    }

    /**
     * Shared by both parameter slots, so the two differ only in their JSON key.
     */
    public static class SubtitleParameters implements Serializable {

        @SerializedName("Subtitle")
        private String subtitle;

        public String getSubtitle() {
            return subtitle;
        }
    }
}
