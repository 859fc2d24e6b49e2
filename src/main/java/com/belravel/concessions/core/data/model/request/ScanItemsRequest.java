/*
 * Pairs an order UUID with a code string as one request body, both set by the constructor.
 */
package com.belravel.concessions.core.data.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class ScanItemsRequest implements Serializable {

    /**
     * The field is named orderID but maps to the JSON key OrderUUID.
     */
    @SerializedName("OrderUUID")
    private String orderID;

    @SerializedName("Code")
    private String code;

    public String getOrderID() {
        return orderID;
    }

    public String getCode() {
        return code;
    }

    public ScanItemsRequest(String orderID, String code) {

        this.orderID = orderID;

        this.code = code;

    }
}
