/*
 * Binds loyalty_button_layout, a LinearLayout root carrying two reward buttons, each made of a
 * LinearLayout container, an ImageView and a TextView label. The inflate overloads produce the
 * view tree and delegate to bind. bind finds all six children or throws, naming the first one that
 * is missing.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class LoyaltyButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The button 1 and button 2 fields mirror each other. The constructor and bind take the image
   * and label fields first and the two item containers last.
   */
  @NonNull
  public final ImageView loyaltyRewardButton1Image;

  @NonNull
  public final TextView loyaltyRewardButton1Label;

  @NonNull
  public final ImageView loyaltyRewardButton2Image;

  @NonNull
  public final TextView loyaltyRewardButton2Label;

  @NonNull
  public final LinearLayout loyaltyRewardItemButton1;

  @NonNull
  public final LinearLayout loyaltyRewardItemButton2;

  /**
   * Image and label parameters for the two buttons share types. Exchanging the button 1 and button
   * 2 arguments would still compile but would cross the two buttons.
   */
  private LoyaltyButtonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView loyaltyRewardButton1Image, @NonNull TextView loyaltyRewardButton1Label,
      @NonNull ImageView loyaltyRewardButton2Image, @NonNull TextView loyaltyRewardButton2Label,
      @NonNull LinearLayout loyaltyRewardItemButton1,
      @NonNull LinearLayout loyaltyRewardItemButton2) {
    this.rootView = rootView;
    this.loyaltyRewardButton1Image = loyaltyRewardButton1Image;
    this.loyaltyRewardButton1Label = loyaltyRewardButton1Label;
    this.loyaltyRewardButton2Image = loyaltyRewardButton2Image;
    this.loyaltyRewardButton2Label = loyaltyRewardButton2Label;
    this.loyaltyRewardItemButton1 = loyaltyRewardItemButton1;
    this.loyaltyRewardItemButton2 = loyaltyRewardItemButton2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout parameters during inflation, because the inflater is told not to
   * attach. A true attachToParent then adds the root itself, which needs a non-null parent.
   */
  @NonNull
  public static LoyaltyButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loyalty_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyButtonLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow the constructor order, with both item containers last. If only
    // loyalty_reward_item_button2 is absent, five lookups succeed and the sixth breaks out with id
    // set to that container, which the exception then names.
    missingId: {
      id = R.id.loyalty_reward_button1_image;
      ImageView loyaltyRewardButton1Image = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardButton1Image == null) {
        break missingId;
      }

      id = R.id.loyalty_reward_button1_label;
      TextView loyaltyRewardButton1Label = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardButton1Label == null) {
        break missingId;
      }

      id = R.id.loyalty_reward_button2_image;
      ImageView loyaltyRewardButton2Image = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardButton2Image == null) {
        break missingId;
      }

      id = R.id.loyalty_reward_button2_label;
      TextView loyaltyRewardButton2Label = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardButton2Label == null) {
        break missingId;
      }

      id = R.id.loyalty_reward_item_button1;
      LinearLayout loyaltyRewardItemButton1 = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardItemButton1 == null) {
        break missingId;
      }

      id = R.id.loyalty_reward_item_button2;
      LinearLayout loyaltyRewardItemButton2 = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRewardItemButton2 == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means a layout with a different top element fails here
      // with a ClassCastException after all six children were found.
      return new LoyaltyButtonLayoutBinding((LinearLayout) rootView, loyaltyRewardButton1Image,
          loyaltyRewardButton1Label, loyaltyRewardButton2Image, loyaltyRewardButton2Label,
          loyaltyRewardItemButton1, loyaltyRewardItemButton2);
    }
    // The numeric id left by the break is turned into its resource name so the thrown message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
