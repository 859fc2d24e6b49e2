/*
 * Binds the card_media_c7 layout, which adds a description, a play button and a waveform view to
 * the media card, to typed final fields. Callers obtain it from an inflate overload or by passing
 * an existing root to bind. bind first takes the root itself as the card view, then looks up
 * fourteen children in order and stops at the first one missing. The constructor receives the root
 * twice, so getRoot and the cardMediaCardview field refer to the same object.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.home.recycler.mediaviewholders.c7.WaveformView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public final class CardMediaC7Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final AnalyticsReportingCardView cardMediaCardview;

  @NonNull
  public final FontTextView cardMediaDate;

  @NonNull
  public final FontTextView cardMediaDesc;

  @NonNull
  public final ImageView cardMediaFullScreenToggle;

  @NonNull
  public final ImageView cardMediaImage;

  @NonNull
  public final RelativeLayout cardMediaInlineVideoPlayerContainer;

  @NonNull
  public final FontTextView cardMediaLabel;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final ImageView cardMediaPlayButton;

  @NonNull
  public final YCShareButtonView cardMediaShareButton;

  @NonNull
  public final FontTextView cardMediaTitle;

  /**
   * Bound to the WaveformView class, so the layout's card_media_waveform must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final WaveformView cardMediaWaveform;

  /**
   * In this layout the parent container is a LinearLayout, unlike the RelativeLayout and
   * FrameLayout used for the same id by the C4 and C5 bindings.
   */
  @NonNull
  public final LinearLayout cardParentContainer;

  @NonNull
  public final ProgressSpinner videoSpinner;

  @NonNull
  public final RelativeLayout videoSpinnerFrame;

  /**
   * Reached only from bind, with the root passed both as rootView and as cardMediaCardview, and
   * every child argument already checked for null.
   */
  private CardMediaC7Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull AnalyticsReportingCardView cardMediaCardview, @NonNull FontTextView cardMediaDate,
      @NonNull FontTextView cardMediaDesc, @NonNull ImageView cardMediaFullScreenToggle,
      @NonNull ImageView cardMediaImage, @NonNull RelativeLayout cardMediaInlineVideoPlayerContainer,
      @NonNull FontTextView cardMediaLabel, @NonNull ImageView cardMediaLiveIndicator,
      @NonNull ImageView cardMediaPlayButton, @NonNull YCShareButtonView cardMediaShareButton,
      @NonNull FontTextView cardMediaTitle, @NonNull WaveformView cardMediaWaveform,
      @NonNull LinearLayout cardParentContainer, @NonNull ProgressSpinner videoSpinner,
      @NonNull RelativeLayout videoSpinnerFrame) {
    this.rootView = rootView;
    this.cardMediaCardview = cardMediaCardview;
    this.cardMediaDate = cardMediaDate;
    this.cardMediaDesc = cardMediaDesc;
    this.cardMediaFullScreenToggle = cardMediaFullScreenToggle;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaInlineVideoPlayerContainer = cardMediaInlineVideoPlayerContainer;
    this.cardMediaLabel = cardMediaLabel;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaPlayButton = cardMediaPlayButton;
    this.cardMediaShareButton = cardMediaShareButton;
    this.cardMediaTitle = cardMediaTitle;
    this.cardMediaWaveform = cardMediaWaveform;
    this.cardParentContainer = cardParentContainer;
    this.videoSpinner = videoSpinner;
    this.videoSpinnerFrame = videoSpinnerFrame;
  }

  /**
   * Gives the root back with its card type, so callers need no cast to use
   * AnalyticsReportingCardView methods.
   */
  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMediaC7Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaC7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater so it returns the card root itself; attaching, when
    // requested, happens through addView on the next lines.
    View root = inflater.inflate(R.layout.card_media_c7, parent, false);
    // Requesting attachment with a null parent throws NullPointerException at addView, so true
    // needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMediaC7Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // Any failed lookup breaks out of this block with id still set to that lookup's id, skipping
    // the constructor call and going to the throw below.
    missingId: {
      // The root is cast before any child lookup, so a root of the wrong class fails here with
      // ClassCastException, even when children are also missing.
      AnalyticsReportingCardView cardMediaCardview = (AnalyticsReportingCardView) rootView;

      id = R.id.card_media_date;
      // The generic lookup result is cast to FontTextView on assignment, so a child with this id
      // but a different view class throws ClassCastException instead of being reported as missing.
      FontTextView cardMediaDate = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaDate == null) {
        break missingId;
      }

      id = R.id.card_media_desc;
      FontTextView cardMediaDesc = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaDesc == null) {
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

      id = R.id.card_media_label;
      FontTextView cardMediaLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaLabel == null) {
        break missingId;
      }

      id = R.id.card_media_live_indicator;
      ImageView cardMediaLiveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaLiveIndicator == null) {
        break missingId;
      }

      id = R.id.card_media_play_button;
      ImageView cardMediaPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaPlayButton == null) {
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

      id = R.id.card_media_waveform;
      WaveformView cardMediaWaveform = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaWaveform == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast again to fill the private root field; it is the same object already held
      // in cardMediaCardview.
      return new CardMediaC7Binding((AnalyticsReportingCardView) rootView,
          cardMediaCardview, cardMediaDate, cardMediaDesc, cardMediaFullScreenToggle, cardMediaImage,
          cardMediaInlineVideoPlayerContainer, cardMediaLabel, cardMediaLiveIndicator,
          cardMediaPlayButton, cardMediaShareButton, cardMediaTitle, cardMediaWaveform,
          cardParentContainer, videoSpinner, videoSpinnerFrame);
    }
    // Looks up the resource name for the failing id, so the message names the child, for example
    // ending in id/card_media_waveform when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing child is reported as a NullPointerException carrying that name; no binding is
    // returned in this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
