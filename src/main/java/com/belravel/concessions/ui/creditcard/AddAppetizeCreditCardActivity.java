/*
 * Fetches the hosted page's URL off the main thread, loads it with default headers into a
 * JavaScript-enabled WebView, and ends the screen when a navigation path says the card flow is
 * done. paymentVendorID, paymentMethod and getHostedPageUrl are protected hooks, so a subclass can
 * point the same flow at another processor. onDestroy disposes the pending URL fetch.
 */
package com.belravel.concessions.ui.creditcard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.Pages;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.response.AppetizeConfigurationResponse;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.util.ConcessionsSingleObserver;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Adds an Appetize card on the processor's hosted card page. The page stores the card with the
 * processor and then navigates to a URL ending in "/complete" (the card was added) or "/cancel".
 */
public class AddAppetizeCreditCardActivity extends BaseActivity {

    /**
     * Protected so subclasses put the order under the same extra that paymentVendorID reads.
     */
    protected static final String KEY_ORDER = "order";

    private Disposable mDisposable;
    private WebView mWebView;

    public static Intent buildIntent(Context context, Order order) {
        Intent intent = new Intent(context, AddAppetizeCreditCardActivity.class);
        intent.putExtra(KEY_ORDER, order);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from loading the URL; handleUrl returns true
                // only after it has finished the screen.
                return handleUrl(request.getUrl());
            }
        });
        setContentView(mWebView);
        mDisposable = getHostedPageUrl(paymentVendorID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<String>(this) {
                    @Override
                    public void onSuccess(String url) {
                        mWebView.loadUrl(url, com.belravel.concessions.core.data.DataManager.buildWebViewDefaultHeadersMap());
                    }

                    @Override
                    protected void errorDialogFinished() {
                        finish();
                    }
                });
    }

    /** The order's UUID when adding during checkout, else the processor's name. */
    protected String paymentVendorID() {
        // Null when the intent was built with a null order, so the processor's name is used
        // instead.
        Order order = (Order) getIntent().getSerializableExtra(KEY_ORDER);
        return order != null ? order.getUUID() : paymentMethod().name();
    }

    protected PaymentMethods paymentMethod() {
        return PaymentMethods.APPETIZE;
    }

    protected Single<String> getHostedPageUrl(String vendorID) {
        return ConcessionsCoreManager.getInstance().getDataManager().getAppetizeConfiguration(vendorID)
                .map(AppetizeConfigurationResponse::getUrl);
    }

    boolean handleUrl(Uri uri) {
        // A URL without a path counts as empty, so it matches neither ending and loads normally.
        String path = uri.getPath() == null ? "" : uri.getPath();
        // Only the path's ending is checked: a path such as /cards/complete ends the flow, while
        // /completed or a query parameter does not.
        if (path.endsWith("/complete")) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        if (path.endsWith("/cancel")) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        // Any other navigation, the hosted page's own steps included, stays inside the WebView.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) mDisposable.dispose();
    }

    @Override
    public Page getPage() {
        return new Pages.SimplePage(Page.PageType.ADD_PAYMENT_METHOD, paymentMethod().name());
    }
}
