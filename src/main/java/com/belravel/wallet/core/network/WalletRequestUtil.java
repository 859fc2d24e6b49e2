package com.belravel.wallet.core.network;

import com.belravel.wallet.core.data.paymentmethod.PaymentMethods;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Requests to the wallet service. The wallet service is not part of this host: it holds no
 * payment methods, so the list it answers is empty.
 */
public final class WalletRequestUtil {

    public static final Companion Companion = new Companion();

    private WalletRequestUtil() {}

    public static final class Companion {
        private Companion() {}

        /** A suspend function as Java sees it: the result goes to the continuation. */
        public Object getPaymentMethods(String serviceId, Continuation<Object> continuation) {
            PaymentMethods result = new PaymentMethods(null);
            continuation.resumeWith(result);
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
    }
}
