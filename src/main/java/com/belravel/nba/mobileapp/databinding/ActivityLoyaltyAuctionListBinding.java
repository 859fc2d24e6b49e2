/*
 * Binds the activity_loyalty_auction_list layout. Its root is its only bound view, a
 * ConstraintLayout exposed both through getRoot and as loyaltyAuctionListContainer. inflate builds
 * the tree and calls bind, which wraps the root with no child lookups.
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

public final class ActivityLoyaltyAuctionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout loyaltyAuctionListContainer;

  private ActivityLoyaltyAuctionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loyaltyAuctionListContainer) {
    this.rootView = rootView;
    this.loyaltyAuctionListContainer = loyaltyAuctionListContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoyaltyAuctionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoyaltyAuctionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here; the view is attached below only when attachToParent
    // is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_loyalty_auction_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoyaltyAuctionListBinding bind(@NonNull View rootView) {
    // Despite the @NonNull annotation, the argument is checked at run time, so a null root fails
    // here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the container and the root are the same object; a root of
    // another class throws ClassCastException here.
    ConstraintLayout loyaltyAuctionListContainer = (ConstraintLayout) rootView;

    return new ActivityLoyaltyAuctionListBinding((ConstraintLayout) rootView,
        loyaltyAuctionListContainer);
  }
}
