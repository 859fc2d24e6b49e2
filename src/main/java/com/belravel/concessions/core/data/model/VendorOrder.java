/*
 * Represents one vendor order as read from JSON: identifiers, vendor and venue, subtotal and
 * total, a status message, line items, price breakdowns, discount codes and a list of actions.
 * getAction reduces the action list to its first entry for callers that expect at most one.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class VendorOrder implements Serializable {

    @SerializedName("UUID")
    private String UUID;

    /**
     * A second identifier beside UUID, kept exactly as the JSON gives it.
     */
    @SerializedName("ExternalID")
    private String externalID;

    @SerializedName("Vendor")
    private Vendor vendor;

    @SerializedName("Venue")
    private Venue venue;

    /**
     * Subtotal and total are separate BigDecimal values; nothing in this class computes one from
     * the other.
     */
    @SerializedName("Subtotal")
    private BigDecimal subtotal;

    @SerializedName("Total")
    private BigDecimal total;

    @SerializedName("StatusMessage")
    private String statusMessage;

    @SerializedName("LineItems")
    private List<LineItem> lineItems;

    @SerializedName("PriceBreakdowns")
    private List<PriceBreakdown> priceBreakdowns;

    @SerializedName("DiscountCodes")
    private List<String> discountCodes;

    /**
     * May be null or empty; getAction handles both cases.
     */
    @SerializedName("Actions")
    private List<VendorOrderAction> actions;

    public String getUUID() {
        return UUID;
    }

    public String getExternalID() {
        return externalID;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public Venue getVenue() {
        return venue;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public List<PriceBreakdown> getPriceBreakdowns() {
        return priceBreakdowns;
    }

    public List<String> getDiscountCodes() {
        return discountCodes;
    }

    public List<VendorOrderAction> getActions() {
        return actions;
    }

    /** The single action of an order that offers only one. */

    public VendorOrderAction getAction() {

        // Returns null for a null or empty list, otherwise the first entry; with actions [A, B] it
        // returns A and ignores B.
        return actions == null || actions.isEmpty() ? null : actions.get(0);

    }
}
