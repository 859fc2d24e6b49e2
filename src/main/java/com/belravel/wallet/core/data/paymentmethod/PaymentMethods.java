/*
 * Wraps a list of payment method strings. A null list becomes an empty one, so getPaymentMethods
 * never returns null.
 */
package com.belravel.wallet.core.data.paymentmethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment methods stored in the user's wallet.
 */
public class PaymentMethods {
    private final List<String> paymentMethods;

    public PaymentMethods(List<String> paymentMethods) {
        this.paymentMethods = paymentMethods == null ? new ArrayList<>() : paymentMethods;
    }

    public List<String> getPaymentMethods() {
        return paymentMethods;
    }
}
