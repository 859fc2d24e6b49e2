/*
 * Wraps an inflated card_media_a16 layout in an object whose public fields reference its views, so
 * callers work with typed views rather than id lookups. Unlike CardMediaA15Binding, the root is
 * also exposed as cardMediaCardview, so that field and getRoot return the same
 * AnalyticsReportingCardView. The two inflate methods build the view tree and hand it to bind.
 * bind casts the root first, then resolves fifteen children in sequence, and throws with the name
 * of the first missing id.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

/**
 * Every field is final, so after construction the binding only reads through references to the
 * views it was built with.
 */
public final class CardMediaA16Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both; changes through either
   * field affect one view.
   */
  @NonNull
  public final AnalyticsReportingCardView cardMediaCardview;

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
  public final YCShareButtonView cardMediaShareButton;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final LinearLayout cardMediaTitleContainer;

  @NonNull
  public final ProgressBar cardMediaVideoProgressBar;

  @NonNull
  public final View cardMediaView;

  @NonNull
  public final RelativeLayout cardParentContainer;

  @NonNull
  public final ProgressSpinner videoSpinner;

  @NonNull
  public final RelativeLayout videoSpinnerFrame;

  private CardMediaA16Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull AnalyticsReportingCardView cardMediaCardview, @NonNull FontTextView cardMediaDate,
      @NonNull ImageView cardMediaFullScreenToggle, @NonNull ImageView cardMediaImage,
      @NonNull RelativeLayout cardMediaInlineVideoPlayerContainer,
      @NonNull ImageView cardMediaLiveIndicator, @NonNull ImageView cardMediaOverlayIcon,
      @NonNull View cardMediaReadOverlay, @NonNull YCShareButtonView cardMediaShareButton,
      @NonNull FontTextView cardMediaTitle, @NonNull LinearLayout cardMediaTitleContainer,
      @NonNull ProgressBar cardMediaVideoProgressBar, @NonNull View cardMediaView,
      @NonNull RelativeLayout cardParentContainer, @NonNull ProgressSpinner videoSpinner,
      @NonNull RelativeLayout videoSpinnerFrame) {
    this.rootView = rootView;
    this.cardMediaCardview = cardMediaCardview;
    this.cardMediaDate = cardMediaDate;
    this.cardMediaFullScreenToggle = cardMediaFullScreenToggle;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaInlineVideoPlayerContainer = cardMediaInlineVideoPlayerContainer;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaOverlayIcon = cardMediaOverlayIcon;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaShareButton = cardMediaShareButton;
    this.cardMediaTitle = cardMediaTitle;
    this.cardMediaTitleContainer = cardMediaTitleContainer;
    this.cardMediaVideoProgressBar = cardMediaVideoProgressBar;
    this.cardMediaView = cardMediaView;
    this.cardParentContainer = cardParentContainer;
    this.videoSpinner = videoSpinner;
    this.videoSpinnerFrame = videoSpinnerFrame;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMediaA16Binding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: with no parent there are no container layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaA16Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still giving the parent lets the inflater derive layout params from it.
    // root stays the card itself rather than the parent that LayoutInflater returns when
    // attaching.
    View root = inflater.inflate(R.layout.card_media_a16, parent, false);
    // A null parent with attachToParent true ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMediaA16Binding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the error path can read the id of the lookup that failed.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not an AnalyticsReportingCardView
      // throws ClassCastException at once, before any missing-child error can be raised.
      AnalyticsReportingCardView cardMediaCardview = (AnalyticsReportingCardView) rootView;

      // id is updated before every search. For example, a layout that holds card_media_date but
      // lacks card_media_full_screen_toggle leaves id at R.id.card_media_full_screen_toggle when
      // the break fires.
      id = R.id.card_media_date;
      // Searches beneath rootView, not rootView itself, and yields null when nothing matches; each
      // null check below relies on that.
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

      id = R.id.card_media_title_container;
      LinearLayout cardMediaTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaTitleContainer == null) {
        break missingId;
      }

      id = R.id.card_media_video_progress_bar;
      ProgressBar cardMediaVideoProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaVideoProgressBar == null) {
        break missingId;
      }

      // cardMediaView has no narrower type, so a view of any class carrying this id is accepted.
      id = R.id.card_media_view;
      View cardMediaView = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaView == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      RelativeLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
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

      // The root appears twice in this call: once as the root and once as cardMediaCardview.
      return new CardMediaA16Binding((AnalyticsReportingCardView) rootView, cardMediaCardview,
          cardMediaDate, cardMediaFullScreenToggle, cardMediaImage,
          cardMediaInlineVideoPlayerContainer, cardMediaLiveIndicator, cardMediaOverlayIcon,
          cardMediaReadOverlay, cardMediaShareButton, cardMediaTitle, cardMediaTitleContainer,
          cardMediaVideoProgressBar, cardMediaView, cardParentContainer, videoSpinner,
          videoSpinnerFrame);
    }
    // Reached only by a break; the resource name replaces the raw integer so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing child yields a NullPointerException with the same message prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
