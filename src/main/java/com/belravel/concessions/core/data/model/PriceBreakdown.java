/*
 * Holds one named line of an order's price breakdown from JSON, with the price kept as a
 * BigDecimal so amounts stay exact.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class PriceBreakdown implements Serializable {

    @SerializedName("Name")
    private String name;

    @SerializedName("Price")
    private BigDecimal price;

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
