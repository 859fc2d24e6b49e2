/*
 * Adapts Skidata to PaymentProcessor with the same flow as the other card processors. It uses a
 * management screen started for a result, a checkout dialog that owns the completion callback, and
 * a stored-method count fetched from the data manager under the SKIDATA name. The caller learns of
 * the payment only when the dialog invokes the completion, not from retrievePaymentMethod itself.
 * getInstance hands out one lazily created instance.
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

public class SkidataPaymentProcessor implements PaymentProcessor {
    private static SkidataPaymentProcessor sInstance;

    /**
     * The first call creates the object; afterwards the stored reference is returned.
     */
    public static SkidataPaymentProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new SkidataPaymentProcessor();
        }
        return sInstance;
    }
    // Singleton; instances come from getInstance()
    private SkidataPaymentProcessor() {
    }

    @Override
    public void launchPaymentMethodManagement(Activity activity, int requestCode) {
        // The started screen's result returns to the caller under requestCode.
        activity.startActivityForResult(PaymentManagementActivity.buildIntent(activity), requestCode);
    }

    @Override
    public void retrievePaymentMethod(Activity activity, int requestCode, Order order, RetrieveCompletion completion) {
        try {
            // A null Page is used when the caller is not a BaseActivity.
            Page page = activity instanceof BaseActivity ? ((BaseActivity) activity).getPage() : null;
            CheckoutDialogFragment dialogFragment = CheckoutDialogFragment.newInstance(PaymentMethods.SKIDATA.name(), page, order);
            dialogFragment.setCompletion(completion);
            // The cast to AppCompatActivity ties this method to AppCompat hosts; a
            // ClassCastException anywhere in the try becomes IllegalStateException.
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
        // The request is keyed by SKIDATA.name(); map turns the response into the Integer the
        // subscriber sees.
        return ConcessionsCoreManager.getInstance().getDataManager().getPaymentMethods(PaymentMethods.SKIDATA.name())
                .map(new Function<PaymentMethodsResponse, Integer>() {
                    @Override
                    public Integer apply(PaymentMethodsResponse paymentMethodsResponse) throws Exception {
                        return PaymentUtils.getPaymentMethodsFromPaymentMethodsResponse(paymentMethodsResponse);
                    }
                });
    }


    @Override
    public PaymentMethods getPaymentMethod() {
        return PaymentMethods.SKIDATA;
    }
}
