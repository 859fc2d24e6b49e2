/*
 * Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet: no version is
 * served). Only the members the concessions code calls. There is no Google Pay on this host:
 * isReadyToPay answers false and loadPaymentData fails, so the Google Pay button never shows.
 */
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData {
    public static final String EXTRA = "com.google.android.gms.wallet.PaymentData";
    private final String mJson;

    private PaymentData(String json) {
        mJson = json;
    }

    public static PaymentData getFromIntent(Intent data) {
        return data == null || !data.hasExtra(EXTRA) ? null : new PaymentData(data.getStringExtra(EXTRA));
    }

    public String toJson() {
        return mJson;
    }
}
