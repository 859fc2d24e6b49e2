/*
 * Holds the views of the loyalty transactions screen: a FrameLayout root with a LinearLayout and a
 * RecyclerView found by id under it. Both inflate overloads build the layout and hand its root to
 * bind. bind looks up each child and either returns a binding holding all three views or throws
 * naming the first id it could not find. Once built, the binding hands out the same view
 * references for its whole life.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

/**
 * Binds fragment_loyalty_transactions: the transactions list and the layout shown when there are
 * none.
 */
public final class FragmentLoyaltyTransactionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout loyaltyTransactionsErrorLayout;

  @NonNull
  public final RecyclerView loyaltyTransactionsList;

  private FragmentLoyaltyTransactionsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout loyaltyTransactionsErrorLayout,
      @NonNull RecyclerView loyaltyTransactionsList) {
    this.rootView = rootView;
    this.loyaltyTransactionsErrorLayout = loyaltyTransactionsErrorLayout;
    this.loyaltyTransactionsList = loyaltyTransactionsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent so the root gets layout params from it, but never attaches here:
    // with attach set to true the inflater would return the parent instead of the layout's root,
    // and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_loyalty_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyTransactionsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.loyalty_transactions_error_layout;
      LinearLayout loyaltyTransactionsErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTransactionsErrorLayout == null) {
        break missingId;
      }

      id = R.id.loyalty_transactions_list;
      RecyclerView loyaltyTransactionsList = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTransactionsList == null) {
        break missingId;
      }

      return new FragmentLoyaltyTransactionsBinding((FrameLayout) rootView,
          loyaltyTransactionsErrorLayout, loyaltyTransactionsList);
    }
    // getResourceName gives the full package:type/name, so a missing list reports
    // com.belravel.nba.mobileapp:id/loyalty_transactions_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
