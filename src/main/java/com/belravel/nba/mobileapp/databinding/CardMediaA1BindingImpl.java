/*
 * Supplies the concrete binding for card_media_a1. It maps the inflated tree into an
 * index-addressed array, feeds the views to the parent constructor in its parameter order, and
 * then marks itself dirty. The layout declares no variables or observed fields. The rebinding
 * cycle of invalidateAll, requestRebind and executeBindings therefore only sets and clears
 * mDirtyFlags under the instance lock.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belravel.nba.mobileapp.R;

public class CardMediaA1BindingImpl extends CardMediaA1Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so the
     * 17 ids plus the root give the 18 slots passed to mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has none to resolve.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(R.id.card_media_date, 2);
        sViewsWithIds.put(R.id.card_media_sponsor_logo, 3);
        // For example, barrier1 goes to slot 4, which is why the constructor casts bindings[4] to
        // Barrier as its first view argument.
        sViewsWithIds.put(R.id.barrier1, 4);
        sViewsWithIds.put(R.id.card_media_space_holder, 5);
        sViewsWithIds.put(R.id.card_media_image, 6);
        sViewsWithIds.put(R.id.card_media_inline_video_player_container, 7);
        sViewsWithIds.put(R.id.video_spinner_frame, 8);
        sViewsWithIds.put(R.id.video_spinner, 9);
        sViewsWithIds.put(R.id.card_media_full_screen_toggle, 10);
        sViewsWithIds.put(R.id.card_media_read_overlay, 11);
        sViewsWithIds.put(R.id.card_media_live_indicator, 12);
        sViewsWithIds.put(R.id.card_media_video_progress_bar, 13);
        sViewsWithIds.put(R.id.barrier2, 14);
        sViewsWithIds.put(R.id.card_media_label, 15);
        sViewsWithIds.put(R.id.card_media_title, 16);
        sViewsWithIds.put(R.id.card_media_share_button, 17);
    }
    @NonNull
    private final com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView mboundView0;

    public CardMediaA1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CardMediaA1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: the layout observes no fields, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[4]
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.view.View) bindings[11]
            , (com.belravel.nba.mobile.ui.YCShareButtonView) bindings[17]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[16]
            , (android.widget.ProgressBar) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.belravel.common.android.ui.ProgressSpinner) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            );
        // Slot 0 holds the root, cast to the card view type.
        this.mboundView0 = (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0];
        this.mboundView0.setTag(null);
        // Tags root with this binding so the library can find it from the view later.
        setRootTag(root);
        // Runs last, after all fields are set, so the first rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit used; any non-zero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variable id and value, stores nothing, and reports true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With nothing to bind, executing only clears the dirty flags under the lock.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set once the superclass constructor returns; the constructor's
     * invalidateAll then sets it to 0x1, and it stays pending until executeBindings clears it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
