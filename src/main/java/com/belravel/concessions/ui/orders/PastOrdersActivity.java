/*
 * Lists the user's past orders in a RecyclerView whose inline adapter reads straight from mOrders.
 * Each onResume starts the spinner and fetches past orders on an io thread. On the main thread it
 * then replaces mOrders, takes the venue's price symbol and refreshes the adapter. onPause
 * disposes the pending fetch, so a result is never applied while the screen is paused. Each row
 * shows the vendor names, the time placed, the total and the status, and a tap opens that order's
 * details.
 */
package com.belravel.concessions.ui.orders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.Pages;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.VendorOrder;
import com.belravel.concessions.core.data.model.response.CartResponse;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's orders, newest first as the server sends them; tapping one opens its details.
 */
public class PastOrdersActivity extends BaseActivity {

    /**
     * Changed only in onSuccess, where it is cleared before the refill, so repeated resumes never
     * duplicate orders.
     */
    private final List<Order> mOrders = new ArrayList<>();
    /**
     * Stays "$" until a response's venue supplies a symbol; a later response without one keeps the
     * last symbol seen.
     */
    private String mPriceSymbol = "$";
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private ProgressSpinnerView mProgressSpinnerView;
    /**
     * Holds only the newest fetch, replaced on every resume.
     */
    private Disposable mDisposable;

    public static Intent buildIntent(Context context) {
        return new Intent(context, PastOrdersActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_belravel_concessions_ui_activity_past_orders);
        setTitle(getString(R.string.com_belravel_concessions_ui_past_orders_title));
        mProgressSpinnerView = findViewById(R.id.concessions_progress_bar);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LinearLayout layout = new LinearLayout(parent.getContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(24, 16, 24, 16);
                layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView name = new TextView(parent.getContext());
                name.setTypeface(Typeface.DEFAULT_BOLD);
                layout.addView(name);
                // Child 0 is the bold name line and child 1 the description; onBindViewHolder
                // reads them back by these indexes, so their order must not change.
                layout.addView(new TextView(parent.getContext()));
                return new RecyclerView.ViewHolder(layout) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final Order order = mOrders.get(position);
                LinearLayout layout = (LinearLayout) holder.itemView;
                TextView name = (TextView) layout.getChildAt(0);
                TextView description = (TextView) layout.getChildAt(1);
                // Joins vendor names with ", " and skips vendor orders that have no vendor, e.g.
                // vendors A, none, B give "A, B"; with no vendor orders the name line is empty.
                StringBuilder vendors = new StringBuilder();
                if (order.getVendorOrders() != null) {
                    for (VendorOrder vendorOrder : order.getVendorOrders()) {
                        if (vendorOrder.getVendor() == null) continue;
                        if (vendors.length() > 0) vendors.append(", ");
                        vendors.append(vendorOrder.getVendor().getName());
                    }
                }
                name.setText(vendors.toString());
                // Active orders use the SDK's primary color and all others use opaque black; both
                // cases are set on every bind because rows are recycled.
                name.setTextColor(order.isActive() ? ConcessionsSDK.getInstance().getPrimaryColor() : 0xFF000000);
                StringBuilder text = new StringBuilder();
                if (order.getTimePlaced() != null) {
                    // Medium date with short time in the default locale, followed by two spaces
                    // before the total.
                    text.append(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(order.getTimePlaced())).append("  ");
                }
                if (order.getTotal() != null) {
                    // Always two decimals, e.g. symbol "$" and a total of 12.5 give "$12.50".
                    text.append(String.format(Locale.getDefault(), "%s%.02f", mPriceSymbol, order.getTotal()));
                }
                if (order.getStatusMessage() != null) text.append("  ").append(order.getStatusMessage());
                description.setText(text.toString());
                // The listener is replaced on every bind and captures this row's order, so a
                // recycled row opens the order it now shows.
                holder.itemView.setOnClickListener(v -> startActivity(PastOrderDetailsActivity.buildIntent(PastOrdersActivity.this, order)));
            }

            @Override
            public int getItemCount() {
                return mOrders.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stopped again in both onSuccess and onError.
        mProgressSpinnerView.start();
        mDisposable = ConcessionsCoreManager.getInstance().getDataManager().getPastOrders(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<CartResponse>(this) {
                    @Override
                    public void onSuccess(CartResponse cartResponse) {
                        mProgressSpinnerView.stop();
                        if (cartResponse.getVenue() != null && cartResponse.getVenue().getPriceSymbol() != null) {
                            mPriceSymbol = cartResponse.getVenue().getPriceSymbol();
                        }
                        mOrders.clear();
                        if (cartResponse.getOrders() != null) mOrders.addAll(cartResponse.getOrders());
                        // A full refresh is needed because the whole list may have changed.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the spinner stops;
                        // mOrders keeps whatever was shown before.
                        super.onError(e);
                        mProgressSpinnerView.stop();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a fetch still in flight; the next onResume starts a fresh one.
        if (mDisposable != null && !mDisposable.isDisposed()) mDisposable.dispose();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just finishes, returning to whatever screen opened this one.
        finish();
        return true;
    }

    @Override
    public Page getPage() {
        return new Pages.SimplePage(Page.PageType.PAST_ORDERS, "");
    }
}
