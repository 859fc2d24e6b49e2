/*
 * Binds the activity_loyalty_reward_list layout. Its root ConstraintLayout is exposed both through
 * getRoot and as loyaltyRewardListContainer. inflate builds the tree and calls bind, which wraps
 * the root without any child lookups.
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

public final class ActivityLoyaltyRewardListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout loyaltyRewardListContainer;

  private ActivityLoyaltyRewardListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loyaltyRewardListContainer) {
    this.rootView = rootView;
    this.loyaltyRewardListContainer = loyaltyRewardListContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoyaltyRewardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoyaltyRewardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the view is attached below only when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_loyalty_reward_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoyaltyRewardListBinding bind(@NonNull View rootView) {
    // Even with the @NonNull annotation, a null root is checked at run time and fails with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root view itself; a root of any other class throws ClassCastException
    // on this cast.
    ConstraintLayout loyaltyRewardListContainer = (ConstraintLayout) rootView;

    return new ActivityLoyaltyRewardListBinding((ConstraintLayout) rootView,
        loyaltyRewardListContainer);
  }
}
