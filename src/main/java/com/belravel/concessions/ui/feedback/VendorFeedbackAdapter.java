/*
 * Builds each row in code as a name above a five-star bar that moves in whole stars, and keeps
 * every rating the user sets in a map keyed by the line item object. A row recycled while
 * scrolling is therefore rebound with its own stars. Each change is stored and forwarded to the
 * listener as a BigDecimal; setVendorOrder replaces the items and forgets all saved ratings.
 */
package com.belravel.concessions.ui.feedback;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.core.data.model.LineItem;
import com.belravel.concessions.core.data.model.VendorOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * One row per line item of a vendor order, each with a star rating.
 */
class VendorFeedbackAdapter extends RecyclerView.Adapter<VendorFeedbackAdapter.ViewHolder> {

    interface OnFeedbackChangeListener {
        void onFeedbackRatingChanged(LineItem lineItem, BigDecimal rating);
    }

    private final List<LineItem> mLineItems = new ArrayList<>();
    /**
     * Keyed by object identity, not equals, so two line items that compare equal still keep
     * separate ratings.
     */
    private final Map<LineItem, Float> mRatings = new IdentityHashMap<>();
    private OnFeedbackChangeListener mOnFeedbackChangeListener;

    void setOnFeedbackChangeListener(OnFeedbackChangeListener listener) {
        mOnFeedbackChangeListener = listener;
    }

    void setVendorOrder(VendorOrder vendorOrder) {
        mLineItems.clear();
        mRatings.clear();
        // A vendor order with no line item list leaves the adapter empty.
        if (vendorOrder.getLineItems() != null) mLineItems.addAll(vendorOrder.getLineItems());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mLineItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mLineItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mNameTextView;
        private final RatingBar mRatingBar;

        ViewHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(24, 8, 24, 8);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mNameTextView = new TextView(parent.getContext());
            mRatingBar = new RatingBar(parent.getContext());
            mRatingBar.setNumStars(5);
            mRatingBar.setStepSize(1);
            layout.addView(mNameTextView);
            layout.addView(mRatingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void bind(final LineItem lineItem) {
            mNameTextView.setText(lineItem.getProduct() != null ? lineItem.getProduct().getName() : "");
            // The listener is removed before restoring the stars, or setRating on a recycled row
            // would fire the previous item's listener and store this rating under that item.
            mRatingBar.setOnRatingBarChangeListener(null);
            Float savedRating = mRatings.get(lineItem);
            // Items the user has not rated show zero stars.
            mRatingBar.setRating(savedRating != null ? savedRating : 0);
            mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                mRatings.put(lineItem, rating);
                if (mOnFeedbackChangeListener != null) {
                    // The float rating is widened and wrapped, e.g. three stars arrives as 3.0f
                    // and is passed as BigDecimal 3.0.
                    mOnFeedbackChangeListener.onFeedbackRatingChanged(lineItem, BigDecimal.valueOf(rating));
                }
            });
        }
    }
}
