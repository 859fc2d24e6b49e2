/*
 * Mutable holder with no defaults: the total and the breakdown list stay null until set, and the
 * list is stored as passed, so later changes to it show through.
 */
package com.belravel.wallet.core.data.googlepay;

import java.math.BigDecimal;
import java.util.List;

/** What the wallet's payment sheet shows: the total and its breakdown. */
public class PaymentSummaryObject {
    private BigDecimal totalAmount;
    private List<PaymentBreakdown> paymentBreakDowns;

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<PaymentBreakdown> getPaymentBreakDowns() {
        return paymentBreakDowns;
    }

    public void setPaymentBreakDowns(List<PaymentBreakdown> paymentBreakDowns) {
        this.paymentBreakDowns = paymentBreakDowns;
    }
}
