/*
 * Submits feedback at two levels: an overall rating and notes, plus a list of VendorOrderFeedback
 * entries that each cover one vendor order. Every field has a setter and there is no constructor
 * with arguments, so the request is filled step by step.
 */
package com.belravel.concessions.core.data.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class SubmitOrderFeedbackRequest implements Serializable {

    @SerializedName("Rating")
    private BigDecimal rating;

    @SerializedName("Notes")
    private String notes;

    /**
     * ArrayList, not List, matching the type VendorOrderFeedback uses for its own line items.
     */
    @SerializedName("VendorOrderFeedbacks")
    private java.util.ArrayList<com.belravel.concessions.core.data.model.VendorOrderFeedback> vendorOrderFeedbacks;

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

    public java.util.ArrayList<com.belravel.concessions.core.data.model.VendorOrderFeedback> getVendorOrderFeedbacks() {
        return vendorOrderFeedbacks;
    }

    public void setVendorOrderFeedbacks(java.util.ArrayList<com.belravel.concessions.core.data.model.VendorOrderFeedback> vendorOrderFeedbacks) {
        this.vendorOrderFeedbacks = vendorOrderFeedbacks;
    }
}
