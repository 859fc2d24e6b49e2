/*
 * Connects the FORTRESS payment method to the PaymentProcessor contract through a lazily built
 * single instance. Both the checkout dialog and the stored-method lookup take the method name from
 * getPaymentMethod(), so that name is defined in one place only. Managing saved methods starts
 * PaymentManagementActivity for a result. The stored-method count is the data manager's reply for
 * that name, reduced to an integer by PaymentUtils.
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

public class FortressPaymentProcessor implements PaymentProcessor {

    private static FortressPaymentProcessor sInstance;

    /**
     * The first call creates the instance and each later call returns it; the private constructor
     * rules out any other way to build one.
     */
    public static FortressPaymentProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new FortressPaymentProcessor();
        }
        return sInstance;
    }

    @Override
    public void launchPaymentMethodManagement(Activity activity, int requestCode) {
        Intent intent = PaymentManagementActivity.buildIntent(activity);
        // The result reaches the calling activity's onActivityResult and is identified by
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void retrievePaymentMethod(Activity activity, int requestCode, Order order, RetrieveCompletion completion) {
        try {
            // Only a BaseActivity yields a Page; any other activity leaves it null for the dialog.
            Page page = (activity instanceof BaseActivity) ? ((BaseActivity) activity).getPage() : null;
            CheckoutDialogFragment dialog = CheckoutDialogFragment.newInstance(getPaymentMethod().name(), page, order);
            // The completion is assigned before show so the dialog holds its callback from the
            // start.
            dialog.setCompletion(completion);
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), dialog.getTag());
        } catch (ClassCastException e) {
            // Reached when the activity is not an AppCompatActivity and the cast for the support
            // fragment manager fails.
            throw new IllegalStateException("Activity should implement the OnItemClickListener<PaymentMethod> interface.");
        }
    }

    @Override
    public Single<Integer> getNumberOfStoredPaymentMethods() {
        return ConcessionsCoreManager.getInstance().getDataManager()
                .getPaymentMethods(getPaymentMethod().name())
                .map(new Function<PaymentMethodsResponse, Integer>() {
                    @Override
                    public Integer apply(PaymentMethodsResponse response) throws Exception {
                        // A thrown exception becomes the Single's error instead of a count.
                        return PaymentUtils.getPaymentMethodsFromPaymentMethodsResponse(response);
                    }
                });
    }

    @Override
    public PaymentMethods getPaymentMethod() {
        return PaymentMethods.FORTRESS;
    }

    @Override
    public boolean allowsStoredPaymentMethods() {
        // Fortress always reports that stored payment methods are allowed.
        return true;
    }

    private FortressPaymentProcessor() {
    }
}
