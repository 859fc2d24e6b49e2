/*
 * Presents Lava as a PaymentProcessor backed by the shared card-management screen and checkout
 * dialog. Each place that needs the processor name derives it from getPaymentMethod(), so the
 * dialog, the stored-method request and the reported method all stay on LAVA together.
 * retrievePaymentMethod only shows the dialog; the chosen payment reaches the caller through the
 * completion the dialog holds. getInstance lazily builds the single shared instance.
 */
package com.belravel.concessions.payment;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.response.PaymentMethodsResponse;
import com.belravel.concessions.core.payment.PaymentProcessor;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.creditcard.CheckoutDialogFragment;
import com.belravel.concessions.ui.creditcard.PaymentManagementActivity;
import com.belravel.concessions.util.PaymentUtils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class LavaPaymentProcessor implements PaymentProcessor {
    private static LavaPaymentProcessor sInstance;

    /**
     * Nothing is built until the first call, after which the same object is returned.
     */
    public static LavaPaymentProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new LavaPaymentProcessor();
        }
        return sInstance;
    }
    // Singleton; instances come from getInstance()
    private LavaPaymentProcessor() {
    }

    @Override
    public void launchPaymentMethodManagement(Activity activity, int requestCode) {
        // requestCode is passed through unchanged so the calling activity can recognise the
        // result.
        activity.startActivityForResult(PaymentManagementActivity.buildIntent(activity), requestCode);
    }

    @Override
    public void retrievePaymentMethod(Activity activity, int requestCode, Order order, RetrieveCompletion completion) {
        try {
            Page page = activity instanceof BaseActivity ? ((BaseActivity) activity).getPage() : null;
            // Example: getPaymentMethod() is LAVA, so the dialog receives the string "LAVA".
            CheckoutDialogFragment dialogFragment = CheckoutDialogFragment.newInstance(getPaymentMethod().name(), page, order);
            dialogFragment.setCompletion(completion);
            // The cast requires an AppCompatActivity; a failing cast surfaces as
            // IllegalStateException from the catch below.
            dialogFragment.show(((AppCompatActivity)activity).getSupportFragmentManager(), dialogFragment.getTag());
        } catch (ClassCastException e) {
            throw new IllegalStateException("Activity should implement the OnItemClickListener<PaymentMethod> interface.");
        }
    }

    @Override
    public boolean allowsStoredPaymentMethods() {
        return true;
    }

    @Override
    public Single<Integer> getNumberOfStoredPaymentMethods() {
        // The Single emits the Integer that PaymentUtils derives from the LAVA response.
        return ConcessionsCoreManager.getInstance().getDataManager().getPaymentMethods(getPaymentMethod().name())
                .map(new Function<PaymentMethodsResponse, Integer>() {
                    @Override
                    public Integer apply(PaymentMethodsResponse paymentMethodsResponse) throws Exception {
                        return PaymentUtils.getPaymentMethodsFromPaymentMethodsResponse(paymentMethodsResponse);
                    }
                });
    }

    @Override
    public PaymentMethods getPaymentMethod() {
        return PaymentMethods.LAVA;
    }
}
