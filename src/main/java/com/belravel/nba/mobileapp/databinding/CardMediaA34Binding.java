/*
 * Holds the card_media_a34 view tree and typed references to eight views, one of which is the root
 * card itself. inflate builds the tree detached, attaches it if asked, and calls bind. bind finds
 * seven required ids below the root in a fixed order and takes the card view from the root rather
 * than by lookup. It throws a NullPointerException naming the first id it cannot find.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public final class CardMediaA34Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final View cardLineDivider;

  /**
   * Refers to the same object as rootView, since bind assigns the root here.
   */
  @NonNull
  public final AnalyticsReportingCardView cardMediaCardview;

  @NonNull
  public final ImageView cardMediaImage;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final YCShareButtonView cardMediaShareButton;

  @NonNull
  public final ImageView cardMediaSponsorLogo;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  private CardMediaA34Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull View cardLineDivider, @NonNull AnalyticsReportingCardView cardMediaCardview,
      @NonNull ImageView cardMediaImage, @NonNull ImageView cardMediaLiveIndicator,
      @NonNull YCShareButtonView cardMediaShareButton, @NonNull ImageView cardMediaSponsorLogo,
      @NonNull FontTextView cardMediaTitle, @NonNull ConstraintLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardLineDivider = cardLineDivider;
    this.cardMediaCardview = cardMediaCardview;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaShareButton = cardMediaShareButton;
    this.cardMediaSponsorLogo = cardMediaSponsorLogo;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMediaA34Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached and takes no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaA34Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the card root that bind expects. parent must be
    // non-null if attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.card_media_a34, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMediaA34Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set ahead of every lookup, so each break leaves it on the absent view. If only
    // card_media_live_indicator is missing, the lookups stop there and the message names it.
    missingId: {
      id = R.id.card_line_divider;
      View cardLineDivider = ViewBindings.findChildViewById(rootView, id);
      if (cardLineDivider == null) {
        break missingId;
      }

      // The card view is the root, so it is cast rather than looked up. A root of another type
      // throws ClassCastException here, after only the divider has been checked.
      AnalyticsReportingCardView cardMediaCardview = (AnalyticsReportingCardView) rootView;

      id = R.id.card_media_image;
      ImageView cardMediaImage = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaImage == null) {
        break missingId;
      }

      id = R.id.card_media_live_indicator;
      ImageView cardMediaLiveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaLiveIndicator == null) {
        break missingId;
      }

      id = R.id.card_media_share_button;
      YCShareButtonView cardMediaShareButton = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaShareButton == null) {
        break missingId;
      }

      id = R.id.card_media_sponsor_logo;
      ImageView cardMediaSponsorLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaSponsorLogo == null) {
        break missingId;
      }

      id = R.id.card_media_title;
      FontTextView cardMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaTitle == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      return new CardMediaA34Binding((AnalyticsReportingCardView) rootView, cardLineDivider,
          cardMediaCardview, cardMediaImage, cardMediaLiveIndicator, cardMediaShareButton,
          cardMediaSponsorLogo, cardMediaTitle, cardParentContainer);
    }
    // Runs only after a break and turns the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
