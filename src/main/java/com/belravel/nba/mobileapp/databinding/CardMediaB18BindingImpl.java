/*
 * Binds the views of a media card layout whose root is an AnalyticsReportingCardView. The public
 * constructor has mapBindings walk the inflated tree into a 14-slot array, and the private
 * constructor hands each slot to the superclass as a typed view. After that, one dirty bit records
 * whether a rebind is pending: invalidateAll sets it and asks the library to schedule a rebind,
 * hasPendingBindings reads it, and executeBindings clears it without touching any view. No view is
 * touched because setVariable stores nothing and no observed fields are watched.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.R;

public class CardMediaB18BindingImpl extends CardMediaB18Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root, so
     * the ids take slots 1 to 13.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(R.id.card_media_container, 2);
        sViewsWithIds.put(R.id.card_media_image, 3);
        sViewsWithIds.put(R.id.card_media_inline_video_player_container, 4);
        sViewsWithIds.put(R.id.video_spinner_frame, 5);
        sViewsWithIds.put(R.id.video_spinner, 6);
        sViewsWithIds.put(R.id.card_media_full_screen_toggle, 7);
        sViewsWithIds.put(R.id.card_media_overlay_icon, 8);
        sViewsWithIds.put(R.id.card_media_live_indicator, 9);
        sViewsWithIds.put(R.id.card_media_title_container, 10);
        sViewsWithIds.put(R.id.card_media_title, 11);
        sViewsWithIds.put(R.id.card_media_date, 12);
        sViewsWithIds.put(R.id.card_media_title_divider, 13);
    }
    @NonNull
    private final com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView boundRootView;

    /**
     * The array has 14 slots: the root at index 0 plus the 13 ids listed above. Adding an id to
     * the map means raising this count to match.
     */
    public CardMediaB18BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CardMediaB18BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.view.View) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.belravel.common.android.ui.ProgressSpinner) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            );
        // The root is kept with its card type because the superclass call takes it only as a plain
        // View; the cast throws ClassCastException if the inflated root is another type.
        this.boundRootView = (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0];
        // Clears the plain tag that mapBindings used to find the root; setRootTag then stores this
        // binding on the root under the library's own tag key.
        this.boundRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag. For example, right after construction the flags equal
                // 1, so hasPendingBindings returns true until executeBindings resets them to 0.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
