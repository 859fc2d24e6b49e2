/*
 * Wraps the activity_loyalty_transaction_list layout, whose only bound view is its
 * ConstraintLayout root. Both inflate overloads build the view tree and end in bind, which can
 * also be called on an already inflated view; getRoot and loyaltyTransactionListContainer then
 * return that same root.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belravel.nba.mobileapp.R;

public final class ActivityLoyaltyTransactionListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the very same object as rootView, because bind uses the root view itself as the
     * container.
     */
    @NonNull
    public final ConstraintLayout loyaltyTransactionListContainer;

    private ActivityLoyaltyTransactionListBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull ConstraintLayout loyaltyTransactionListContainer) {
        this.rootView = rootView;
        this.loyaltyTransactionListContainer = loyaltyTransactionListContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoyaltyTransactionListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoyaltyTransactionListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here means parent only supplies layout parameters; attaching happens
        // through addView below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_loyalty_transaction_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoyaltyTransactionListBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // This cast throws ClassCastException if the view passed in is not a ConstraintLayout.
        ConstraintLayout loyaltyTransactionListContainer = (ConstraintLayout) rootView;

        return new ActivityLoyaltyTransactionListBinding((ConstraintLayout) rootView, loyaltyTransactionListContainer);
    }
}
