/*
 * Builds and holds the views of the card_loyalty_h14 layout, rooted in an
 * AnalyticsReportingCardView. inflate creates the tree from that layout and passes the root to
 * bind, which looks up ten children in turn: a left label and value, three LinearLayouts, a reward
 * image, a right value, a tier logo and name, and a parent container. The constructor runs only
 * once all ten are found; the first missing one stops the search and its resource name is thrown
 * in a NullPointerException. The ten fields are then read directly by callers and never change.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

/**
 * Every public field is final and non-null once construction succeeds, so callers can use them
 * without null checks.
 */
public final class CardLoyaltyH14Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  /**
   * The left side is a label/value pair of FontTextViews, while the right side has only a value
   * field.
   */
  @NonNull
  public final FontTextView cardLoyaltyLeftLabel;

  @NonNull
  public final FontTextView cardLoyaltyLeftValue;

  /**
   * The three numbered containers are bound as separate LinearLayouts, each needing its own id in
   * the layout.
   */
  @NonNull
  public final LinearLayout cardLoyaltyLinearLayout1;

  @NonNull
  public final LinearLayout cardLoyaltyLinearLayout2;

  @NonNull
  public final LinearLayout cardLoyaltyLinearLayout3;

  @NonNull
  public final ImageView cardLoyaltyRewardImage;

  @NonNull
  public final FontTextView cardLoyaltyRightValue;

  @NonNull
  public final ImageView cardLoyaltyTierLogo;

  @NonNull
  public final FontTextView cardLoyaltyTierName;

  /**
   * Typed as LinearLayout here, so the element with this id in card_loyalty_h14 must be a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout cardParentContainer;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private CardLoyaltyH14Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FontTextView cardLoyaltyLeftLabel, @NonNull FontTextView cardLoyaltyLeftValue,
      @NonNull LinearLayout cardLoyaltyLinearLayout1,
      @NonNull LinearLayout cardLoyaltyLinearLayout2,
      @NonNull LinearLayout cardLoyaltyLinearLayout3,
      @NonNull ImageView cardLoyaltyRewardImage, @NonNull FontTextView cardLoyaltyRightValue,
      @NonNull ImageView cardLoyaltyTierLogo, @NonNull FontTextView cardLoyaltyTierName,
      @NonNull LinearLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardLoyaltyLeftLabel = cardLoyaltyLeftLabel;
    this.cardLoyaltyLeftValue = cardLoyaltyLeftValue;
    this.cardLoyaltyLinearLayout1 = cardLoyaltyLinearLayout1;
    this.cardLoyaltyLinearLayout2 = cardLoyaltyLinearLayout2;
    this.cardLoyaltyLinearLayout3 = cardLoyaltyLinearLayout3;
    this.cardLoyaltyRewardImage = cardLoyaltyRewardImage;
    this.cardLoyaltyRightValue = cardLoyaltyRightValue;
    this.cardLoyaltyTierLogo = cardLoyaltyTierLogo;
    this.cardLoyaltyTierName = cardLoyaltyTierName;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyH14Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes yield no LayoutParams until the view is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyH14Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the layout root is what comes back and is what
    // bind receives.
    View root = inflater.inflate(R.layout.card_loyalty_h14, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyH14Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The ten lookups run top to bottom and stop at the first gap: if left_value and tier_name are
    // both absent, the break happens at left_value and only that id is reported.
    missingId: {
      id = R.id.card_loyalty_left_label;
      FontTextView cardLoyaltyLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyLeftLabel == null) {
        break missingId;
      }

      id = R.id.card_loyalty_left_value;
      FontTextView cardLoyaltyLeftValue = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyLeftValue == null) {
        break missingId;
      }

      // The id entry names use camel case (linearLayout1), so the resource name in an error keeps
      // that spelling.
      id = R.id.card_loyalty_linearLayout1;
      LinearLayout cardLoyaltyLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyLinearLayout1 == null) {
        break missingId;
      }

      id = R.id.card_loyalty_linearLayout2;
      LinearLayout cardLoyaltyLinearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyLinearLayout2 == null) {
        break missingId;
      }

      id = R.id.card_loyalty_linearLayout3;
      LinearLayout cardLoyaltyLinearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyLinearLayout3 == null) {
        break missingId;
      }

      id = R.id.card_loyalty_reward_image;
      ImageView cardLoyaltyRewardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyRewardImage == null) {
        break missingId;
      }

      id = R.id.card_loyalty_right_value;
      FontTextView cardLoyaltyRightValue = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyRightValue == null) {
        break missingId;
      }

      id = R.id.card_loyalty_tier_logo;
      ImageView cardLoyaltyTierLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyTierLogo == null) {
        break missingId;
      }

      id = R.id.card_loyalty_tier_name;
      FontTextView cardLoyaltyTierName = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyaltyTierName == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not an AnalyticsReportingCardView.
      return new CardLoyaltyH14Binding((AnalyticsReportingCardView) rootView, cardLoyaltyLeftLabel,
          cardLoyaltyLeftValue, cardLoyaltyLinearLayout1, cardLoyaltyLinearLayout2,
          cardLoyaltyLinearLayout3, cardLoyaltyRewardImage, cardLoyaltyRightValue,
          cardLoyaltyTierLogo, cardLoyaltyTierName, cardParentContainer);
    }
    // The label block ends here only through a break, so id holds the failing id and
    // getResourceName gives its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
