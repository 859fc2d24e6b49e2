/*
 * Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet: no version is
 * served). Only the members the concessions code calls. There is no Google Pay on this host:
 * isReadyToPay answers false and loadPaymentData fails, so the Google Pay button never shows.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private final int mEnvironment;

    PaymentsClient(int environment) {
        mEnvironment = environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(false);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(new IllegalStateException("Google Pay is not available"));
    }
}
