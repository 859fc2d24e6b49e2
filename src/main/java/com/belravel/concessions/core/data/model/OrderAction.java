/*
 * Holds one order action read from JSON as a type string and a title string; no setters exist, so
 * both stay as loaded.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class OrderAction implements Serializable {

    @SerializedName("Type")
    private String type;

    @SerializedName("Title")
    private String title;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
