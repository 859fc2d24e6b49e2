/*
 * Fetches a screen's ads over HTTP for the ad views. AdsManager holds the base URL, the app ID and
 * one OkHttp client shared by its pages. Each AdPage gets its page type, minor and form factor
 * from setData, then load sends one GET with these as query parameters and parses the JSON reply
 * with Gson. Results come back on the main thread, where the page keeps them for the render
 * methods. dispose cancels the request and drops pending callbacks.
 */
package com.belravel.concessions.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.belravel.concessions.ads.model.AdsResponse;
import com.belravel.concessions.ads.model.InlineAd;
import com.belravel.concessions.ads.view.BannerAdView;
import com.belravel.concessions.ads.view.FullPageAdView;
import com.belravel.concessions.ads.view.SponsorBarView;
import com.belravel.concessions.analytics.Page;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the ads of a page from the ads server of the client (base URL and app ID from the SDK
 * config). Without a base URL every load fails at once, so the screens show no ads.
 */
public class AdsManager {

    private final String mBaseUrl;
    private final String mAppId;
    private final OkHttpClient mClient = new OkHttpClient();

    private AdsManager(String baseUrl, String appId) {
        mBaseUrl = baseUrl;
        mAppId = appId;
    }

    public static AdsManager newInstance(String baseUrl, String appId) {
        return new AdsManager(baseUrl, appId);
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * AdPage is an inner class, so every page uses this manager's URL, app ID and client.
     */
    public AdPage newAdPage() {
        return new AdPage();
    }

    public interface OnLoadAdsListener {
        void onSuccess(AdPage adPage);

        void onError(AdPage adPage, Throwable throwable);
    }

    /**
     * The ads of one screen. setData names the page, load fetches its ads, the render methods
     * show them.
     */
    public class AdPage {
        private String mPageType;
        private String mMinor;
        private String mFormFactor;
        private boolean mActive;
        private Call mCall;
        private AdsResponse mAds;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        public void setData(String pageType, String minor, String formFactor) {
            mPageType = pageType;
            mMinor = minor;
            mFormFactor = formFactor;
        }

        public void isActive(boolean active) {
            mActive = active;
        }

        public boolean isActive() {
            return mActive;
        }

        /**
         * The listener is called on the main thread.
         */
        public void load(final OnLoadAdsListener listener) {
            // An empty or unparsable base URL fails at once on the calling thread and clears any
            // ads from an earlier load.
            HttpUrl base = TextUtils.isEmpty(mBaseUrl) ? null : HttpUrl.parse(mBaseUrl);
            if (base == null) {
                mAds = null;
                listener.onError(this, new IllegalStateException("No ads base URL"));
                return;
            }
            // The builder URL-encodes each value, so a page type "Game Day" is sent as
            // page=Game%20Day.
            HttpUrl url = base.newBuilder()
                    .addQueryParameter("appId", mAppId)
                    .addQueryParameter("page", mPageType)
                    .addQueryParameter("minor", mMinor)
                    .addQueryParameter("formFactor", mFormFactor)
                    .build();
            mCall = mClient.newCall(new Request.Builder().url(url).build());
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // OkHttp calls back on its own thread, so each outcome is posted to the main
                    // thread, where the cancel check drops results of a disposed call.
                    mMainHandler.post(() -> {
                        if (!call.isCanceled()) listener.onError(AdPage.this, e);
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // A non-2xx status becomes an IOException, so it reaches onError through
                        // the catch below.
                        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                        // Parsing runs here on the network thread; only the finished AdsResponse
                        // crosses to the main thread.
                        final AdsResponse ads = new Gson().fromJson(response.body().string(), AdsResponse.class);
                        mMainHandler.post(() -> {
                            if (call.isCanceled()) return;
                            // The ads are stored right before the listener hears of them, so
                            // render calls made from onSuccess see them.
                            mAds = ads;
                            listener.onSuccess(AdPage.this);
                        });
                    } catch (final Exception e) {
                        mMainHandler.post(() -> {
                            if (!call.isCanceled()) listener.onError(AdPage.this, e);
                        });
                    } finally {
                        // Closing in finally frees the connection whether the body was read, the
                        // status failed or parsing threw.
                        response.close();
                    }
                }
            });
        }

        public List<InlineAd> getInlineAds() {
            return mAds == null || mAds.getInlineAds() == null ? new ArrayList<>() : mAds.getInlineAds();
        }

        /**
         * A view is passed null when there are no ads, unlike renderFullPageAd, which leaves its
         * view untouched then.
         */
        public void renderSponsorBar(SponsorBarView top, SponsorBarView bottom, Page page) {
            if (top != null) top.render(mAds == null ? null : mAds.getSponsorBarTop(), page);
            if (bottom != null) bottom.render(mAds == null ? null : mAds.getSponsorBarBottom(), page);
        }

        public void renderFullPageAd(FullPageAdView view, Page page) {
            if (view == null || mAds == null || mAds.getFullPageAd() == null) return;
            view.render(mAds.getFullPageAd(), page);
            view.setVisibility(View.VISIBLE);
        }

        public void renderBannerAd(BannerAdView view, Page page) {
            if (view != null) view.render(mAds == null ? null : mAds.getBannerAd(), page);
        }

        /**
         * Cancelling makes callbacks still to be posted skip themselves, and clearing the handler
         * drops those already queued, so the latest load's listener hears nothing more.
         */
        public void dispose() {
            if (mCall != null) mCall.cancel();
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }
}
