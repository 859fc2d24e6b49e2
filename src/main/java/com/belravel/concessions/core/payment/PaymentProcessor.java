package com.belravel.concessions.core.payment;

import android.app.Activity;

import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.PaymentObject;

import io.reactivex.Single;

/**
 * One payment processor: how its stored payment methods are managed, counted, and how a payment is
 * picked for an order.
 */
public interface PaymentProcessor {

    void launchPaymentMethodManagement(Activity activity, int requestCode);

    void retrievePaymentMethod(Activity activity, int requestCode, Order order, RetrieveCompletion completion);

    boolean allowsStoredPaymentMethods();

    Single<Integer> getNumberOfStoredPaymentMethods();

    PaymentMethods getPaymentMethod();

    /**
     * Receives the payment the user picked, ready to be sent with the order.
     */
    interface RetrieveCompletion {
        void retrievedPayment(PaymentObject paymentObject);
    }
}
