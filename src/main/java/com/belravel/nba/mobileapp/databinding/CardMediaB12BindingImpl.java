/*
 * Concrete binding for card_media_b12. It maps the inflated view tree into an array indexed by the
 * slot numbers in sViewsWithIds and hands each entry to the matching superclass field. The layout
 * declares no variables or observable fields, so the binding cycle comes down to one dirty flag.
 * Construction calls invalidateAll, which sets the flag and requests a rebind; executeBindings
 * only clears it, and hasPendingBindings reports it.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belravel.nba.mobileapp.R;

public class CardMediaB12BindingImpl extends CardMediaB12Binding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view ID to its slot in the bindings array; slot 0 is left for the root view.
        // Slots must match the casts in the private constructor; for example, card_media_date is
        // put at 11 and read back as bindings[11] for cardMediaDate.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(R.id.card_media_image, 2);
        sViewsWithIds.put(R.id.card_media_live_indicator, 3);
        sViewsWithIds.put(R.id.card_media_overlay_icon, 4);
        sViewsWithIds.put(R.id.card_media_inline_video_player_container, 5);
        sViewsWithIds.put(R.id.video_spinner_frame, 6);
        sViewsWithIds.put(R.id.video_spinner, 7);
        sViewsWithIds.put(R.id.card_media_full_screen_toggle, 8);
        sViewsWithIds.put(R.id.card_media_read_overlay, 9);
        sViewsWithIds.put(R.id.card_media_video_progress_bar, 10);
        sViewsWithIds.put(R.id.card_media_date, 11);
        sViewsWithIds.put(R.id.card_media_title, 12);
        sViewsWithIds.put(R.id.card_media_share_button, 13);
    }

    public CardMediaB12BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: slot 0 for the root plus the 13 IDs registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CardMediaB12BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are declared, which matches onFieldChange having nothing to observe.
        super(bindingComponent, root, 0
            , (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[9]
            , (com.belravel.nba.mobile.ui.YCShareButtonView) bindings[13]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[12]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (com.belravel.common.android.ui.ProgressSpinner) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            );
        // Clears the root's tag before setRootTag records this binding on the root view.
        this.cardMediaCardview.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit covers the whole state, since there are no variables to track
                // separately; it replaces the all-ones value the field starts with.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that invalidateAll and executeBindings use to
            // write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to the views; clearing the flag makes hasPendingBindings
            // return false after the first rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
