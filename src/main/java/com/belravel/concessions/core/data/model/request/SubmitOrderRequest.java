/*
 * Carries what is needed to submit an order: a payment method ID, a PaymentObject holding the
 * payment payload, and an optional expected cost.
 */
package com.belravel.concessions.core.data.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class SubmitOrderRequest implements Serializable {

    @SerializedName("PaymentMethodID")
    private String paymentMethodID;

    @SerializedName("PaymentObject")
    private com.belravel.concessions.core.data.model.PaymentObject paymentObject;

    /**
     * Null when the two-argument constructor is used; a BigDecimal so the amount stays exact.
     */
    @SerializedName("ExpectedCost")
    private BigDecimal expectedCost;

    public String getPaymentMethodID() {
        return paymentMethodID;
    }

    public com.belravel.concessions.core.data.model.PaymentObject getPaymentObject() {
        return paymentObject;
    }

    public BigDecimal getExpectedCost() {
        return expectedCost;
    }

    public SubmitOrderRequest(String paymentMethodID, com.belravel.concessions.core.data.model.PaymentObject paymentObject) {

        this.paymentMethodID = paymentMethodID;

        this.paymentObject = paymentObject;

    }

    public SubmitOrderRequest(String paymentMethodID, com.belravel.concessions.core.data.model.PaymentObject paymentObject, BigDecimal expectedCost) {

        // Delegates to the two-argument constructor first, then adds the expected cost, so both
        // paths set the payment fields the same way.
        this(paymentMethodID, paymentObject);

        this.expectedCost = expectedCost;

    }
}
