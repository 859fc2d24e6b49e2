/*
 * Result of the vendors list call: all vendors, the categories offered for filtering them, and the
 * venue.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class VendorsResponse implements Serializable {

    @SerializedName("Vendors")
    private List<Vendor> vendors;

    /**
     * Lists keep JSON array order and are null, not empty, when their key is absent.
     */
    @SerializedName("FilterCategories")
    private List<Category> filterCategories;

    @SerializedName("Venue")
    private Venue venue;

    public List<Vendor> getVendors() {
        return vendors;
    }

    public List<Category> getFilterCategories() {
        return filterCategories;
    }

    public Venue getVenue() {
        return venue;
    }
}
