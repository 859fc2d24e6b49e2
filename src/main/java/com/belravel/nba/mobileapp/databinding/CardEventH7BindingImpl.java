/*
 * Maps the card_event_h7 view tree into the fields of CardEventH7Binding and tracks rebinding with
 * a single dirty-flag word. The public constructor runs mapBindings over the root with the static
 * id-to-index table, and the private constructor then casts each array slot to its view type. No
 * variables or observable fields exist, so executeBindings only clears the flags, setVariable
 * returns true for any id, and onFieldChange ignores every change.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.R;

public class CardEventH7BindingImpl extends CardEventH7Binding {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to its slot in the bindings array. Slot 0 holds the root, which needs
        // no entry here, so the array needs nine slots, 0 through 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(R.id.card_event_image, 2);
        sViewsWithIds.put(R.id.card_event_h7_image_gradient, 3);
        sViewsWithIds.put(R.id.vguideline, 4);
        sViewsWithIds.put(R.id.card_event_h7_button_container, 5);
        sViewsWithIds.put(R.id.card_event_h7_button_one, 6);
        sViewsWithIds.put(R.id.card_event_h7_button_two, 7);
        sViewsWithIds.put(R.id.card_share_button, 8);
    }
    // views
    @NonNull
    private final com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView mboundView0;
    /**
     * All bits start set, so the binding reports pending work until the constructor's
     * invalidateAll narrows the flags to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CardEventH7BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the array length: the root at index 0 plus the eight indices from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CardEventH7BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is tracked. Each index is cast to
        // the type its id implies, for example index 5 (card_event_h7_button_container) becomes a
        // ConstraintLayout.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[6]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.belravel.nba.mobile.ui.YCShareButtonView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            );
        this.mboundView0 = (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0];
        // The root card view's plain tag is cleared, and setRootTag then attaches this binding to
        // root so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This marks the binding dirty and requests a rebind, so executeBindings runs once even
        // though nothing is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is written under the instance lock, as hasPendingBindings and
        // executeBindings also do.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction or invalidateAll until the next executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable exists, so any value is discarded and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole binding pass, and afterwards hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
}
