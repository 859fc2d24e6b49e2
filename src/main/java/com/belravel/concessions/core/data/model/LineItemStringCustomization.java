/*
 * One text customization on a line item: a UUID, a name and a value, each null when its JSON key
 * is absent.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class LineItemStringCustomization implements Serializable {

    @SerializedName("UUID")
    private String UUID;

    @SerializedName("Name")
    private String name;

    @SerializedName("Value")
    private String value;

    public String getUUID() {
        return UUID;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
