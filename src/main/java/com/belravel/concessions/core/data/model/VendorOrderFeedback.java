/*
 * Collects feedback on one vendor order: the order UUID, a rating, notes and a list of per-item
 * feedback entries. Every field has a setter, so the object is filled step by step and then added
 * to the list in SubmitOrderFeedbackRequest.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class VendorOrderFeedback implements Serializable {

    @SerializedName("VendorOrderUUID")
    private String vendorOrderUUID;

    /** The vendor order this feedback is for. */
    public void setUUID(String UUID) {
        // Writes the same field as setVendorOrderUUID, so the two setters are interchangeable.
        this.vendorOrderUUID = UUID;
    }

    /**
     * BigDecimal with no range enforced by this class.
     */
    @SerializedName("Rating")
    private BigDecimal rating;

    @SerializedName("Notes")
    private String notes;

    /**
     * Declared as ArrayList rather than List, so callers must pass that concrete type.
     */
    @SerializedName("FeedbackLineItems")
    private java.util.ArrayList<FeedbackLineItem> feedbackLineItems;

    public String getVendorOrderUUID() {
        return vendorOrderUUID;
    }

    public void setVendorOrderUUID(String vendorOrderUUID) {
        this.vendorOrderUUID = vendorOrderUUID;
    }

    public BigDecimal getRating() {
        return rating;
    }

    public void setRating(BigDecimal rating) {
        this.rating = rating;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public java.util.ArrayList<FeedbackLineItem> getFeedbackLineItems() {
        return feedbackLineItems;
    }

    public void setFeedbackLineItems(java.util.ArrayList<FeedbackLineItem> feedbackLineItems) {
        this.feedbackLineItems = feedbackLineItems;
    }
}
