package com.belravel.concessions.util;

import com.belravel.concessions.core.data.model.response.PaymentMethodsResponse;

public final class PaymentUtils {

    private PaymentUtils() {}

    /**
     * The number of stored payment methods in the response; none gives 0.
     */
    public static Integer getPaymentMethodsFromPaymentMethodsResponse(PaymentMethodsResponse response) {
        if (response == null || response.getPaymentMethods() == null) return 0;
        return response.getPaymentMethods().size();
    }
}
