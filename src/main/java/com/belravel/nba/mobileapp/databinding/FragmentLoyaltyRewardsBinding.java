/*
 * Inflates or wraps fragment_loyalty_rewards and exposes four required child views under its
 * LinearLayout root. Both inflate overloads end in bind, which looks the children up in a fixed
 * order. It returns a binding only when every child is present, and otherwise throws with the name
 * of the first view it could not find.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

/**
 * Binds fragment_loyalty_rewards: the featured header and list, the no-items text and the
 * container the reward sections go in.
 */
public final class FragmentLoyaltyRewardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loyaltyFeaturedItemHeader;

  @NonNull
  public final RecyclerView loyaltyFeaturedItemList;

  @NonNull
  public final TextView loyaltyNoItemsView;

  @NonNull
  public final LinearLayout loyaltyRewardsContainer;

  private FragmentLoyaltyRewardsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loyaltyFeaturedItemHeader, @NonNull RecyclerView loyaltyFeaturedItemList,
      @NonNull TextView loyaltyNoItemsView, @NonNull LinearLayout loyaltyRewardsContainer) {
    this.rootView = rootView;
    this.loyaltyFeaturedItemHeader = loyaltyFeaturedItemHeader;
    this.loyaltyFeaturedItemList = loyaltyFeaturedItemList;
    this.loyaltyNoItemsView = loyaltyNoItemsView;
    this.loyaltyRewardsContainer = loyaltyRewardsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoyaltyRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params. The later addView
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_loyalty_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyRewardsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      // The checks run in this order: header, list, no-items text, container. If both the header
      // and the container are absent, only the header is reported.
      id = R.id.loyalty_featured_item_header;
      TextView loyaltyFeaturedItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyFeaturedItemHeader == null) {
        break missingId;
      }

      id = R.id.loyalty_featured_item_list;
      // findChildViewById searches only the root's descendants. Assigning the result to
      // RecyclerView casts it, so a view of another type under this id throws ClassCastException.
      RecyclerView loyaltyFeaturedItemList = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyFeaturedItemList == null) {
        break missingId;
      }

      id = R.id.loyalty_no_items_view;
      TextView loyaltyNoItemsView = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyNoItemsView == null) {
        break missingId;
      }

      id = R.id.loyalty_rewards_container;
      LinearLayout loyaltyRewardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardsContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root cast requires the layout's root to
      // be a LinearLayout.
      return new FragmentLoyaltyRewardsBinding((LinearLayout) rootView, loyaltyFeaturedItemHeader,
          loyaltyFeaturedItemList, loyaltyNoItemsView, loyaltyRewardsContainer);
    }
    // getResourceName turns the numeric id into the view's resource name, so the message names the
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
