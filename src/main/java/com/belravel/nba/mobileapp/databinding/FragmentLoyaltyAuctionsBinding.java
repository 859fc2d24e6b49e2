/*
 * Holds references into one inflated fragment_loyalty_auctions tree: a ConstraintLayout root and a
 * RecyclerView found by id. inflate builds the tree and passes it to bind, which creates the
 * binding only after finding the RecyclerView, so the field is never null.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class FragmentLoyaltyAuctionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView loyaltyAuctionsList;

  private FragmentLoyaltyAuctionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView loyaltyAuctionsList) {
    this.rootView = rootView;
    this.loyaltyAuctionsList = loyaltyAuctionsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyAuctionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyAuctionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies LayoutParams for the root; the addView below does the
    // attaching and needs parent non-null.
    View root = inflater.inflate(R.layout.fragment_loyalty_auctions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single id to check, any failure reports loyalty_auctions_list; rootView must be a
   * ConstraintLayout or the cast on construction throws ClassCastException.
   */
  @NonNull
  public static FragmentLoyaltyAuctionsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.loyalty_auctions_list;
      RecyclerView loyaltyAuctionsList = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAuctionsList == null) {
        break missingId;
      }

      return new FragmentLoyaltyAuctionsBinding((ConstraintLayout) rootView, loyaltyAuctionsList);
    }
    // getResourceName formats the id as package:type/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
