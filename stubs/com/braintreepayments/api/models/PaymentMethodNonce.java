/* Stand-in for Braintree v3's PaymentMethodNonce (see BraintreeFragment). */
package com.braintreepayments.api.models;

public class PaymentMethodNonce {
    private final String mNonce;

    public PaymentMethodNonce(String nonce) {
        mNonce = nonce;
    }

    public String getNonce() {
        return mNonce;
    }
}
