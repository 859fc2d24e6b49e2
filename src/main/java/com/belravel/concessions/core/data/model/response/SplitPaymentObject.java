/*
 * Built by client code rather than parsed: a list of payments, each paired with an amount, whose
 * annotations give the JSON keys Payments, Payment and Amount.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class SplitPaymentObject implements Serializable {

    @SerializedName("Payments")
    private List<ItemPaymentObject> payments;

    public List<ItemPaymentObject> getPayments() {
        return payments;
    }

    /**
     * Stores the caller's list as given, with no copy, so later changes to that list show up here;
     * a null list stays null.
     */
    public SplitPaymentObject(List<ItemPaymentObject> payments) {

        this.payments = payments;

    }

    public static class ItemPaymentObject implements Serializable {

        @SerializedName("Payment")
        private com.belravel.concessions.core.data.model.PaymentObject payment;

        /**
         * BigDecimal keeps amounts exact, so 0.10 plus 0.20 sums to exactly 0.30, which a double
         * would not give.
         */
        @SerializedName("Amount")
        private BigDecimal amount;

        public com.belravel.concessions.core.data.model.PaymentObject getPayment() {
            return payment;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        /** A null amount pays whatever the other payments leave. */

        public ItemPaymentObject(com.belravel.concessions.core.data.model.PaymentObject payment, BigDecimal amount) {

            this.payment = payment;

            this.amount = amount;

        }
    }
}
