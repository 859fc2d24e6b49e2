/*
 * Shows a full-screen ad as a fitted or filled image, or as a web page, inside a layout inflated
 * once in the constructor. The view starts hidden, and this class never makes itself visible
 * again. Each render call replaces the current ad and page and hides all three content views
 * before showing the one that matches the ad type. Image taps and web-view navigations are logged
 * to analytics and passed to AdsUtils.performClick. The dismiss button hides the view and reports
 * the ad to the registered listener.
 */
package com.belravel.concessions.ads.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belravel.concessions.R;
import com.belravel.concessions.ads.model.FullPageAd;
import com.belravel.concessions.ads.util.AdsUtils;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.util.UniversalPicasso;

public class FullPageAdView extends AdView {

    /**
     * The ad from the last render call. The listeners read this field when clicked, not when they
     * are created, so a later render redirects the existing handlers to the new ad.
     */
    private FullPageAd mFullPageAd;
    private OnFullPageAdDismissListener mOnFullPageAdDismissListener;
    private View mView;
    private Page mPage;

    public FullPageAdView(Context context) {
        this(context, null);
    }

    public FullPageAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullPageAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Hidden from construction. The dismiss handler is the only other place that changes this
        // view's own visibility.
        setVisibility(GONE);
        // Inflated with no parent and then added by hand, so the layout's root becomes the single
        // child of this view.
        mView = inflate(getContext(), R.layout.com_belravel_concessions_ui_view_full_page_ad , null);
        addView(mView);
    }

    public void setOnFullPageAdDismissListener(OnFullPageAdDismissListener onFullPageAdDismissListener) {
        mOnFullPageAdDismissListener = onFullPageAdDismissListener;
    }

    public void render (FullPageAd fullPageAd, Page page) {
        mFullPageAd = fullPageAd;
        mPage = page;

        ImageView fitImageView = mView.findViewById(R.id.full_page_ad_fit_image_view);
        ImageView fillImageView = mView.findViewById(R.id.full_page_ad_fill_image_view);
        WebView webView = mView.findViewById(R.id.full_page_ad_web_view);
        // JavaScript is on and navigation goes through CustomWebViewClient, so links the web ad
        // opens count as ad clicks instead of loading inside the ad.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient());
        ImageView dismissImageView = mView.findViewById(R.id.full_page_ad_image_dismiss);
        // All three content views are hidden first, so re-rendering with another ad type cannot
        // leave an earlier image or page showing.
        fitImageView.setVisibility(GONE);
        fillImageView.setVisibility(GONE);
        webView.setVisibility(GONE);

        switch (fullPageAd.getType()) {
            case WEBPAGE:
                // A webpage ad with an empty image URL shows no content, only the dismiss control.
                if (!TextUtils.isEmpty(fullPageAd.getImageURL())) {
                    ImageView imageView = null;
                    switch (fullPageAd.getFullPageFitType()) {
                        case FIT:
                            imageView = fitImageView;
                            break;
                        case FILL:
                            imageView = fillImageView;
                            break;
                    }
                    imageView.setVisibility(VISIBLE);
                    UniversalPicasso.getInstance().loadURLIntoImageView(getContext(), fullPageAd.getImageURL(), imageView);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mFullPageAd != null) {
                                // Analytics records a click only when there is a clickthrough URL,
                                // but performClick is still called, even with an empty URL.
                                if (!TextUtils.isEmpty(mFullPageAd.getClickthroughURL())) {
                                    AnalyticsManager.performAction(new Actions.FullPageAdClickAction(mFullPageAd), mPage);
                                }
                                AdsUtils.performClick(getContext(), FullPageAdView.this, mFullPageAd.getClickthroughURL());
                            }
                        }
                    });
                }
                break;
            case WEB_AD:
                if (!TextUtils.isEmpty(fullPageAd.getWebAdURL())) {
                    webView.setVisibility(VISIBLE);
                    webView.loadUrl(fullPageAd.getWebAdURL());
                }
                break;
        }
        // Set on every render. The handler reads mFullPageAd when tapped, so the listener receives
        // the most recently rendered ad.
        dismissImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (mOnFullPageAdDismissListener != null) {
                    mOnFullPageAdDismissListener.onFullPageAdDismiss(mFullPageAd);
                }
            }
        });
    }

    /**
     * Turns every navigation the web view reports here into a logged ad click. Returning true
     * tells WebView not to load the URL itself, so the destination is handled only by
     * AdsUtils.performClick.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AnalyticsManager.performAction(new Actions.FullPageAdClickAction(mFullPageAd), mPage);
            AdsUtils.performClick(getContext(), FullPageAdView.this, request.getUrl().toString());
            return true;
        }
    }

    public interface OnFullPageAdDismissListener
    {
        void onFullPageAdDismiss(FullPageAd fullPageAd);
    }
}
