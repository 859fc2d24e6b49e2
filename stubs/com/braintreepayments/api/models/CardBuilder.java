/* Stand-in for Braintree v3's CardBuilder (see BraintreeFragment). */
package com.braintreepayments.api.models;

/**
 * Holds only the number and expiry, without the real builder's cvv, postal code or cardholder
 * name.
 */
public class CardBuilder {
    private String mCardNumber;
    private String mExpirationMonth;
    private String mExpirationYear;

    public CardBuilder cardNumber(String cardNumber) {
        mCardNumber = cardNumber;
        return this;
    }

    public CardBuilder expirationMonth(String expirationMonth) {
        mExpirationMonth = expirationMonth;
        return this;
    }

    public CardBuilder expirationYear(String expirationYear) {
        mExpirationYear = expirationYear;
        return this;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getExpirationMonth() {
        return mExpirationMonth;
    }

    public String getExpirationYear() {
        return mExpirationYear;
    }
}
