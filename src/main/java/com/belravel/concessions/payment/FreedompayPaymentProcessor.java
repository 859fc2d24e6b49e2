/*
 * Presents FreedomPay as a PaymentProcessor. Card management opens PaymentManagementActivity.
 * Checkout shows a CheckoutDialogFragment built with the FREEDOMPAY name, the caller's Order and
 * the activity's analytics Page. The stored-method count comes from the core data manager. The
 * completion passed to retrievePaymentMethod is handed to the dialog, so the payment reaches the
 * caller through that fragment rather than through a return value. One shared instance is created
 * lazily by getInstance.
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

public class FreedompayPaymentProcessor implements PaymentProcessor {
    private static FreedompayPaymentProcessor sInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FreedompayPaymentProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new FreedompayPaymentProcessor();
        }
        return sInstance;
    }
    // Singleton; instances come from getInstance()
    private FreedompayPaymentProcessor() {
    }

    @Override
    public void launchPaymentMethodManagement(Activity activity, int requestCode) {
        // The result comes back to the activity's onActivityResult under the caller's requestCode;
        // nothing in this class reads it.
        activity.startActivityForResult(PaymentManagementActivity.buildIntent(activity), requestCode);
    }

    @Override
    public void retrievePaymentMethod(Activity activity, int requestCode, Order order, RetrieveCompletion completion) {
        try {
            // Activities outside BaseActivity pass a null Page to the dialog.
            Page page = activity instanceof BaseActivity ? ((BaseActivity) activity).getPage() : null;
            CheckoutDialogFragment dialogFragment = CheckoutDialogFragment.newInstance(PaymentMethods.FREEDOMPAY.name(), page, order);
            dialogFragment.setCompletion(completion);
            // Any ClassCastException in this block, such as from an activity that is not an
            // AppCompatActivity, is rethrown as IllegalStateException.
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
        // Errors from the data manager's request pass through map untouched and reach the
        // subscriber.
        return ConcessionsCoreManager.getInstance().getDataManager().getPaymentMethods(PaymentMethods.FREEDOMPAY.name())
                .map(new Function<PaymentMethodsResponse, Integer>() {
                    @Override
                    public Integer apply(PaymentMethodsResponse paymentMethodsResponse) throws Exception {
                        return PaymentUtils.getPaymentMethodsFromPaymentMethodsResponse(paymentMethodsResponse);
                    }
                });
    }

    @Override
    public PaymentMethods getPaymentMethod() {
        return PaymentMethods.FREEDOMPAY;
    }
}
