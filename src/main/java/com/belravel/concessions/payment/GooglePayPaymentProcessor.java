package com.belravel.concessions.payment;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.widget.Toast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethod;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.PaymentObject;
import com.belravel.concessions.core.data.model.response.SplitPaymentObject;
import com.belravel.concessions.core.payment.PaymentProcessor;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposables;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Google Pay processor. The generic launch and retrieve methods do nothing here. Checkout runs
 * through launchGooglePayDialog and then handleGooglePayActivityResult.
 */
public class GooglePayPaymentProcessor implements PaymentProcessor {
    private static GooglePayPaymentProcessor sInstance;

    public static GooglePayPaymentProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new GooglePayPaymentProcessor();
        }
        return sInstance;
    }

    // Singleton; instances come from getInstance()
    private GooglePayPaymentProcessor() {
    }

    @Override
    public void launchPaymentMethodManagement(Activity activity, int requestCode) {
        /* No-op */
    }

    @Override
    public void retrievePaymentMethod(Activity activity, int requestCode, Order order, RetrieveCompletion completion) {
        /* No-op; Google Pay goes through launchGooglePayDialog */
    }
    @Override
    public boolean allowsStoredPaymentMethods() {
        return false;
    }

    @Override
    public Single<Integer> getNumberOfStoredPaymentMethods() {
        return new Single<Integer>() {
            @Override
            protected void subscribeActual(SingleObserver<? super Integer> observer) {
                // Stored Google Pay methods are not counted; always report none
                observer.onSubscribe(Disposables.empty());
                observer.onSuccess(0);
            }
        };
    }

    @Override
    public PaymentMethods getPaymentMethod() {
        return PaymentMethods.GOOGLEPAY;
    }


    /**
     * The caller's onActivityResult must send this request code on to
     * handleGooglePayActivityResult.
     */
    public final static int GOOGLE_PAY_REQUEST_CODE = 6623;

    /**
     * Other payments to combine with Google Pay, keyed by the class of the activity that opened the
     * sheet, so that the activity recreated (e.g. on rotation) before the result still finds them. An
     * entry stays until the result for that activity is handled.
     */
    Map<String, Set<Pair<String, PaymentMethod>>> otherPaymentMap = new HashMap<>();

    /**
     * Saves otherPayments before the sheet opens, so the result handler can build a split payment.
     * A second launch from the same activity replaces the earlier set.
     */
    public void launchGooglePayDialog(Activity activity, PaymentDataRequest paymentDataRequest, PaymentsClient client, Set<Pair<String, PaymentMethod>> otherPayments){
        otherPaymentMap.put(activity.getClass().getName(),otherPayments);
        PaymentDataRequest request = paymentDataRequest;
        Task<PaymentData> futurePaymentData = client.loadPaymentData(request);

        // AutoResolveHelper waits for the user to pick a payment method; the result
        // comes back through onActivityResult with GOOGLE_PAY_REQUEST_CODE.
        AutoResolveHelper.resolveTask(futurePaymentData, activity, GOOGLE_PAY_REQUEST_CODE);
    }

    public void handleGooglePayActivityResult(Activity activity, int resultCode, Intent data, PaymentProcessor processor, RetrieveCompletion completion) {
        // Removed before the result code is checked, so cancel and error results also drop the
        // saved set.
        Set<Pair<String, PaymentMethod>> otherPayments = otherPaymentMap.remove(activity.getClass().getName());
        // Only OK, CANCELED and RESULT_ERROR are handled, and any other code does nothing.
        // Completion is called only on RESULT_OK.
        switch (resultCode) {
            case Activity.RESULT_OK:
                PaymentData paymentData = PaymentData.getFromIntent(data);
                String paymentInfo = paymentData.toJson();
                // With no JSON payment data, this returns without calling completion.
                if (paymentInfo == null) {
                    return;
                }
                PaymentObject payment = new PaymentObject(processor.getPaymentMethod().name(), paymentInfo);

                if(otherPayments==null || otherPayments.size() == 0) { // no split payment
                    completion.retrievedPayment(payment);
                } else {
                    // Each other payment is paid up to its balance; the Google Pay part covers the rest (null amount)
                    List<SplitPaymentObject.ItemPaymentObject> itemPayments = new ArrayList<>();
                    // Example: one other payment with balance 10.00 gives [(other, 10.00), (Google
                    // Pay, null)]. The Google Pay item is always added last.
                    for (Pair<String, PaymentMethod> entry : otherPayments) {
                        BigDecimal remaining = entry.second.getBalance();
                        itemPayments.add(new SplitPaymentObject.ItemPaymentObject(new PaymentObject(entry.first, entry.second), remaining));
                    }
                    itemPayments.add(new SplitPaymentObject.ItemPaymentObject(payment, null));
                    SplitPaymentObject splitPaymentObject = new SplitPaymentObject(itemPayments) ;
                    completion.retrievedPayment(new PaymentObject(PaymentMethods.SPLIT.name(), splitPaymentObject));
                }



                break;
            case Activity.RESULT_CANCELED:
                break;
            case AutoResolveHelper.RESULT_ERROR:
                // Shows the status message from the error intent. Completion is not called.
                Status status = AutoResolveHelper.getStatusFromIntent(data);
                Toast.makeText(activity, status.getStatusMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
