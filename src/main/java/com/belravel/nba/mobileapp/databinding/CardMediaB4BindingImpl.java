/*
 * Builds the card_media_b4 binding from an inflated tree. Ten views are collected into slots, with
 * the root in slot 0 and nine ids mapped by a static table, and then passed to the parent as typed
 * fields. With no variables or observable fields, the only state is a dirty flag that
 * invalidateAll raises and executeBindings clears.
 */
package com.belravel.nba.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.R;

public class CardMediaB4BindingImpl extends CardMediaB4Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts; the nine ids take slots 1 to 9 of the 10-slot array, with
        // slot 0 kept for the root.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(R.id.card_media_label, 2);
        sViewsWithIds.put(R.id.card_media_title, 3);
        sViewsWithIds.put(R.id.card_media_image, 4);
        sViewsWithIds.put(R.id.card_media_overlay_icon, 5);
        sViewsWithIds.put(R.id.card_media_live_indicator, 6);
        sViewsWithIds.put(R.id.card_media_read_overlay, 7);
        sViewsWithIds.put(R.id.card_media_date, 8);
        sViewsWithIds.put(R.id.card_media_share_button, 9);
    }
    /**
     * All bits stay set until the constructor's invalidateAll narrows the value to 1; nonzero
     * means a rebind is pending.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CardMediaB4BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-entry array from the view tree; the size must cover slot 0 and
        // every slot in the table, which goes up to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CardMediaB4BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[7]
            , (com.belravel.nba.mobile.ui.YCShareButtonView) bindings[9]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // The root has no separate field here, so its tag is cleared through cardMediaCardview
        // before setRootTag attaches this binding to it.
        this.cardMediaCardview.setTag(null);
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
            // Clearing the flag ends the pending rebind; no view values are written because the
            // binding holds no data.
            mDirtyFlags = 0;
        }
    }
}
