/*
 * Implements the YNZWALLET payment method by handing off to the wallet SDK. Every operation first
 * fetches wallet client info through executeWithClientInfo, which does the request on an IO thread
 * and runs the given operation on the main thread with the returned service id. That id is used to
 * launch the SDK's management flow or its payment flow, the latter with a payment summary built
 * from the order's totals and breakdowns. It is also used to count the wallet's payment methods
 * through a coroutine-based request wrapped in an RxJava Single. Callers reach the processor
 * through a lazily created single instance.
 */
package com.belravel.concessions.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentObject;
import com.belravel.concessions.core.data.model.PriceBreakdown;
import com.belravel.concessions.core.data.model.VendorOrder;
import com.belravel.concessions.core.data.model.response.YNZWalletClientInfoResponse;
import com.belravel.concessions.core.payment.PaymentProcessor;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.wallet.core.data.googlepay.PaymentBreakdown;
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject;
import com.belravel.wallet.core.data.paymentmethod.PaymentMethods;
import com.belravel.wallet.core.network.WalletRequestUtil;
import com.belravel.wallet.ui.WalletSDKManager;
import com.belravel.wallet.ui.util.OnActionCompleteListener;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class YNZWalletPaymentProcessor implements PaymentProcessor
{

    @Override
    public void launchPaymentMethodManagement(final Activity activity, final int requestCode)
    {
        // With no order, the client info request is made with a null UUID.
        executeWithClientInfo(activity, null, new WalletClientInfoOperation()
        {
            @Override
            public void execute(YNZWalletClientInfoResponse response)
            {
                WalletSDKManager.getInstance().launchExternalManagementFlow(activity, response.getServiceId(), requestCode);
            }
        });
    }

    @Override
    public void retrievePaymentMethod(final Activity activity, final int requestCode, final Order order,
                                      final RetrieveCompletion completion)
    {
        executeWithClientInfo(activity, order, new WalletClientInfoOperation()
        {
            @Override
            public void execute(YNZWalletClientInfoResponse response)
            {
                // The charged total is the order total plus the tip when one is set; a total of
                // 20.00 with a tip of 3.00 gives 23.00.
                BigDecimal totalAmount = order.getTotal();
                if (order.getCurrentTipAmount() != null)
                    totalAmount = totalAmount.add(order.getCurrentTipAmount());

                PaymentSummaryObject paymentSummaryObject = new PaymentSummaryObject();
                paymentSummaryObject.setTotalAmount(totalAmount);
                List<PaymentBreakdown> breakdowns = new ArrayList<>();
                // The subtotal is always the first line of the summary.
                breakdowns.add(createBreakdown("Subtotal", order.getSubtotal()));

                // Breakdowns that share a name across vendors are merged into one line, kept in
                // the order of first appearance. Vendor A "Tax" 1.50 and vendor B "Tax" 0.75 give
                // a single "Tax" line of 2.25.
                Map<String, PaymentBreakdown> titleToBreakdown = new HashMap<String, PaymentBreakdown>();
                for (VendorOrder vendorOrder : order.getVendorOrders())
                {
                    // Vendors without price breakdowns add nothing.
                    if (vendorOrder.getPriceBreakdowns() != null)
                    {
                        for (PriceBreakdown priceBreakdown : vendorOrder.getPriceBreakdowns())
                        {
                            String key = priceBreakdown.getName();
                            if (titleToBreakdown.containsKey(key))
                            {
                                PaymentBreakdown vendorBreakdown = titleToBreakdown.get(key);
                                // The object updated here is already in the breakdown list, so the
                                // list sees the new amount without being re-added.
                                vendorBreakdown.setAmount(vendorBreakdown.getAmount().add(priceBreakdown.getPrice()));
                            }
                            else
                            {
                                PaymentBreakdown vendorBreakdown = createBreakdown(priceBreakdown.getName(), priceBreakdown.getPrice());
                                breakdowns.add(vendorBreakdown);
                                titleToBreakdown.put(key, vendorBreakdown);
                            }
                        }
                    }
                }

                // A tip line is added only for a tip above zero. A zero tip still goes into the
                // total above but gets no line.
                if (order.getCurrentTipAmount() != null && order.getCurrentTipAmount().compareTo(BigDecimal.ZERO) > 0)
                {
                    breakdowns.add(createBreakdown(order.getTipping().getTitle(), order.getCurrentTipAmount()));
                }
                paymentSummaryObject.setPaymentBreakDowns(breakdowns);

                WalletSDKManager.getInstance().launchExternalPaymentFlow(activity, response.getServiceId(), paymentSummaryObject,
                        new OnActionCompleteListener<String>()
                        {
                            @Override
                            public void onActionComplete(String data)
                            {
                                // A null or empty token does not call the completion, so the
                                // caller gets no callback in that case.
                                if (!TextUtils.isEmpty(data))
                                {
                                    completion.retrievedPayment(PaymentObject.fromYNZWalletToken(data));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Builds one labeled amount line for the payment summary.
     */
    private PaymentBreakdown createBreakdown(String label, BigDecimal amount)
    {
        PaymentBreakdown foodBreakdown = new PaymentBreakdown();
        foodBreakdown.setLabel(label);
        foodBreakdown.setAmount(amount);
        return foodBreakdown;
    }

    @Override
    public Single<Integer> getNumberOfStoredPaymentMethods() {
        // Each subscription fetches client info anew. The empty disposable means disposing the
        // subscriber does not stop the work in progress.
        return new Single<Integer>() {
            @Override
            protected void subscribeActual(SingleObserver<? super Integer> observer) {
                observer.onSubscribe(Disposables.empty());
                executeWithClientInfo(null, null, new WalletClientInfoOperation() {
                    @Override
                    public void execute(YNZWalletClientInfoResponse response) {
                        // The Kotlin suspend request is called from Java with a hand-built
                        // Continuation, and its result arrives in resumeWith.
                        WalletRequestUtil.Companion.getPaymentMethods(response.getServiceId(), new Continuation<Object>() {
                            @Override
                            public CoroutineContext getContext() {
                                return EmptyCoroutineContext.INSTANCE;
                            }

                            @Override
                            public void resumeWith(Object result) {
                                // Any result other than a PaymentMethods instance, such as a
                                // failure result, is reported as a count of 0 rather than as an
                                // error.
                                if (!(result instanceof PaymentMethods)) {
                                    observer.onSuccess(0);
                                }
                                else {
                                    PaymentMethods paymentMethodsResponse = (PaymentMethods) result;
                                    observer.onSuccess(paymentMethodsResponse.getPaymentMethods().size());
                                }
                            }
                        });
                    }

                    @Override
                    public void failed(Throwable e) {
                        // Only a failure to fetch client info reaches the subscriber as an error.
                        observer.onError(e);
                    }
                });
            }
        };
    }

    @Override
    public com.belravel.concessions.core.data.model.PaymentMethods getPaymentMethod()
    {
        // Fully qualified because the imported PaymentMethods is the wallet SDK's own class.
        return com.belravel.concessions.core.data.model.PaymentMethods.YNZWALLET;
    }

    //region Singleton
    private YNZWalletPaymentProcessor()
    {
        
    }

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static YNZWalletPaymentProcessor getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new YNZWalletPaymentProcessor();
        }
        
        return sInstance;
    }

    private static YNZWalletPaymentProcessor sInstance;
    //endregion
    private interface WalletClientInfoOperation
    {
        /**
         * Receives the fetched client info, whose service id the wallet SDK calls need.
         */
        void execute(YNZWalletClientInfoResponse response);

        // Runs instead of execute when the client info cannot be fetched.
        default void failed(Throwable e) {}
    }

    /**
     * The order's UUID is sent when there is an order, otherwise null. Observing on the main
     * thread means every operation, including those that launch SDK screens, runs on the UI
     * thread.
     */
    private void executeWithClientInfo(final Activity activity, final Order order, final WalletClientInfoOperation operation)
    {
        ConcessionsCoreManager.getInstance().getDataManager()
                .getYNZWalletClientInfo((order != null) ? order.getUUID() : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<YNZWalletClientInfoResponse>(activity)
                {
                    @Override
                    public void onSuccess(YNZWalletClientInfoResponse response)
                    {
                        // The observer is disposed before the operation runs, so the finished
                        // request holds no subscription while the operation works.
                        dispose();
                        operation.execute(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error with the activity it was given; the
                        // operation is not run, but is told of the failure.
                        super.onError(e);
                        // Disposal happens after the base observer has handled the error and
                        // before the operation hears of the failure.
                        dispose();
                        operation.failed(e);
                    }
                });
    }

    @Override
    public boolean allowsStoredPaymentMethods() {
        return true;
    }
}
