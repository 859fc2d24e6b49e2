/*
 * Maps a processor name string to its PaymentProcessor. Factory.getPaymentProcessor compares the
 * argument with the name() of each PaymentMethods constant in turn and returns that processor's
 * shared instance, so repeated lookups of one name yield the same object. Enum names are distinct,
 * so at most one branch can match and the order of the checks does not change the result.
 */
package com.belravel.concessions.payment;

import static com.belravel.concessions.core.data.model.PaymentMethods.*;

import android.app.Activity;

import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.payment.PaymentProcessor;

import io.reactivex.Single;

public class PaymentManager {

    public static class Factory {

        public static PaymentProcessor getPaymentProcessor(String paymentProcessor) {
            // Matching is exact and case-sensitive: "lava" matches nothing, while "LAVA" returns
            // LavaPaymentProcessor. A null argument matches no branch, since name().equals(null)
            // is false.
            if (BRAINTREE.name().equals(paymentProcessor))
                return BraintreePaymentProcessor.getInstance();
            if (FREEDOMPAY.name().equals(paymentProcessor))
                return FreedompayPaymentProcessor.getInstance();
            if (AUTHORIZEDOTNET.name().equals(paymentProcessor))
                return AuthorizeNETPaymentProcessor.getInstance();
            if (BAMBORA.name().equals(paymentProcessor))
                return BamboraPaymentProcessor.getInstance();
            if (APPETIZE.name().equals(paymentProcessor))
                return AppetizePaymentProcessor.getInstance();
            if (SHIFT4.name().equals(paymentProcessor))
                return SHIFT4PaymentProcessor.getInstance();
            if (BYPASS.name().equals(paymentProcessor))
                return BypassPaymentProcessor.getInstance();
            if (SKIDATA.name().equals(paymentProcessor))
                return SkidataPaymentProcessor.getInstance();
            if (UCOM.name().equals(paymentProcessor))
                return UComPaymentProcessor.getInstance();
            if (FORTRESS.name().equals(paymentProcessor))
                return FortressPaymentProcessor.getInstance();
            if (LAVA.name().equals(paymentProcessor))
                return LavaPaymentProcessor.getInstance();
            if (GOOGLEPAY.name().equals(paymentProcessor))
                return GooglePayPaymentProcessor.getInstance();
            if (YNZWALLET.name().equals(paymentProcessor))
                return YNZWalletPaymentProcessor.getInstance();
            if (TAPPIT.name().equals(paymentProcessor))
                return TappitPaymentProcessor.getInstance();
            // Unknown or null names get a new, unshared placeholder on each call; its actions do
            // nothing and it allows no stored methods.
            return new PaymentProcessor() {
                @Override
                public void launchPaymentMethodManagement(Activity activity, int requestCode) {

                }

                @Override
                public void retrievePaymentMethod(Activity activity, int requestCode, Order order, RetrieveCompletion completion) {

                }

                @Override
                public boolean allowsStoredPaymentMethods() {
                    return false;
                }

                @Override
                public Single<Integer> getNumberOfStoredPaymentMethods() {
                    // Returns null rather than a Single, so a caller subscribing to this
                    // placeholder needs its own null check.
                    return null;
                }

                @Override
                public PaymentMethods getPaymentMethod() {
                    // This is null too, so calling name() on the result would throw
                    // NullPointerException.
                    return null;
                }
            };
        }
    }

}
