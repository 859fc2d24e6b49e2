/*
 * Maps an inflated card_media_b6 tree into the fields of CardMediaB6Binding and tracks rebinding
 * with one dirty-flag word. The static table pairs each view id with a slot in the bindings array,
 * mapBindings fills those slots from the tree, and the private constructor casts each slot to its
 * field type. Slot 0 holds the root, kept as mboundView0. No variables or observed fields are
 * bound: invalidateAll sets a flag and requests a rebind, executeBindings just clears the flags,
 * and hasPendingBindings reports whether any flag is still set.
 */
package com.belravel.nba.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public class CardMediaB6BindingImpl extends CardMediaB6Binding  {

    /**
     * Null because this layout includes no other layouts for mapBindings to expand.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are indexes into the bindings array; index 0 is left for
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(R.id.card_media_image, 2);
        sViewsWithIds.put(R.id.card_media_live_indicator, 3);
        sViewsWithIds.put(R.id.card_media_overlay_icon, 4);
        sViewsWithIds.put(R.id.card_media_read_overlay, 5);
        sViewsWithIds.put(R.id.card_media_video_progress_bar, 6);
        sViewsWithIds.put(R.id.vguideline, 7);
        sViewsWithIds.put(R.id.card_media_label, 8);
        sViewsWithIds.put(R.id.card_media_title, 9);
        sViewsWithIds.put(R.id.card_media_date, 10);
        sViewsWithIds.put(R.id.card_media_share_button, 11);
    }
    @NonNull
    private final com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView mboundView0;

    public CardMediaB6BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array length: slot 0 for the root plus the eleven ids in sViewsWithIds,
        // numbered 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CardMediaB6BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parameter order of CardMediaB6Binding, not the slot numbers:
        // cardMediaDate is slot 10 but the first view argument, and cardParentContainer is slot 1
        // but the tenth.
        super(bindingComponent, root, 0
            , (FontTextView) bindings[10]
            , (ImageView) bindings[2]
            , (FontTextView) bindings[8]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (View) bindings[5]
            , (YCShareButtonView) bindings[11]
            , (FontTextView) bindings[9]
            , (ProgressBar) bindings[6]
            , (ConstraintLayout) bindings[1]
            , (Guideline) bindings[7]
            );
        this.mboundView0 = (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0];
        // Clears the root's plain tag after mapBindings has read it; setRootTag then attaches this
        // binding to root so later lookups on that view find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only bit this binding ever sets; any non-zero value keeps
                // hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock as invalidateAll and executeBindings, so a
        // concurrent change is seen.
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
}
