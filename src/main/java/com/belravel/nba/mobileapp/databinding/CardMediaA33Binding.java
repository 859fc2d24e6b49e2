/*
 * Holds the card_media_a33 view tree and typed references to eleven views, one of which is the
 * root itself. inflate builds the tree detached, attaches it when asked, and passes it to bind.
 * bind looks up ten required ids below the root in a fixed order and throws, naming the first one
 * that is absent. The root is stored twice, as cardMediaCardview and as rootView, so both fields
 * refer to the same AnalyticsReportingCardView.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public final class CardMediaA33Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final View cardLineDivider;

  /**
   * Same object as rootView. bind assigns the root here instead of searching for it, so this field
   * is never a separate child view.
   */
  @NonNull
  public final AnalyticsReportingCardView cardMediaCardview;

  @NonNull
  public final FontTextView cardMediaDesc;

  @NonNull
  public final ImageView cardMediaImage;

  @NonNull
  public final FontTextView cardMediaLabel;

  @NonNull
  public final ImageView cardMediaOverlayIcon;

  @NonNull
  public final YCShareButtonView cardMediaShareButton;

  @NonNull
  public final ImageView cardMediaSponsorLogo;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final LinearLayout mediaContentFrame;

  /**
   * Private, so a binding is only made by bind, after all ten lookups succeed.
   */
  private CardMediaA33Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull View cardLineDivider, @NonNull AnalyticsReportingCardView cardMediaCardview,
      @NonNull FontTextView cardMediaDesc, @NonNull ImageView cardMediaImage,
      @NonNull FontTextView cardMediaLabel, @NonNull ImageView cardMediaOverlayIcon,
      @NonNull YCShareButtonView cardMediaShareButton, @NonNull ImageView cardMediaSponsorLogo,
      @NonNull FontTextView cardMediaTitle, @NonNull ConstraintLayout cardParentContainer,
      @NonNull LinearLayout mediaContentFrame) {
    this.rootView = rootView;
    this.cardLineDivider = cardLineDivider;
    this.cardMediaCardview = cardMediaCardview;
    this.cardMediaDesc = cardMediaDesc;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaLabel = cardMediaLabel;
    this.cardMediaOverlayIcon = cardMediaOverlayIcon;
    this.cardMediaShareButton = cardMediaShareButton;
    this.cardMediaSponsorLogo = cardMediaSponsorLogo;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
    this.mediaContentFrame = mediaContentFrame;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMediaA33Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaA33Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the card root itself, which bind needs. The view
    // is attached by hand instead, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.card_media_a33, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMediaA33Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so a break leaves it on the missing view. With the
    // divider and description found but card_media_image absent, the message names
    // card_media_image, and the later ids are never checked.
    missingId: {
      id = R.id.card_line_divider;
      View cardLineDivider = ViewBindings.findChildViewById(rootView, id);
      if (cardLineDivider == null) {
        break missingId;
      }

      // No lookup is done for this view because the card view is the root. The cast throws
      // ClassCastException before the remaining lookups if the root has another type.
      AnalyticsReportingCardView cardMediaCardview = (AnalyticsReportingCardView) rootView;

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

      id = R.id.card_media_label;
      FontTextView cardMediaLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaLabel == null) {
        break missingId;
      }

      id = R.id.card_media_overlay_icon;
      ImageView cardMediaOverlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaOverlayIcon == null) {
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

      // The last check. A missing media_content_frame is reported only when every earlier id was
      // found.
      id = R.id.media_content_frame;
      LinearLayout mediaContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (mediaContentFrame == null) {
        break missingId;
      }

      // The fields are passed in the constructor's order, with the root given twice: first as
      // rootView, then as cardMediaCardview.
      return new CardMediaA33Binding((AnalyticsReportingCardView) rootView, cardLineDivider,
          cardMediaCardview, cardMediaDesc, cardMediaImage, cardMediaLabel, cardMediaOverlayIcon,
          cardMediaShareButton, cardMediaSponsorLogo, cardMediaTitle, cardParentContainer,
          mediaContentFrame);
    }
    // Reached only through a break. getResourceName turns the stored id into its resource name for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
