/*
 * Connects SHIFT4 to the app's PaymentProcessor contract. Card management and checkout reuse the
 * common PaymentManagementActivity and CheckoutDialogFragment. The dialog receives the SHIFT4
 * name, the order, the activity's Page when there is one, and the caller's completion. The
 * stored-method count is a Single mapped from the core data manager's SHIFT4 payment-method
 * response, and stored methods are reported as allowed.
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

public class SHIFT4PaymentProcessor implements PaymentProcessor {
    private static SHIFT4PaymentProcessor sInstance;

    /**
     * Builds the instance lazily on the first call; every later call returns the same one.
     */
    public static SHIFT4PaymentProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new SHIFT4PaymentProcessor();
        }
        return sInstance;
    }
    // Singleton; instances come from getInstance()
    private SHIFT4PaymentProcessor() {
    }

    @Override
    public void launchPaymentMethodManagement(Activity activity, int requestCode) {
        activity.startActivityForResult(PaymentManagementActivity.buildIntent(activity), requestCode);
    }

    @Override
    public void retrievePaymentMethod(Activity activity, int requestCode, Order order, RetrieveCompletion completion) {
        try {
            // Only a BaseActivity can supply a Page; for any other activity null is passed to the
            // dialog.
            Page page = activity instanceof BaseActivity ? ((BaseActivity) activity).getPage() : null;
            CheckoutDialogFragment dialogFragment = CheckoutDialogFragment.newInstance(PaymentMethods.SHIFT4.name(), page, order);
            dialogFragment.setCompletion(completion);
            // show needs the support FragmentManager, so the activity has to be an
            // AppCompatActivity; otherwise the ClassCastException becomes IllegalStateException.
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
        // Nothing is counted here; the Integer is whatever PaymentUtils returns for the response,
        // and request errors reach the subscriber unchanged.
        return ConcessionsCoreManager.getInstance().getDataManager().getPaymentMethods(PaymentMethods.SHIFT4.name())
                .map(new Function<PaymentMethodsResponse, Integer>() {
                    @Override
                    public Integer apply(PaymentMethodsResponse paymentMethodsResponse) throws Exception {
                        return PaymentUtils.getPaymentMethodsFromPaymentMethodsResponse(paymentMethodsResponse);
                    }
                });
    }

    @Override
    public PaymentMethods getPaymentMethod() {
        return PaymentMethods.SHIFT4;
    }
}
