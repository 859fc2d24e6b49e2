/*
 * Exposes Tappit through PaymentProcessor with checkout only. The checkout dialog is shown for the
 * TAPPIT name, the order and the caller's completion. Card management does nothing, and stored
 * methods are neither allowed nor counted. The count Single completes at once with zero, without
 * any data request.
 */
package com.belravel.concessions.payment;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.payment.PaymentProcessor;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.creditcard.CheckoutDialogFragment;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposables;

public class TappitPaymentProcessor implements PaymentProcessor {

    private static TappitPaymentProcessor instance;

    /**
     * Created lazily on first use and shared by every later caller.
     */
    public static TappitPaymentProcessor getInstance() {
        if (instance == null) {
            instance = new TappitPaymentProcessor();
        }
        return instance;
    }
    // Singleton; instances come from getInstance()
    private TappitPaymentProcessor() {
    }

    /**
     * No activity is started, so the caller never receives a result for requestCode.
     */
    @Override
    public void launchPaymentMethodManagement(Activity activity, int requestCode) {
        /* No-op */
    }

    @Override
    public void retrievePaymentMethod(Activity activity, int requestCode, Order order, RetrieveCompletion completion) {
        try {
            Page page = activity instanceof BaseActivity ? ((BaseActivity) activity).getPage() : null;
            // getPaymentMethod() supplies TAPPIT, so the dialog's processor name and the reported
            // method cannot diverge.
            CheckoutDialogFragment dialogFragment = CheckoutDialogFragment.newInstance(getPaymentMethod().name(), page , order);
            dialogFragment.setCompletion(completion);
            // Requires an AppCompatActivity host; a failing cast is rethrown as
            // IllegalStateException.
            dialogFragment.show(((AppCompatActivity)activity).getSupportFragmentManager(), dialogFragment.getTag());
        } catch (ClassCastException e) {
            throw new IllegalStateException("Activity should implement the OnItemClickListener<PaymentMethod> interface.");
        }
    }

    @Override
    public boolean allowsStoredPaymentMethods() {
        return false;
    }

    @Override
    public Single<Integer> getNumberOfStoredPaymentMethods() {
        // No stored payment methods; always reports zero
        return new Single<Integer>() {
            @Override
            protected void subscribeActual(SingleObserver<? super Integer> observer) {
                // The observer contract needs onSubscribe before onSuccess; Disposables.empty() is
                // enough because there is nothing to cancel.
                observer.onSubscribe(Disposables.empty());
                observer.onSuccess(0);
            }
        };
    }

    @Override
    public PaymentMethods getPaymentMethod() {
        return PaymentMethods.TAPPIT;
    }
}
