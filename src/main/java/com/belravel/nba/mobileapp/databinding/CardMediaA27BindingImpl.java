/*
 * Concrete binding for card_media_a27 that fills the superclass fields from an array of views and
 * keeps a dirty-flag word for the rebind cycle. The public constructor has mapBindings walk the
 * root and put each view with a listed id into its slot. The private constructor then casts those
 * slots into the view fields. Rebinding writes nothing to the views: invalidateAll marks the
 * single flag, and executeBindings only clears it.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belravel.nba.mobileapp.R;

public class CardMediaA27BindingImpl extends CardMediaA27Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is kept for the root, so the ids use 1
     * through 9, and each slot number must match the cast in the private constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(R.id.card_media_image, 2);
        sViewsWithIds.put(R.id.card_media_live_indicator, 3);
        sViewsWithIds.put(R.id.card_media_read_overlay, 4);
        sViewsWithIds.put(R.id.vguideline, 5);
        sViewsWithIds.put(R.id.card_media_title, 6);
        sViewsWithIds.put(R.id.card_media_share_button, 7);
        sViewsWithIds.put(R.id.card_media_date, 8);
        sViewsWithIds.put(R.id.card_media_duration, 9);
    }
    // views
    @NonNull
    private final com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView analyticsReportingCardView;

    public CardMediaA27BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array size: the root plus the nine mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CardMediaA27BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[8]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[4]
            , (com.belravel.nba.mobile.ui.YCShareButtonView) bindings[7]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            );
        // Slot 0 holds the root, cast to the card view type. Its layout tag is cleared, and the
        // root is then tagged with this binding so that bind can find it later.
        this.analyticsReportingCardView = (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0];
        this.analyticsReportingCardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever a dirty bit is set, as after invalidateAll and before
     * executeBindings has run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
