/*
 * Wraps one payment for an order as a type name plus one of three payloads: a stored payment
 * method, raw processor data, or a split payment. Each constructor sets the type and one payload
 * and leaves the other two null. The two static helpers build the YNZWALLET and TAPPIT forms,
 * using the enum constant names as type strings.
 */
package com.belravel.concessions.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class PaymentObject implements Serializable {

    @SerializedName("PaymentType")
    private String type;

    @SerializedName("PaymentMethod")
    private PaymentMethod paymentMethod;

    @SerializedName("PaymentData")
    private String paymentData;

    /**
     * Split payment type comes from the response package, so it is written with its full name
     * here.
     */
    @SerializedName("SplitPayment")
    private com.belravel.concessions.core.data.model.response.SplitPaymentObject splitPayment;

    public String getType() {
        return type;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public com.belravel.concessions.core.data.model.response.SplitPaymentObject getSplitPayment() {
        return splitPayment;
    }

    /**
     * Leaves paymentData and splitPayment null.
     */
    public PaymentObject(String type, PaymentMethod paymentMethod) {

        this.type = type;

        this.paymentMethod = paymentMethod;

    }

    /** A processor's own payment data, such as a Google Pay token JSON. */

    public PaymentObject(String type, String paymentData) {

        this.type = type;

        this.paymentData = paymentData;

    }

    /**
     * Leaves paymentMethod and paymentData null.
     */
    public PaymentObject(String type, com.belravel.concessions.core.data.model.response.SplitPaymentObject splitPayment) {

        this.type = type;

        this.splitPayment = splitPayment;

    }

    /**
     * Type is the enum name YNZWALLET and the token travels as paymentData.
     */
    public static PaymentObject fromYNZWalletToken(String token) {

        return new PaymentObject(PaymentMethods.YNZWALLET.name(), token);

    }

    /** Tappit pays from the user's wristband account, so no payment data goes with it. */

    public static PaymentObject useTappitPayment() {

        // The String cast picks the paymentData constructor; a bare null would match more than one
        // constructor and not compile.
        return new PaymentObject(PaymentMethods.TAPPIT.name(), (String) null);

    }
}
