/*
 * Connects the Appetize payment method to the shared PaymentProcessor flow through one lazily
 * created instance. Managing saved methods opens PaymentManagementActivity for a result. Choosing
 * a method for an order shows a CheckoutDialogFragment keyed by the APPETIZE name. The
 * stored-method count comes from the data manager's payment-method request for that same name,
 * which PaymentUtils reduces to an integer.
 */
package com.belravel.concessions.payment;

import android.app.Activity;
import android.content.Intent;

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

public class AppetizePaymentProcessor implements PaymentProcessor {

    private static AppetizePaymentProcessor sInstance;

    /**
     * Builds the instance on the first call and returns that one on every later call. The private
     * constructor leaves this as the only way to get one.
     */
    public static AppetizePaymentProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new AppetizePaymentProcessor();
        }
        return sInstance;
    }


    @Override
    public void launchPaymentMethodManagement(Activity activity, int requestCode) {
        Intent intent = PaymentManagementActivity.buildIntent(activity);
        // The outcome comes back to this activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void retrievePaymentMethod(Activity activity, int requestCode, Order order, RetrieveCompletion completion) {
        try {
            // Only a BaseActivity can supply a Page; any other activity hands null to the dialog.
            Page page = (activity instanceof BaseActivity) ? ((BaseActivity) activity).getPage() : null;
            CheckoutDialogFragment dialog = CheckoutDialogFragment.newInstance(PaymentMethods.APPETIZE.name(), page, order);
            // The completion is attached before show, so the dialog already holds the callback
            // when it reports back.
            dialog.setCompletion(completion);
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), dialog.getTag());
        } catch (ClassCastException e) {
            throw new IllegalStateException("Activity should implement the OnItemClickListener<PaymentMethod> interface.");
        }
    }

    @Override
    public PaymentMethods getPaymentMethod() {
        return PaymentMethods.APPETIZE;
    }

    @Override
    public Single<Integer> getNumberOfStoredPaymentMethods() {
        return ConcessionsCoreManager.getInstance().getDataManager()
                .getPaymentMethods(PaymentMethods.APPETIZE.name())
                .map(new Function<PaymentMethodsResponse, Integer>() {
                    @Override
                    public Integer apply(PaymentMethodsResponse response) throws Exception {
                        // If this throws, subscribers receive the Single's error instead of a
                        // count.
                        return PaymentUtils.getPaymentMethodsFromPaymentMethodsResponse(response);
                    }
                });
    }

    @Override
    public boolean allowsStoredPaymentMethods() {
        return true;
    }

    private AppetizePaymentProcessor() {
    }
}
