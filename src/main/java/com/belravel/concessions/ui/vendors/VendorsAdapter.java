/*
 * Shows a mixed list, mRows, of vendors and inline ads. buildRows rebuilds it from mVendors and
 * mInlineAds whenever either changes. animateItems instead fills it with vendors only. Each row's
 * type comes from an instanceof check. Ad rows load their image into a full-width ImageView,
 * register with the VisibilityManager and send clicks to AdsUtils, while vendor rows bind through
 * VendorViewHolder.
 */
package com.belravel.concessions.ui.vendors;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.ads.AdsManager;
import com.belravel.concessions.ads.model.InlineAd;
import com.belravel.concessions.ads.util.AdsUtils;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.impression.VisibilityManager;
import com.belravel.concessions.core.data.model.Vendor;
import com.belravel.concessions.core.util.UniversalPicasso;
import com.belravel.concessions.ui.common.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The vendors, each with its image, name and location, with the page's inline ads placed at their
 * positions.
 */
class VendorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    interface OnVendorImageClickListener {
        void onVendorImageClick(Vendor vendor);
    }

    /**
     * View types returned by getItemViewType; onCreateViewHolder builds an image-only row for
     * AD_VIEW_TYPE and a vendor row for anything else.
     */
    private static final int VENDOR_VIEW_TYPE = 1;
    private static final int AD_VIEW_TYPE = 2;

    private final List<Vendor> mVendors = new ArrayList<>();
    /**
     * Holds Vendor and InlineAd objects in display order; getItemCount, getItemViewType and
     * onBindViewHolder all index this list.
     */
    private final List<Object> mRows = new ArrayList<>();
    /**
     * Never null, because setInlineAds swaps a null argument for an empty list.
     */
    private List<InlineAd> mInlineAds = new ArrayList<>();
    private OnItemClickListener<Vendor> mOnItemClickListener;
    private OnVendorImageClickListener mOnVendorImageClickListener;

    void setOnItemClickListener(OnItemClickListener<Vendor> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    void setOnVendorImageClickListener(OnVendorImageClickListener onVendorImageClickListener) {
        mOnVendorImageClickListener = onVendorImageClickListener;
    }

    void setVendorList(List<Vendor> vendors) {
        mVendors.clear();
        if (vendors != null) mVendors.addAll(vendors);
        buildRows();
    }

    /** Shows the given vendors, as a search result; the inline ads stay out of it. */
    void animateItems(List<Vendor> vendors) {
        mVendors.clear();
        // Unlike setVendorList, a null list here makes addAll throw, so callers must pass a list.
        mVendors.addAll(vendors);
        mRows.clear();
        // mInlineAds is kept, so the next setVendorList or setInlineAds call puts the ads back.
        mRows.addAll(mVendors);
        notifyDataSetChanged();
    }

    void setInlineAds(List<InlineAd> inlineAds, AdsManager.AdPage adPage, Page page) {
        mInlineAds = inlineAds == null ? new ArrayList<>() : inlineAds;
        buildRows();
    }

    void resetVisibleInlineAds() {
        // Goes through the shared VisibilityManager instance rather than through views held by
        // this adapter.
        VisibilityManager.getInstance().unregisterAll();
    }

    private void buildRows() {
        mRows.clear();
        mRows.addAll(mVendors);
        for (InlineAd ad : mInlineAds) {
            // Positions are clamped to the current row count, and the ads are inserted in list
            // order, so each insert shifts the rows after it. With vendors A, B, C and ads at 1
            // and 10 the rows become A, ad, B, C, and then the second ad goes at 4, the end. A
            // negative position puts the ad first, and two ads at 1 end up with the later one
            // first.
            mRows.add(Math.max(0, Math.min(ad.getPosition(), mRows.size())), ad);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position) instanceof InlineAd ? AD_VIEW_TYPE : VENDOR_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setAdjustViewBounds(true);
            // Full width with adjusted bounds, so the ad's height follows its image's aspect
            // ratio.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(imageView) { };
        }
        return new VendorViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = mRows.get(position);
        if (row instanceof InlineAd) {
            final InlineAd ad = (InlineAd) row;
            UniversalPicasso.getInstance().loadURLIntoImageView(holder.itemView.getContext(), ad.getImageURL(), (ImageView) holder.itemView);
            // Registered again on every bind, including when a recycled view is reused.
            VisibilityManager.getInstance().register(holder.itemView);
            holder.itemView.setOnClickListener(v -> AdsUtils.performClick(v.getContext(), v, ad.getClickthroughURL()));
        } else {
            ((VendorViewHolder) holder).bind((Vendor) row);
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    private class VendorViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageView;
        private final TextView mNameTextView;
        private final TextView mLocationTextView;

        VendorViewHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(24, 16, 24, 16);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mImageView = new ImageView(parent.getContext());
            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            mNameTextView = new TextView(parent.getContext());
            mNameTextView.setTypeface(Typeface.DEFAULT_BOLD);
            mLocationTextView = new TextView(parent.getContext());
            texts.addView(mNameTextView);
            texts.addView(mLocationTextView);
            // The vendor image is a fixed 96 by 96 pixels, whatever the image's own size.
            layout.addView(mImageView, new LinearLayout.LayoutParams(96, 96));
            layout.addView(texts);
        }

        void bind(final Vendor vendor) {
            mNameTextView.setText(vendor.getName());
            // Line breaks in the location become ", ", e.g. "Gate 4\nUpper" shows "Gate 4, Upper";
            // a null or empty location shows an empty line.
            mLocationTextView.setText(TextUtils.isEmpty(vendor.getLocation()) ? "" : vendor.getLocation().replace("\n", ", "));
            UniversalPicasso.getInstance().loadURLIntoImageView(itemView.getContext(), vendor.getImageURL(), mImageView);
            // The image has its own click listener, so tapping it reports the image callback
            // instead of the row click.
            mImageView.setOnClickListener(v -> {
                if (mOnVendorImageClickListener != null) mOnVendorImageClickListener.onVendorImageClick(vendor);
            });
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(vendor);
            });
        }
    }
}
