/*
 * Shared result of the cart reads, past orders and order detail calls, each answering with a list
 * of orders plus the venue.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class CartResponse implements Serializable {

    @SerializedName("Orders")
    private List<Order> orders;

    @SerializedName("Venue")
    private Venue venue;

    /**
     * Returns the parsed list itself, not a copy, so edits by a caller change this response.
     */
    public List<Order> getOrders() {
        return orders;
    }

    public Venue getVenue() {
        return venue;
    }
}
