/*
 * Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet: no version is
 * served). Only the members the concessions code calls. There is no Google Pay on this host:
 * isReadyToPay answers false and loadPaymentData fails, so the Google Pay button never shows.
 */
package com.google.android.gms.wallet;

public class PaymentDataRequest {
    private final String mJson;

    private PaymentDataRequest(String json) {
        mJson = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return mJson;
    }
}
