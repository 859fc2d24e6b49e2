/*
 * Shows one past or active order: the header is built from each vendor order's name and status,
 * and a list shows each vendor's items and totals. The order arrives as a serializable intent
 * extra from buildIntent. Each cart load in CartView, on resume and then every
 * AUTO_REFRESH_INTERVAL seconds while resumed, ends in getPastOrderDetails, which fetches the
 * order again and hands it to PastOrderDetailsAdapter. A reorder chosen in the adapter comes back
 * through onItemClick, and a successful reorder reloads the cart, which refreshes the details.
 */
package com.belravel.concessions.ui.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.VendorOrder;
import com.belravel.concessions.core.data.model.response.CartResponse;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.checkout.CheckoutActivity;
import com.belravel.concessions.ui.common.OnItemClickListener;
import com.belravel.concessions.ui.view.CartView;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Displays the details of a past order
 */
public class PastOrderDetailsActivity extends BaseActivity
        implements CartView.OnCheckoutClickListener, OnItemClickListener<VendorOrder> {
    /**
     * Intent extra name under which buildIntent stores the Order and from which onCreate and
     * getPastOrderDetails read it back.
     */
    private static final String KEY = "key";
    /**
     * Seconds between automatic cart reloads; each reload also refetches the order details through
     * the cart view's finished-loading listener.
     */
    private static final long AUTO_REFRESH_INTERVAL = 10;

    private CartView mCartView;
    /**
     * Periodic refresh subscription, created in each onResume and disposed in onPause.
     */
    private Disposable mAutoRefreshDisposable;
    private TextView mOrderNameTextView;
    private TextView mOrderDescriptionTextView;
    private PastOrderDetailsAdapter mPastOrderDetailsAdapter;
    private RecyclerView mRecyclerView;
    private ProgressSpinnerView mProgressSpinnerView;
    /**
     * Latest order-detail request; each refresh replaces it, and onDestroy disposes the one held
     * at that point.
     */
    private Disposable mDisposable;
    private Disposable mReOrderDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_belravel_concessions_ui_activity_past_order_details);

        setTitle(getString(R.string.com_belravel_concessions_ui_past_orders_title));

        mCartView = findViewById(R.id.cart_view);
        mCartView.setOnCheckoutClickListener(this);
        // The details are fetched only after the cart finishes loading, so every getCart call in
        // this class also refreshes the order; a failed cart load stops the spinner, because no
        // detail fetch follows to stop it.
        mCartView.setOnFinishedLoadingListener(new ConcessionsSingleObserver<CartResponse>(this) {
            @Override
            public void onSuccess(CartResponse cartResponse) {
                getPastOrderDetails();
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);

                mProgressSpinnerView.stop();
            }
        });

        // This copy of the order only decides the header colour; the header text is filled in
        // later from the fetched details.
        Order order = (Order) getIntent().getSerializableExtra(KEY);

        mOrderNameTextView = findViewById(R.id.order_name);
        if (order.isActive()) {
            mOrderNameTextView.setTextColor(ConcessionsSDK.getInstance().getPrimaryColor());
        }

        mOrderDescriptionTextView = findViewById(R.id.order_description);
        if (order.isActive()) {
            mOrderDescriptionTextView.setTextColor(ConcessionsSDK.getInstance().getPrimaryColor());
        }

        mProgressSpinnerView = findViewById(R.id.concessions_progress_bar);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // getPage() returns null here, so the adapter's analytics calls also receive a null page.
        mPastOrderDetailsAdapter = new PastOrderDetailsAdapter(getPage());
        mPastOrderDetailsAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mPastOrderDetailsAdapter);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starting the cart load here reloads the order details each time the screen returns to
        // the foreground; the spinner runs until the detail fetch finishes or a load fails.
        mCartView.getCart(false);
        mProgressSpinnerView.start();

        // Observable.interval first emits after a full interval, 10 seconds, and then every 10
        // seconds; observeOn moves each tick to the main thread, where CartView is touched.
        mAutoRefreshDisposable = Observable.interval(AUTO_REFRESH_INTERVAL, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long interval) throws Exception {
                        mCartView.getCart(false);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Passing 0, 0 turns off the transition animation when this screen is left.
        overridePendingTransition(0, 0);

        // Stopping the refresh here means the order is polled only while the screen is in the
        // foreground; onResume starts a new subscription.
        if (mAutoRefreshDisposable != null && !mAutoRefreshDisposable.isDisposed()) {
            mAutoRefreshDisposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any detail or reorder request still in flight so that its callbacks don't touch
        // views of a destroyed activity.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (mReOrderDisposable != null && !mReOrderDisposable.isDisposed()) {
            mReOrderDisposable.dispose();
        }
    }

    @Override
    public Page getPage() {
        // A null page is passed to every analytics call and to the adapter from this screen.
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The profile item and the Up arrow both just close this screen.
        if (item.getItemId() == R.id.profile) {
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckoutClick() {
        AnalyticsManager.performAction(new Actions.CheckoutAction(getPage()), getPage());

        startActivity(CheckoutActivity.buildIntent(this));
    }

    @Override
    public void onItemClick(final VendorOrder vendorOrder) {
        // The spinner is stopped by the detail fetch that follows the cart reload, or by onError
        // if the reorder request fails.
        mProgressSpinnerView.start();

        AnalyticsManager.performAction(new Actions.ReorderVendorOrderAction(vendorOrder), getPage());

        mReOrderDisposable = ConcessionsCoreManager.getInstance().getDataManager().reorderVendorOrder(vendorOrder.getUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this) {
                    @Override
                    public void onSuccess(final GenericResponse genericResponse) {
                        // The runnable reloads the cart only when the response reports success;
                        // that reload then refreshes the details through the cart view's listener.
                        UIUtils.handleGenericResponse(PastOrderDetailsActivity.this, genericResponse, new Runnable() {
                            @Override
                            public void run() {
                                if (genericResponse.isSuccessful()) {
                                    mCartView.getCart(false);
                                }
                            }
                        }, getPage());
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);

                        mProgressSpinnerView.stop();
                    }
                });
    }

    /**
     * Loads past order details
     */
    private void getPastOrderDetails() {
        // Reads the order again from the intent; only its UUID is used, to request fresh details.
        Order order = (Order) getIntent().getSerializableExtra(KEY);

        mDisposable = ConcessionsCoreManager.getInstance().getDataManager().getOrderDetail(order.getUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<CartResponse>(this) {
                    @Override
                    public void onSuccess(CartResponse cartResponse) {
                        // The header and list come from the first order in the response; an empty
                        // or null list leaves the screen, and the running spinner, as they were.
                        if (cartResponse.getOrders() != null && !cartResponse.getOrders().isEmpty()) {
                            Order order = cartResponse.getOrders().get(0);

                            // An order without vendor orders keeps the header as it was.
                            if (order.getVendorOrders() != null) {
                                StringBuilder vendorNames = new StringBuilder();
                                StringBuilder descriptions = new StringBuilder();

                                for (VendorOrder vendorOrder : order.getVendorOrders()) {
                                    vendorNames.append(vendorOrder.getVendor().getName());
                                    vendorNames.append(", ");

                                    descriptions.append(vendorOrder.getVendor().getName());
                                    descriptions.append(": ");
                                    descriptions.append(vendorOrder.getStatusMessage());
                                    descriptions.append("\n");
                                }

                                // Drops the final newline from the combined description; with a
                                // single vendor order only that vendor's status is shown, without
                                // the vendor prefix. For example, vendors A (Ready) and B
                                // (Preparing) give the description "A: Ready\nB: Preparing", while
                                // A alone gives "Ready".
                                StringBuilder description = new StringBuilder(descriptions.substring(0, descriptions.length() - 1));
                                if (order.getVendorOrders().size() == 1) {
                                    description = new StringBuilder(order.getVendorOrders().get(0).getStatusMessage());
                                }
                                // Drops the trailing ", ", so vendors A and B give the name "A,
                                // B".
                                StringBuilder name = new StringBuilder(vendorNames.substring(0, vendorNames.length() - 2));

                                mOrderNameTextView.setText(name.toString());
                                // An empty description leaves the description view's text and
                                // visibility unchanged.
                                if (!TextUtils.isEmpty(description.toString())) {
                                    mOrderDescriptionTextView.setText(description.toString());
                                    mOrderDescriptionTextView.setVisibility(View.VISIBLE);
                                }
                            }
                            mPastOrderDetailsAdapter.setOrder(order);

                            mProgressSpinnerView.stop();

                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);

                        mProgressSpinnerView.stop();
                    }
                });
    }

    /**
     * Builds the launch intent; the Order must be Serializable because it travels as an intent
     * extra.
     */
    public static Intent buildIntent(Context context, Order order) {
        Intent intent = new Intent(context, PastOrderDetailsActivity.class);
        intent.putExtra(KEY, order);
        return intent;
    }
}
