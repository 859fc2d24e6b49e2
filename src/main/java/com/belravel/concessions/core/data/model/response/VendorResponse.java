/*
 * Shared by vendors/{vendorID} and vendors/default, pairing one vendor with its venue; either part
 * is null if its key is missing.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class VendorResponse implements Serializable {

    @SerializedName("Vendor")
    private Vendor vendor;

    @SerializedName("Venue")
    private Venue venue;

    public Vendor getVendor() {
        return vendor;
    }

    public Venue getVenue() {
        return venue;
    }
}
