/*
 * Holds typed references to the views of the loyalty achievement description layout, whose root is
 * a NestedScrollView. The static inflate methods inflate that layout and delegate to bind. bind
 * resolves the nine child views by id in declaration order. At the first one not found, it throws
 * a NullPointerException carrying that view's resource name. Every field is final and set once by
 * the private constructor.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView;
import com.belravel.nba.mobileapp.R;

public final class ActivityLoyaltyAchievementDescriptionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView loyaltyAchievementButton;

  @NonNull
  public final ConstraintLayout loyaltyAchievementContainer;

  /**
   * A ConstraintLayout Guideline is still a View, so it is looked up and required like the other
   * children.
   */
  @NonNull
  public final Guideline loyaltyAchievementGuideline;

  /**
   * A project view type. findChildViewById returns it typed, so a view of another class under this
   * id would fail at the assignment with a ClassCastException.
   */
  @NonNull
  public final RoundedCardImageView loyaltyAchievementImage;

  @NonNull
  public final LinearLayout loyaltyAchievementItemContainer;

  @NonNull
  public final TextView loyaltyAchievementItemDescription;

  @NonNull
  public final TextView loyaltyAchievementItemTitle;

  @NonNull
  public final TextView loyaltyAchievementPoints;

  @NonNull
  public final LinearLayout loyaltyAchievementPointsContainer;

  /**
   * Private; bind is the only caller, and it passes only non-null views.
   */
  private ActivityLoyaltyAchievementDescriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView loyaltyAchievementButton,
      @NonNull ConstraintLayout loyaltyAchievementContainer,
      @NonNull Guideline loyaltyAchievementGuideline,
      @NonNull RoundedCardImageView loyaltyAchievementImage,
      @NonNull LinearLayout loyaltyAchievementItemContainer,
      @NonNull TextView loyaltyAchievementItemDescription,
      @NonNull TextView loyaltyAchievementItemTitle, @NonNull TextView loyaltyAchievementPoints,
      @NonNull LinearLayout loyaltyAchievementPointsContainer) {
    this.rootView = rootView;
    this.loyaltyAchievementButton = loyaltyAchievementButton;
    this.loyaltyAchievementContainer = loyaltyAchievementContainer;
    this.loyaltyAchievementGuideline = loyaltyAchievementGuideline;
    this.loyaltyAchievementImage = loyaltyAchievementImage;
    this.loyaltyAchievementItemContainer = loyaltyAchievementItemContainer;
    this.loyaltyAchievementItemDescription = loyaltyAchievementItemDescription;
    this.loyaltyAchievementItemTitle = loyaltyAchievementItemTitle;
    this.loyaltyAchievementPoints = loyaltyAchievementPoints;
    this.loyaltyAchievementPointsContainer = loyaltyAchievementPointsContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoyaltyAchievementDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoyaltyAchievementDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true, the root is added with
    // addView afterwards, and it is bound either way.
    View root = inflater.inflate(R.layout.activity_loyalty_achievement_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoyaltyAchievementDescriptionBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress; the code after the block reads it to build the error
    // message.
    int id;
    // A labelled block acts as a single exit for all nine null checks, instead of a separate throw
    // after each one.
    missingId: {
      id = R.id.loyalty_achievement_button;
      TextView loyaltyAchievementButton = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAchievementButton == null) {
        break missingId;
      }

      id = R.id.loyalty_achievement_container;
      ConstraintLayout loyaltyAchievementContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAchievementContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_achievement_guideline;
      Guideline loyaltyAchievementGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAchievementGuideline == null) {
        break missingId;
      }

      id = R.id.loyalty_achievement_image;
      RoundedCardImageView loyaltyAchievementImage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAchievementImage == null) {
        break missingId;
      }

      id = R.id.loyalty_achievement_item_container;
      LinearLayout loyaltyAchievementItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAchievementItemContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_achievement_item_description;
      TextView loyaltyAchievementItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAchievementItemDescription == null) {
        break missingId;
      }

      id = R.id.loyalty_achievement_item_title;
      TextView loyaltyAchievementItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAchievementItemTitle == null) {
        break missingId;
      }

      id = R.id.loyalty_achievement_points;
      TextView loyaltyAchievementPoints = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAchievementPoints == null) {
        break missingId;
      }

      id = R.id.loyalty_achievement_points_container;
      LinearLayout loyaltyAchievementPointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAchievementPointsContainer == null) {
        break missingId;
      }

      // All nine children were found; the root is cast to NestedScrollView here.
      return new ActivityLoyaltyAchievementDescriptionBinding((NestedScrollView) rootView,
          loyaltyAchievementButton, loyaltyAchievementContainer, loyaltyAchievementGuideline,
          loyaltyAchievementImage, loyaltyAchievementItemContainer,
          loyaltyAchievementItemDescription, loyaltyAchievementItemTitle,
          loyaltyAchievementPoints, loyaltyAchievementPointsContainer);
    }
    // getResourceName gives the readable name of the id in the form package:id/entry, such as
    // loyalty_achievement_points for the eighth lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises an exception instead of returning null, so callers never receive a
    // partially bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
