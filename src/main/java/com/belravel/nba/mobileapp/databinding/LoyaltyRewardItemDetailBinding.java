/*
 * Wraps the LinearLayout root of the loyalty_reward_item_detail layout and binds no children, so
 * getRoot is its only view. The inflate overloads inflate without attaching, add the root to the
 * parent only when asked, and finish through bind.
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
 * Binding for loyalty_reward_item_detail.
 */
public final class LoyaltyRewardItemDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LoyaltyRewardItemDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyRewardItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyRewardItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so that the inflater returns the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.loyalty_reward_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyRewardItemDetailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LoyaltyRewardItemDetailBinding((LinearLayout) rootView);
  }
}
