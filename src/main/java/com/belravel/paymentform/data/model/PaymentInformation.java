/*
 * Immutable value the form returns; it is Serializable so that it can be put in the result Intent
 * as an extra.
 */
package com.belravel.paymentform.data.model;

import java.io.Serializable;

/**
 * The card the form collected. Fields the form did not ask for are null (0 for the date).
 */
public class PaymentInformation implements Serializable {
    /**
     * Digits only: the form strips spaces and hyphens before building this.
     */
    private final String cardNumber;
    private final String cardholderName;
    /**
     * When the form asked for the date, the month is 1 to 12 and the year has four digits: 03/27
     * is stored as month 3, year 2027.
     */
    private final int expirationMonth;
    private final int expirationYear;
    private final String cvv;
    private final String postalCode;

    public PaymentInformation(String cardNumber, String cardholderName, int expirationMonth, int expirationYear, String cvv, String postalCode) {
        this.cardNumber = cardNumber;
        this.cardholderName = cardholderName;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.cvv = cvv;
        this.postalCode = postalCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public int getExpirationMonth() {
        return expirationMonth;
    }

    public int getExpirationYear() {
        return expirationYear;
    }

    public String getCVV() {
        return cvv;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
