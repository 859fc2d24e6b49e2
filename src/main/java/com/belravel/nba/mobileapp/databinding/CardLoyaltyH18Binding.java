/*
 * Builds and holds the views of the card_loyalty_h18 layout, rooted in an
 * AnalyticsReportingCardView. inflate creates the tree from that layout and passes its root to
 * bind, which finds the parent container, the label text and the thumbnail image in that order.
 * The constructor runs only when all three are found; otherwise bind throws, naming the first
 * missing id.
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
 * The three child fields are final and non-null once construction succeeds.
 */
public final class CardLoyaltyH18Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  /**
   * In this layout the container is a ConstraintLayout, so the view with this id must be one.
   */
  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final TextView cardPromotionLabel;

  @NonNull
  public final ImageView cardPromotionThumbnail;

  /**
   * Private; instances come only from bind after every lookup has succeeded.
   */
  private CardLoyaltyH18Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull ConstraintLayout cardParentContainer, @NonNull TextView cardPromotionLabel,
      @NonNull ImageView cardPromotionThumbnail) {
    this.rootView = rootView;
    this.cardParentContainer = cardParentContainer;
    this.cardPromotionLabel = cardPromotionLabel;
    this.cardPromotionThumbnail = cardPromotionThumbnail;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLoyaltyH18Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root's layout_* attributes unused for LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLoyaltyH18Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the result is the layout root; the manual addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.card_loyalty_h18, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLoyaltyH18Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Because checks stop at the first gap, a layout missing both the label and the thumbnail
    // reports only the label.
    missingId: {
      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_promotion_label;
      TextView cardPromotionLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardPromotionLabel == null) {
        break missingId;
      }

      id = R.id.card_promotion_thumbnail;
      ImageView cardPromotionThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cardPromotionThumbnail == null) {
        break missingId;
      }

      // The root must be an AnalyticsReportingCardView, otherwise this cast throws
      // ClassCastException.
      return new CardLoyaltyH18Binding((AnalyticsReportingCardView) rootView, cardParentContainer,
          cardPromotionLabel, cardPromotionThumbnail);
    }
    // Reached only through a break; id then holds the failing id, shown in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
