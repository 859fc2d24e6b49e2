/*
 * Sends a list of discount code strings under the key DiscountCodes, the same key VendorOrder
 * reads; the list is kept exactly as passed.
 */
package com.belravel.concessions.core.data.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class DiscountCodesRequest implements Serializable {

    @SerializedName("DiscountCodes")
    private List<String> discountCodes;

    public List<String> getDiscountCodes() {
        return discountCodes;
    }

    public DiscountCodesRequest(List<String> discountCodes) {

        this.discountCodes = discountCodes;

    }
}
