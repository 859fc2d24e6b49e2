/*
 * Shows a BannerAd as one full-width image in a frame that starts hidden. render hides the frame
 * when there is no image URL; otherwise it shows the frame, loads the image and makes a tap open
 * the clickthrough link through AdsUtils.
 */
package com.belravel.concessions.ads.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belravel.concessions.ads.model.BannerAd;
import com.belravel.concessions.ads.util.AdsUtils;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.util.UniversalPicasso;

/**
 * An image ad strip; hidden while there is no ad.
 */
public class BannerAdView extends AdView {

    private final ImageView mImageView;

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageView = new ImageView(context);
        // Together with the WRAP_CONTENT height below, this lets the image's aspect ratio set the
        // strip's height.
        mImageView.setAdjustViewBounds(true);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void render(final BannerAd ad, Page page) {
        if (ad == null || TextUtils.isEmpty(ad.getImageURL())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        UniversalPicasso.getInstance().loadURLIntoImageView(getContext(), ad.getImageURL(), mImageView);
        // Each render replaces the listener, and the lambda captures this call's ad, so a tap
        // opens the latest ad's link. An empty link does nothing.
        mImageView.setOnClickListener(v -> AdsUtils.performClick(getContext(), this, ad.getClickthroughURL()));
    }
}
