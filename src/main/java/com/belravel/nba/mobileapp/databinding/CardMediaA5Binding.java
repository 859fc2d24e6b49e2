/*
 * Gives callers typed references to the views of the card_media_a5 layout. The inflate overloads
 * build that tree and pass its root to bind, which can also be used on a tree inflated elsewhere.
 * bind looks up ten child ids in a fixed order and takes one further field directly from the root,
 * then hands everything to the private constructor. The first missing id ends binding with an
 * exception that names it.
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
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public final class CardMediaA5Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final FontTextView cardMediaAuthor;

  /**
   * Always the same object as rootView, because bind fills it by casting the root instead of
   * searching for an id.
   */
  @NonNull
  public final AnalyticsReportingCardView cardMediaCardview;

  @NonNull
  public final FontTextView cardMediaDate;

  @NonNull
  public final FontTextView cardMediaDesc;

  @NonNull
  public final ImageView cardMediaImage;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final ImageView cardMediaOverlayIcon;

  @NonNull
  public final View cardMediaReadOverlay;

  @NonNull
  public final YCShareButtonView cardMediaShareButton;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final LinearLayout cardParentContainer;

  /**
   * Called only from bind after every lookup succeeded, so rootView and cardMediaCardview arrive
   * as the same view.
   */
  private CardMediaA5Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FontTextView cardMediaAuthor, @NonNull AnalyticsReportingCardView cardMediaCardview,
      @NonNull FontTextView cardMediaDate, @NonNull FontTextView cardMediaDesc,
      @NonNull ImageView cardMediaImage, @NonNull ImageView cardMediaLiveIndicator,
      @NonNull ImageView cardMediaOverlayIcon, @NonNull View cardMediaReadOverlay,
      @NonNull YCShareButtonView cardMediaShareButton, @NonNull FontTextView cardMediaTitle,
      @NonNull LinearLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardMediaAuthor = cardMediaAuthor;
    this.cardMediaCardview = cardMediaCardview;
    this.cardMediaDate = cardMediaDate;
    this.cardMediaDesc = cardMediaDesc;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaOverlayIcon = cardMediaOverlayIcon;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaShareButton = cardMediaShareButton;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    // Returns the root bind received, the same view held in cardMediaCardview.
    return rootView;
  }

  @NonNull
  public static CardMediaA5Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach the detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaA5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout's own root, which bind needs; a given parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.card_media_a5, parent, false);
    // A true flag with a null parent throws NullPointerException here, before any binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMediaA5Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break carries the failed id out of the block. If
    // card_media_author is missing, the first check breaks at once and the message names that
    // entry.
    missingId: {
      id = R.id.card_media_author;
      // Null means no view under rootView has this id; a view of a different class would instead
      // throw ClassCastException on assignment.
      FontTextView cardMediaAuthor = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaAuthor == null) {
        break missingId;
      }

      // No search is made for this field; because the cast comes after the author lookup, a
      // missing author is reported before a wrong root type could raise ClassCastException.
      AnalyticsReportingCardView cardMediaCardview = (AnalyticsReportingCardView) rootView;

      id = R.id.card_media_date;
      FontTextView cardMediaDate = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaDate == null) {
        break missingId;
      }

      id = R.id.card_media_desc;
      FontTextView cardMediaDesc = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaDesc == null) {
        break missingId;
      }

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

      id = R.id.card_media_overlay_icon;
      ImageView cardMediaOverlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaOverlayIcon == null) {
        break missingId;
      }

      id = R.id.card_media_read_overlay;
      View cardMediaReadOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaReadOverlay == null) {
        break missingId;
      }

      id = R.id.card_media_share_button;
      YCShareButtonView cardMediaShareButton = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaShareButton == null) {
        break missingId;
      }

      id = R.id.card_media_title;
      FontTextView cardMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaTitle == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      // Casts the root again for the root field, so both references point to one view.
      return new CardMediaA5Binding((AnalyticsReportingCardView) rootView, cardMediaAuthor,
          cardMediaCardview, cardMediaDate, cardMediaDesc, cardMediaImage, cardMediaLiveIndicator,
          cardMediaOverlayIcon, cardMediaReadOverlay, cardMediaShareButton, cardMediaTitle,
          cardParentContainer);
    }
    // Turns the failed id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
