/*
 * Carries one key and value pair from JSON, both kept as plain strings with no parsing; it
 * declares no constructor or setters.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class Metadata implements Serializable {

    @SerializedName("Key")
    private String key;

    @SerializedName("Value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
