/*
 * Wraps the LinearLayout root of the loyalty_reward_item_additional_detail layout. No child views
 * are bound, so getRoot is the only view it offers. Both inflate overloads inflate the layout
 * without attaching it, add the root to the parent when asked, and pass it to bind, which wraps
 * it.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belravel.nba.mobileapp.R;

/**
 * Binding for loyalty_reward_item_additional_detail.
 */
public final class LoyaltyRewardItemAdditionalDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LoyaltyRewardItemAdditionalDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyRewardItemAdditionalDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyRewardItemAdditionalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loyalty_reward_item_additional_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyRewardItemAdditionalDetailBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with an NPE naming the
    // argument; a root that is not a LinearLayout fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LoyaltyRewardItemAdditionalDetailBinding((LinearLayout) rootView);
  }
}
