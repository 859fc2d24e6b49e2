/*
 * Pairs a UUID with a free-text value; built through the constructor and sent as a list inside
 * StringCustomizationsRequest.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class StringCustomization implements Serializable {

    @SerializedName("UUID")
    private String UUID;

    @SerializedName("Value")
    private String value;

    public String getUUID() {
        return UUID;
    }

    public String getValue() {
        return value;
    }

    public StringCustomization(String UUID, String value) {

        this.UUID = UUID;

        this.value = value;

    }
}
