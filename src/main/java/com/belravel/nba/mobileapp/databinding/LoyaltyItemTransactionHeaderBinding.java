/*
 * Binds loyalty_item_transaction_header, a LinearLayout root with a single TextView label. inflate
 * delegates to bind, which finds the label or throws.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class LoyaltyItemTransactionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loyaltyTransactionHeaderLabel;

  private LoyaltyItemTransactionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loyaltyTransactionHeaderLabel) {
    this.rootView = rootView;
    this.loyaltyTransactionHeaderLabel = loyaltyTransactionHeaderLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyItemTransactionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent for layout parameters but does not attach the view. addView attaches
   * it only when attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static LoyaltyItemTransactionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loyalty_item_transaction_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyItemTransactionHeaderBinding bind(@NonNull View rootView) {
    // With one required view there is only one id to report, so the check throws directly instead
    // of breaking out of a labeled block as the bindings with several views do.
    int id = R.id.loyalty_transaction_header_label;
    TextView loyaltyTransactionHeaderLabel = ViewBindings.findChildViewById(rootView, id);
    if (loyaltyTransactionHeaderLabel == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a LinearLayout; any other type throws a
    // ClassCastException here.
    return new LoyaltyItemTransactionHeaderBinding((LinearLayout) rootView,
        loyaltyTransactionHeaderLabel);
  }
}
