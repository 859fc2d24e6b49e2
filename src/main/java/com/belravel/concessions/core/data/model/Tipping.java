/*
 * Holds tip choices from JSON: a title and a list of percentages as BigDecimal values, kept in
 * JSON array order.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class Tipping implements Serializable {

    @SerializedName("Title")
    private String title;

    @SerializedName("Percentages")
    private List<BigDecimal> percentages;

    public String getTitle() {
        return title;
    }

    public List<BigDecimal> getPercentages() {
        return percentages;
    }
}
