/*
 * Carries one line item's rating and notes for order feedback. Identity rests on the line item
 * UUID alone, so hash-based collections keep at most one entry per line item.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class FeedbackLineItem implements Serializable {

    @SerializedName("LineItemUUID")
    private String lineItemUUID;

    @SerializedName("Rating")
    private BigDecimal rating;

    @SerializedName("Notes")
    private String notes;

    public String getLineItemUUID() {
        return lineItemUUID;
    }

    public BigDecimal getRating() {
        return rating;
    }

    public String getNotes() {
        return notes;
    }

    public FeedbackLineItem(String lineItemUUID, BigDecimal rating, String notes) {

        this.lineItemUUID = lineItemUUID;

        this.rating = rating;

        this.notes = notes;

    }

    /** One rating per line item: feedback for the same line item is equal. */
    @Override
    public boolean equals(Object o) {
        // Rating and notes are ignored. A HashSet already holding feedback for a UUID rejects a
        // second entry with a new rating, and two items with null UUIDs are equal.
        return o instanceof FeedbackLineItem && java.util.Objects.equals(lineItemUUID, ((FeedbackLineItem) o).lineItemUUID);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(lineItemUUID);
    }
}
