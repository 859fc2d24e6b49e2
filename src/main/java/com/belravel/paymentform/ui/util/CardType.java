/*
 * fromCardNumber tests prefixes in order and returns the first match: 2221… is MasterCard, 6011…
 * is Discover, and 50… or null is Unknown.
 */
package com.belravel.paymentform.ui.util;

/**
 * Card brands told apart by the number's leading digits.
 */
public enum CardType {
    Visa, MasterCard, AMEX, Discover, Unknown;

    public static CardType fromCardNumber(String number) {
        if (number == null) return Unknown;
        if (number.startsWith("4")) return Visa;
        if (number.matches("^(5[1-5]|2[2-7]).*")) return MasterCard;
        if (number.matches("^3[47].*")) return AMEX;
        if (number.matches("^(6011|65|64[4-9]).*")) return Discover;
        return Unknown;
    }
}
