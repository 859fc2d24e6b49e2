/*
 * Binds the card_media_b24 view tree to a binding that carries no variables and no observable
 * fields. A static id-to-slot table drives the view lookup in the constructor, and the views found
 * go to the parent as typed fields. A single dirty flag tracks pending work: invalidateAll raises
 * it and requests a rebind, and executeBindings lowers it.
 */
package com.belravel.nba.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.R;

public class CardMediaB24BindingImpl extends CardMediaB24Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts, slot 0 holds the root and the eleven ids fill slots 1 to 11;
        // the date-label separator takes the last slot.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(R.id.card_media_image, 2);
        sViewsWithIds.put(R.id.card_media_live_indicator, 3);
        sViewsWithIds.put(R.id.card_media_overlay_icon, 4);
        sViewsWithIds.put(R.id.card_media_read_overlay, 5);
        sViewsWithIds.put(R.id.vguideline, 6);
        sViewsWithIds.put(R.id.card_media_label, 7);
        sViewsWithIds.put(R.id.card_media_title, 8);
        sViewsWithIds.put(R.id.card_media_date, 9);
        sViewsWithIds.put(R.id.card_media_share_button, 10);
        sViewsWithIds.put(R.id.card_media_date_label_separator, 11);
    }
    /**
     * All bits are set at first; the constructor's invalidateAll cuts the value to 1, and it stays
     * nonzero until executeBindings runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView rootView;

    public CardMediaB24BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a 12-slot array of the views found under root, indexed by the table
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CardMediaB24BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[5]
            , (com.belravel.nba.mobile.ui.YCShareButtonView) bindings[10]
            , (com.belravel.common.android.ui.fonts.FontTextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            );
        // Slot 0 is the root; the cast fails with ClassCastException if the layout root is another
        // type.
        this.rootView = (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty last, after the views are stored and the root is tagged, so the
        // requested rebind sees a complete binding.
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
        // Reads the flag under the same lock the writers use, so a concurrent invalidateAll or
        // executeBindings is seen consistently.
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
}
