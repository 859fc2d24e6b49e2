/*
 * Binds loyalty_item_transaction, a ConstraintLayout root with a Barrier, two LinearLayout
 * containers and three TextViews for details, points and time. Each inflate overload inflates the
 * layout and passes the root to bind. bind resolves the six ids in turn and constructs the binding
 * only when every one is found; otherwise it throws naming the first id that failed.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class LoyaltyItemTransactionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper view, yet bind looks it up like any other child and
   * requires it. A layout without loyalty_transaction_barrier therefore cannot be bound.
   */
  @NonNull
  public final Barrier loyaltyTransactionBarrier;

  @NonNull
  public final LinearLayout loyaltyTransactionContainer1;

  @NonNull
  public final LinearLayout loyaltyTransactionContainer2;

  @NonNull
  public final TextView loyaltyTransactionDetails;

  @NonNull
  public final TextView loyaltyTransactionPoints;

  @NonNull
  public final TextView loyaltyTransactionTime;

  /**
   * bind supplies the arguments in this order. The two LinearLayout containers and the three
   * TextViews each share a type, so swapping any pair compiles silently but binds the wrong views.
   */
  private LoyaltyItemTransactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier loyaltyTransactionBarrier,
      @NonNull LinearLayout loyaltyTransactionContainer1,
      @NonNull LinearLayout loyaltyTransactionContainer2,
      @NonNull TextView loyaltyTransactionDetails, @NonNull TextView loyaltyTransactionPoints,
      @NonNull TextView loyaltyTransactionTime) {
    this.rootView = rootView;
    this.loyaltyTransactionBarrier = loyaltyTransactionBarrier;
    this.loyaltyTransactionContainer1 = loyaltyTransactionContainer1;
    this.loyaltyTransactionContainer2 = loyaltyTransactionContainer2;
    this.loyaltyTransactionDetails = loyaltyTransactionDetails;
    this.loyaltyTransactionPoints = loyaltyTransactionPoints;
    this.loyaltyTransactionTime = loyaltyTransactionTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyItemTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters during inflation because the attach flag given to
   * the inflater is false. Attachment happens through addView when attachToParent is true, which
   * requires parent to be non-null.
   */
  @NonNull
  public static LoyaltyItemTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loyalty_item_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyItemTransactionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run barrier first and time last, and the first null exits with id set to that view.
    // If loyalty_transaction_container2 and loyalty_transaction_points are both absent, container2
    // fails at the third lookup and is the id reported.
    missingId: {
      id = R.id.loyalty_transaction_barrier;
      Barrier loyaltyTransactionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTransactionBarrier == null) {
        break missingId;
      }

      id = R.id.loyalty_transaction_container1;
      LinearLayout loyaltyTransactionContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTransactionContainer1 == null) {
        break missingId;
      }

      id = R.id.loyalty_transaction_container2;
      LinearLayout loyaltyTransactionContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTransactionContainer2 == null) {
        break missingId;
      }

      id = R.id.loyalty_transaction_details;
      TextView loyaltyTransactionDetails = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTransactionDetails == null) {
        break missingId;
      }

      id = R.id.loyalty_transaction_points;
      TextView loyaltyTransactionPoints = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTransactionPoints == null) {
        break missingId;
      }

      id = R.id.loyalty_transaction_time;
      TextView loyaltyTransactionTime = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTransactionTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, since this cast throws a ClassCastException for any
      // other root type.
      return new LoyaltyItemTransactionBinding((ConstraintLayout) rootView,
          loyaltyTransactionBarrier, loyaltyTransactionContainer1, loyaltyTransactionContainer2,
          loyaltyTransactionDetails, loyaltyTransactionPoints, loyaltyTransactionTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
