/*
 * Runs the feedback flow for one order, whose key arrives as an intent extra set by buildIntent.
 * onCreate loads the order details in the background, and once they arrive it fills a ViewPager
 * from the first order: an overall page, one page per vendor order and a closing confirmation
 * page. The pages report back through FeedbackUpdateListener. Their submit callbacks collect
 * answers into one shared SubmitOrderFeedbackRequest, and onNextClick either advances the pager
 * or, on the last vendor page, sends that request and moves to the confirmation page when the
 * response is successful.
 */
package com.belravel.concessions.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.Pages;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.VendorOrder;
import com.belravel.concessions.core.data.model.VendorOrderFeedback;
import com.belravel.concessions.core.data.model.request.SubmitOrderFeedbackRequest;
import com.belravel.concessions.core.data.model.response.CartResponse;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity implements FeedbackUpdateListener {

    /**
     * Intent extra name for the order key; the key is read back from the intent in onCreate,
     * getPage and onNextClick.
     */
    private static final String KEY = "key";

    /**
     * The order-detail load, assigned in onCreate before onResume first reads it; its own
     * callbacks dispose it.
     */
    private Disposable mDisposable;
    /**
     * Null until the first submit; onDestroy disposes both subscriptions if they are still
     * running, so no callback reaches a destroyed activity.
     */
    private Disposable mFeedbackDisposable;

    /**
     * Loaded order details used only for analytics pages; null until the load succeeds, so any
     * page built earlier carries null.
     */
    private CartResponse mAnalyticsCartResponse;

    private ViewPager mViewPager;

    private ProgressSpinnerView mProgressSpinnerView;

    /**
     * Shared answers from all pages; this same object is what submitOrderFeedback sends.
     */
    private SubmitOrderFeedbackRequest mSubmitOrderFeedbackRequest = new SubmitOrderFeedbackRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_belravel_concessions_ui_activity_feedback);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mProgressSpinnerView = (ProgressSpinnerView) findViewById(R.id.concessions_progress_bar);
        getPastOrderDetails(getIntent().getStringExtra(KEY));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only while the order details are still loading; their callbacks dispose the request.
        if (!mDisposable.isDisposed()) {
            mProgressSpinnerView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page view with the time measured since onResume.
        AnalyticsManager.viewPage(getPage(), getTimeIntervalFromOnResume());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (mFeedbackDisposable != null && !mFeedbackDisposable.isDisposed()) {
            mFeedbackDisposable.dispose();
        }
    }

    @Override
    public Page getPage() {
        return new Pages.OrderFeedbackPage(mAnalyticsCartResponse, getIntent().getStringExtra(KEY));
    }

    @Override
    public void onVendorFeedbackSubmit(VendorOrderFeedback vendorOrderFeedback) {
        // The list is created lazily; each call appends one entry, in the order the vendor pages
        // press their button.
        if (mSubmitOrderFeedbackRequest.getVendorOrderFeedbacks() == null) {
            mSubmitOrderFeedbackRequest.setVendorOrderFeedbacks(new ArrayList<VendorOrderFeedback>());
        }
        mSubmitOrderFeedbackRequest.getVendorOrderFeedbacks().add(vendorOrderFeedback);
    }

    @Override
    public void onOverallFeedbackSubmit(String input, BigDecimal rating) {
        // Each call overwrites the previous note and rating.
        mSubmitOrderFeedbackRequest.setNotes(input);
        mSubmitOrderFeedbackRequest.setRating(rating);
    }

    @Override
    public void onNextClick() {
        int currentItem = mViewPager.getCurrentItem();
        // No adapter is set until the order details load with at least one order; until then Next
        // does nothing.
        if (mViewPager.getAdapter() != null) {
            // With count = 2 + n, the pages are 0 overall, 1 to n vendors and n + 1 confirmation.
            // For example, with n = 2 the count is 4: pages 0 and 1 advance, page 2 (the last
            // vendor) fails the test and submits. With n = 0 the overall page submits directly.
            if (currentItem >= 0 && currentItem < mViewPager.getAdapter().getCount() - 2) {
                mViewPager.setCurrentItem(++currentItem);
            } else {
                submitOrderFeedback(getIntent().getStringExtra(KEY), mSubmitOrderFeedbackRequest);
            }
        }
    }

    @Override
    public void onFinishClick() {
        finish();
    }

    private void getPastOrderDetails(final String key) {
        // The request runs on the io scheduler and the callbacks run on the main thread, where
        // they may touch the views.
        mDisposable = ConcessionsCoreManager.getInstance()
                .getDataManager()
                .getOrderDetail(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<CartResponse>(this) {
                    @Override
                    public void onSuccess(CartResponse cartResponse) {
                        mAnalyticsCartResponse = cartResponse;

                        // Disposing here makes isDisposed true, so a later onResume does not
                        // restart the spinner.
                        dispose();
                        mProgressSpinnerView.stop();

                        // Only the first order of the response is used; with no orders the pager
                        // stays empty.
                        if (cartResponse.getOrders() != null && !cartResponse.getOrders().isEmpty()) {
                            Order order = cartResponse.getOrders().get(0);
                            setupFeedbackScreens(order);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base observer's handling, the spinner stops and the pager is
                        // left without an adapter.
                        super.onError(e);
                        dispose();
                        mProgressSpinnerView.stop();
                    }
                });
    }

    private void setupFeedbackScreens(Order order) {
        FeedbackScreensAdapter adapter = new FeedbackScreensAdapter(getSupportFragmentManager(), order);
        mViewPager.setAdapter(adapter);
    }


    private void submitOrderFeedback(String orderKey, SubmitOrderFeedbackRequest submitOrderFeedbackRequest) {
        // The submit action is logged before the request is sent, whatever its outcome.
        AnalyticsManager.performAction(
                new Actions.OrderFeedbackSubmitAction(submitOrderFeedbackRequest, getIntent().getStringExtra(KEY)),
                getPage()
        );

        mProgressSpinnerView.start();
        mFeedbackDisposable = ConcessionsCoreManager.getInstance()
                .getDataManager()
                .submitOrderFeedback(orderKey, submitOrderFeedbackRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this) {
                    @Override
                    public void onSuccess(final GenericResponse genericResponse) {
                        mProgressSpinnerView.stop();
                        // The runnable runs only through handleGenericResponse and moves the pager
                        // forward only on a successful response, from the last vendor page n to
                        // the confirmation page n + 1.
                        UIUtils.handleGenericResponse(
                                FeedbackActivity.this,
                                genericResponse,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (genericResponse.isSuccessful()) {
                                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                                        }
                                    }
                                },
                                getPage()
                        );
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the pager stays on the current page.
                        mProgressSpinnerView.stop();
                    }
                });
    }

    public static Intent buildIntent(Context context, String key) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(KEY, key);
        return intent;
    }

    /**
     * Builds the pages from one order; getCount and getItem must agree on the layout of overall
     * page, vendor pages and confirmation page.
     */
    private class FeedbackScreensAdapter extends FragmentPagerAdapter {

        private Order mOrder;

        FeedbackScreensAdapter(FragmentManager fm, Order order) {
            super(fm);
            mOrder = order;
        }

        @Override
        public Fragment getItem(int position) {
            // A null vendor list counts as zero vendors.
            int vendorOrderCount = mOrder.getVendorOrders() != null ? mOrder.getVendorOrders().size() : 0;
            if (position == 0) {
                return OverallFeedbackFragment.newInstance(mOrder);
            } else if (position > 0 && position < vendorOrderCount) {
                return VendorFeedbackFragment.newInstance(mOrder.getVendorOrders().get(position - 1),
                        getString(R.string.com_belravel_concessions_ui_feedback_next));
            } else if (position == vendorOrderCount) {
                return VendorFeedbackFragment.newInstance(mOrder.getVendorOrders().get(position - 1),
                        getString(R.string.com_belravel_concessions_ui_feedback_submit));
            } else {
                return CompletedSuccessfullyFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Overall page plus confirmation page, plus one page per vendor order.
            return mOrder.getVendorOrders() != null ? 2 + mOrder.getVendorOrders().size() : 2;
        }
    }
}
