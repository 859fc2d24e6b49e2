/*
 * Holds typed references to the fifteen child views of the card_media_c8 layout, whose root is an
 * AnalyticsReportingCardView, so callers reach those views through fields instead of repeated id
 * lookups. Both inflate overloads end in bind, which resolves every child by resource id in a
 * fixed order and either builds the binding or throws, naming the first id it could not find. The
 * fields are final and set once in the private constructor, so a binding always points into the
 * one view tree it was bound from. To work with a different tree, call bind again to get a new
 * instance.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardMediaC8Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final FontTextView cardMediaDate;

  @NonNull
  public final ImageView cardMediaFullScreenToggle;

  @NonNull
  public final ImageView cardMediaImage;

  @NonNull
  public final RelativeLayout cardMediaInlineVideoPlayerContainer;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final ImageView cardMediaOverlayIcon;

  @NonNull
  public final View cardMediaReadOverlay;

  @NonNull
  public final ImageView cardMediaSponsorLogo;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final ConstraintLayout cardMediaTitleContainer;

  @NonNull
  public final View cardMediaTitleDivider;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final RelativeLayout mediaDetailContainer;

  @NonNull
  public final ProgressSpinner videoSpinner;

  @NonNull
  public final RelativeLayout videoSpinnerFrame;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null before calling this.
   */
  private CardMediaC8Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FontTextView cardMediaDate, @NonNull ImageView cardMediaFullScreenToggle,
      @NonNull ImageView cardMediaImage,
      @NonNull RelativeLayout cardMediaInlineVideoPlayerContainer,
      @NonNull ImageView cardMediaLiveIndicator, @NonNull ImageView cardMediaOverlayIcon,
      @NonNull View cardMediaReadOverlay, @NonNull ImageView cardMediaSponsorLogo,
      @NonNull FontTextView cardMediaTitle, @NonNull ConstraintLayout cardMediaTitleContainer,
      @NonNull View cardMediaTitleDivider, @NonNull ConstraintLayout cardParentContainer,
      @NonNull RelativeLayout mediaDetailContainer, @NonNull ProgressSpinner videoSpinner,
      @NonNull RelativeLayout videoSpinnerFrame) {
    this.rootView = rootView;
    this.cardMediaDate = cardMediaDate;
    this.cardMediaFullScreenToggle = cardMediaFullScreenToggle;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaInlineVideoPlayerContainer = cardMediaInlineVideoPlayerContainer;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaOverlayIcon = cardMediaOverlayIcon;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaSponsorLogo = cardMediaSponsorLogo;
    this.cardMediaTitle = cardMediaTitle;
    this.cardMediaTitleContainer = cardMediaTitleContainer;
    this.cardMediaTitleDivider = cardMediaTitleDivider;
    this.cardParentContainer = cardParentContainer;
    this.mediaDetailContainer = mediaDetailContainer;
    this.videoSpinner = videoSpinner;
    this.videoSpinnerFrame = videoSpinnerFrame;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMediaC8Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout_* attributes until some
    // container adds it, and the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaC8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root instead of the parent, which
    // bind needs for its cast; a non-null parent is still used to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.card_media_c8, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null because addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMediaC8Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.card_media_date;
      // findChildViewById searches below rootView for this id; a null result breaks out of the
      // block with id still holding the id that failed.
      FontTextView cardMediaDate = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaDate == null) {
        break missingId;
      }

      id = R.id.card_media_full_screen_toggle;
      ImageView cardMediaFullScreenToggle = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaFullScreenToggle == null) {
        break missingId;
      }

      id = R.id.card_media_image;
      ImageView cardMediaImage = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaImage == null) {
        break missingId;
      }

      id = R.id.card_media_inline_video_player_container;
      RelativeLayout cardMediaInlineVideoPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaInlineVideoPlayerContainer == null) {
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

      id = R.id.card_media_title_container;
      ConstraintLayout cardMediaTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaTitleContainer == null) {
        break missingId;
      }

      id = R.id.card_media_title_divider;
      View cardMediaTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaTitleDivider == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.media_detail_container;
      RelativeLayout mediaDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailContainer == null) {
        break missingId;
      }

      id = R.id.video_spinner;
      ProgressSpinner videoSpinner = ViewBindings.findChildViewById(rootView, id);
      if (videoSpinner == null) {
        break missingId;
      }

      id = R.id.video_spinner_frame;
      RelativeLayout videoSpinnerFrame = ViewBindings.findChildViewById(rootView, id);
      if (videoSpinnerFrame == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // layout root is not an AnalyticsReportingCardView.
      return new CardMediaC8Binding((AnalyticsReportingCardView) rootView, cardMediaDate,
          cardMediaFullScreenToggle, cardMediaImage, cardMediaInlineVideoPlayerContainer,
          cardMediaLiveIndicator, cardMediaOverlayIcon, cardMediaReadOverlay, cardMediaSponsorLogo,
          cardMediaTitle, cardMediaTitleContainer, cardMediaTitleDivider, cardParentContainer,
          mediaDetailContainer, videoSpinner, videoSpinnerFrame);
    }
    // Reached only through a break, so id names the missing view. For example, if card_media_image
    // is absent, the date and toggle lookups succeed, id is left at R.id.card_media_image, and the
    // message ends with its full resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind, so callers never see
    // a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
