/*
 * Each resume shows the spinner and asks the cart view to reload; its finished-loading observer
 * stores the venue and the first order and feeds the adapter, or closes the screen when no orders
 * remain. A checkout tap picks a processor from the venue's first payment type and asks it for a
 * payment. The payment reaches submitOrder either straight through the completion or, for Google
 * Pay, through onActivityResult using the processor kept from that tap. Removing a line item or
 * discount code sends the request and then reloads the cart. Every request's subscription goes
 * into one composite that onDestroy disposes.
 */
package com.belravel.concessions.ui.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.Pages;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.LineItem;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentObject;
import com.belravel.concessions.core.data.model.Venue;
import com.belravel.concessions.core.data.model.response.CartResponse;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.payment.PaymentProcessor;
import com.belravel.concessions.payment.GooglePayPaymentProcessor;
import com.belravel.concessions.payment.PaymentManager;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.common.OnItemClickListener;
import com.belravel.concessions.ui.view.CartView;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reviews the cart (totals with taxes and fees) and pays for it: the venue's first payment type
 * picks the processor, the processor picks the payment, and the order is submitted with it.
 */
public class CheckoutActivity extends BaseActivity implements CartView.OnCheckoutClickListener,
        OnItemClickListener<LineItem>, OnDiscountCodeRemoveListener {

    /**
     * Request code passed to the processor's picker; onActivityResult only intercepts Google Pay's
     * own request code and passes every other code, this one included, to the base class.
     */
    private static final int RC_PAYMENT = 4720;

    private CartView mCartView;
    private ProgressSpinnerView mProgressSpinnerView;
    private CheckoutAdapter mCheckoutAdapter;
    /**
     * The cart's first order from the latest load; null until a load succeeds, which makes
     * checkout taps do nothing and leaves the page id empty.
     */
    private Order mOrder;
    private Venue mVenue;
    /**
     * Kept from the latest checkout tap so a Google Pay result arriving later in onActivityResult
     * goes back to the same processor; null before any tap.
     */
    private PaymentProcessor mPaymentProcessor;
    /**
     * Holds every request subscription of this screen so onDestroy can drop them all at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public static Intent buildIntent(Context context) {
        return new Intent(context, CheckoutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_belravel_concessions_ui_activity_checkout);
        setTitle(getString(R.string.com_belravel_concessions_ui_checkout_title));

        mProgressSpinnerView = findViewById(R.id.concessions_progress_bar);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getPage() runs here before any cart load, so the adapter's page has an empty id.
        mCheckoutAdapter = new CheckoutAdapter(getPage());
        mCheckoutAdapter.setOnItemClickListener(this);
        mCheckoutAdapter.setOnDiscountCodeRemoveListener(this);
        recyclerView.setAdapter(mCheckoutAdapter);

        mCartView = findViewById(R.id.cart_view);
        mCartView.setOnCheckoutClickListener(this);
        // Runs each time the cart view finishes a load, whether started by onResume, a removal or
        // a failed submit; both outcomes stop the spinner.
        mCartView.setOnFinishedLoadingListener(new ConcessionsSingleObserver<CartResponse>(this) {
            @Override
            public void onSuccess(CartResponse cartResponse) {
                mProgressSpinnerView.stop();
                // The venue is stored before the empty check, so it is current even when the
                // screen then closes.
                mVenue = cartResponse.getVenue();
                if (cartResponse.getOrders() == null || cartResponse.getOrders().isEmpty()) {
                    // Nothing left to pay for.
                    finish();
                    return;
                }
                // Only the first order is shown and paid for; any further orders in the response
                // are not used here.
                mOrder = cartResponse.getOrders().get(0);
                mCheckoutAdapter.setOrder(mOrder);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mProgressSpinnerView.stop();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mProgressSpinnerView.start();
        // Forced reload on every resume, so returning from another screen, such as a payment
        // picker, fetches the cart afresh.
        mCartView.getCart(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDisposables.dispose();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public Page getPage() {
        // The order UUID is the analytics page id, or an empty string before the first cart load.
        return new Pages.SimplePage(Page.PageType.CHECKOUT, mOrder != null ? mOrder.getUUID() : "");
    }

    /**
     * Pay: the processor shows its payment picker and hands back the payment to submit.
     */
    @Override
    public void onCheckoutClick() {
        // Without a loaded order and at least one venue payment type there is nothing to pay with,
        // so the tap is ignored.
        if (mOrder == null || mVenue == null || mVenue.getPaymentTypes() == null || mVenue.getPaymentTypes().isEmpty()) {
            return;
        }
        AnalyticsManager.performAction(new Actions.CheckoutAction(getPage()), getPage());
        // Only the first payment type picks the processor; with types [A, B], B is never used
        // here.
        mPaymentProcessor = PaymentManager.Factory.getPaymentProcessor(mVenue.getPaymentTypes().get(0));
        mPaymentProcessor.retrievePaymentMethod(this, RC_PAYMENT, mOrder, new PaymentProcessor.RetrieveCompletion() {
            @Override
            public void retrievedPayment(PaymentObject paymentObject) {
                submitOrder(paymentObject);
            }
        });
    }

    /**
     * Submits the current order for its own total with the picked payment; a successful response
     * returns RESULT_OK and closes, while an unsuccessful one reloads the cart so the screen shows
     * what is now there.
     */
    private void submitOrder(PaymentObject paymentObject) {
        mProgressSpinnerView.start();
        mDisposables.add(ConcessionsCoreManager.getInstance().getDataManager()
                .submitOrder(mOrder.getUUID(), paymentObject, null, mOrder.getTotal())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this) {
                    @Override
                    public void onSuccess(final GenericResponse response) {
                        mProgressSpinnerView.stop();
                        UIUtils.handleGenericResponse(CheckoutActivity.this, response, new Runnable() {
                            @Override
                            public void run() {
                                if (response.isSuccessful()) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    mCartView.getCart(true);
                                }
                            }
                        }, getPage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a failed request the order and screen stay as they were, so the user
                        // can tap checkout again.
                        mProgressSpinnerView.stop();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Google Pay's request code is taken here, and only after a checkout tap has set a
        // processor; a result arriving while it is null falls through to the base class.
        if (requestCode == GooglePayPaymentProcessor.GOOGLE_PAY_REQUEST_CODE && mPaymentProcessor != null) {
            GooglePayPaymentProcessor.getInstance().handleGooglePayActivityResult(this, resultCode, data, mPaymentProcessor,
                    new PaymentProcessor.RetrieveCompletion() {
                        @Override
                        public void retrievedPayment(PaymentObject paymentObject) {
                            submitOrder(paymentObject);
                        }
                    });
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Tapping a line item takes it out of the cart. */
    @Override
    public void onItemClick(LineItem lineItem) {
        AnalyticsManager.performAction(new Actions.MenuRemoveItemAction(lineItem), getPage());
        reloadAfter(ConcessionsCoreManager.getInstance().getDataManager().removeLineItem(lineItem.getUUID()));
    }

    @Override
    public void onDiscountCodeRemove(String vendorOrderUUID, String discountCode) {
        reloadAfter(ConcessionsCoreManager.getInstance().getDataManager().removeDiscountCode(vendorOrderUUID, discountCode));
    }

    /**
     * Runs a cart-changing request off the main thread and, once handleGenericResponse runs the
     * callback, forces a cart reload; on success the spinner is left for the cart observer from
     * onCreate to stop when that reload finishes.
     */
    private void reloadAfter(io.reactivex.Single<GenericResponse> request) {
        mProgressSpinnerView.start();
        mDisposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this) {
                    @Override
                    public void onSuccess(GenericResponse response) {
                        UIUtils.handleGenericResponse(CheckoutActivity.this, response, () -> mCartView.getCart(true), getPage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                    }
                }));
    }
}
