/*
 * Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet: no version is
 * served). Only the members the concessions code calls. There is no Google Pay on this host:
 * isReadyToPay answers false and loadPaymentData fails, so the Google Pay button never shows.
 */
package com.google.android.gms.wallet;

public class IsReadyToPayRequest {
    private final String mJson;

    private IsReadyToPayRequest(String json) {
        mJson = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return mJson;
    }
}
