/*
 * Builds and holds the views of the card_loyalty_achievement_h21 layout, whose root is an
 * AnalyticsReportingCardView. inflate creates the tree from that layout and passes the root to
 * bind, which looks up five children in a fixed order: expand icon, logo, points text, title text
 * and parent container. Every lookup must succeed before the constructor runs, so a binding never
 * holds a null view. If any is missing, bind throws with the resource name of the first one it
 * could not find.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

/**
 * All five child fields are final and set once, so they stay tied to the tree this binding was
 * created for.
 */
public final class CardLoyaltyAchievementH21Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  /**
   * The root itself is kept private and exposed through getRoot with its specific card type.
   */
  @NonNull
  public final ImageView cardExpandIcon;

  @NonNull
  public final ImageView cardLoyaltyAchievementLogo;

  @NonNull
  public final TextView cardLoyaltyAchievementPoints;

  @NonNull
  public final TextView cardLoyaltyAchievementTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  /**
   * Only bind constructs this, passing views it has already checked for null.
   */
  private CardLoyaltyAchievementH21Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull ImageView cardExpandIcon, @NonNull ImageView cardLoyaltyAchievementLogo,
      @NonNull TextView cardLoyaltyAchievementPoints,
      @NonNull TextView cardLoyaltyAchievementTitle,
      @NonNull ConstraintLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardExpandIcon = cardExpandIcon;
    this.cardLoyaltyAchievementLogo = cardLoyaltyAchievementLogo;
    this.cardLoyaltyAchievementPoints = cardLoyaltyAchievementPoints;
    this.cardLoyaltyAchievementTitle = cardLoyaltyAchievementTitle;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyAchievementH21Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater ignores the root's layout_* attributes, leaving LayoutParams
    // to whoever adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyAchievementH21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the call returns the layout root; parent then
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.card_loyalty_achievement_h21, parent, false);
    if (attachToParent) {
      // Attaching is done here instead, which requires parent to be non-null when attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyAchievementH21Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The lookup order decides which id is reported: if both the logo and the title are absent,
    // the error names the logo because its check runs first.
    missingId: {
      id = R.id.card_expand_icon;
      ImageView cardExpandIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardExpandIcon == null) {
        break missingId;
      }

      id = R.id.card_loyalty_achievement_logo;
      ImageView cardLoyaltyAchievementLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyAchievementLogo == null) {
        break missingId;
      }

      id = R.id.card_loyalty_achievement_points;
      TextView cardLoyaltyAchievementPoints = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyAchievementPoints == null) {
        break missingId;
      }

      id = R.id.card_loyalty_achievement_title;
      TextView cardLoyaltyAchievementTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyAchievementTitle == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      // A ClassCastException is thrown here if the root is not an AnalyticsReportingCardView.
      return new CardLoyaltyAchievementH21Binding((AnalyticsReportingCardView) rootView,
          cardExpandIcon, cardLoyaltyAchievementLogo, cardLoyaltyAchievementPoints,
          cardLoyaltyAchievementTitle, cardParentContainer);
    }
    // id still holds the id that failed, and getResourceName turns it into the package:id/name
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
