/*
 * Binds the activity_loyalty_reward layout. Its root ConstraintLayout is the only bound view and
 * is exposed both through getRoot and as loyaltyRootContainer. inflate builds the tree and bind
 * wraps the root without searching for children.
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

public final class ActivityLoyaltyRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout loyaltyRootContainer;

  private ActivityLoyaltyRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loyaltyRootContainer) {
    this.rootView = rootView;
    this.loyaltyRootContainer = loyaltyRootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoyaltyRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoyaltyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached below only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_loyalty_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoyaltyRewardBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message "rootView", even though the parameter is
    // annotated @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // loyaltyRootContainer is the root itself, not a child; a root that is not a ConstraintLayout
    // fails this cast.
    ConstraintLayout loyaltyRootContainer = (ConstraintLayout) rootView;

    return new ActivityLoyaltyRewardBinding((ConstraintLayout) rootView, loyaltyRootContainer);
  }
}
