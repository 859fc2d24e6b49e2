/*
 * Gives callers typed references to the views of the card_media_a4 layout. The inflate overloads
 * build the tree from that layout and pass its root to bind, which can also bind a tree inflated
 * elsewhere. bind looks up fifteen child ids in a fixed order and stops at the first one missing
 * by throwing an exception that names it. When every lookup succeeds, it casts the root to
 * AnalyticsReportingCardView and passes all the views to the private constructor, so every field
 * of a returned binding is set.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public final class CardMediaA4Binding implements ViewBinding {
  /**
   * Instances come only from bind, because the constructor is private; all the view fields are
   * final and keep the references found at bind time.
   */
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
  public final FontTextView cardMediaLabel;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final ImageView cardMediaOverlayIcon;

  @NonNull
  public final View cardMediaReadOverlay;

  @NonNull
  public final YCShareButtonView cardMediaShareButton;

  @NonNull
  public final ImageView cardMediaSponsorLogo;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final ProgressBar cardMediaVideoProgressBar;

  /**
   * Typed as CardView here, while CardMediaA3Binding binds the same id as a LinearLayout, so code
   * written for both bindings cannot treat this field as one type.
   */
  @NonNull
  public final CardView cardParentContainer;

  @NonNull
  public final ProgressSpinner videoSpinner;

  @NonNull
  public final RelativeLayout videoSpinnerFrame;

  private CardMediaA4Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FontTextView cardMediaDate, @NonNull ImageView cardMediaFullScreenToggle,
      @NonNull ImageView cardMediaImage,
      @NonNull RelativeLayout cardMediaInlineVideoPlayerContainer,
      @NonNull FontTextView cardMediaLabel, @NonNull ImageView cardMediaLiveIndicator,
      @NonNull ImageView cardMediaOverlayIcon, @NonNull View cardMediaReadOverlay,
      @NonNull YCShareButtonView cardMediaShareButton, @NonNull ImageView cardMediaSponsorLogo,
      @NonNull FontTextView cardMediaTitle, @NonNull ProgressBar cardMediaVideoProgressBar,
      @NonNull CardView cardParentContainer, @NonNull ProgressSpinner videoSpinner,
      @NonNull RelativeLayout videoSpinnerFrame) {
    // Only bind reaches this, once all lookups have passed, so none of these values is null.
    this.rootView = rootView;
    this.cardMediaDate = cardMediaDate;
    this.cardMediaFullScreenToggle = cardMediaFullScreenToggle;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaInlineVideoPlayerContainer = cardMediaInlineVideoPlayerContainer;
    this.cardMediaLabel = cardMediaLabel;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaOverlayIcon = cardMediaOverlayIcon;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaShareButton = cardMediaShareButton;
    this.cardMediaSponsorLogo = cardMediaSponsorLogo;
    this.cardMediaTitle = cardMediaTitle;
    this.cardMediaVideoProgressBar = cardMediaVideoProgressBar;
    this.cardParentContainer = cardParentContainer;
    this.videoSpinner = videoSpinner;
    this.videoSpinnerFrame = videoSpinnerFrame;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    // Gives back the root that bind received, already cast to the card type.
    return rootView;
  }

  @NonNull
  public static CardMediaA4Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no container layout parameters
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaA4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes LayoutInflater return this layout's root rather than the parent;
    // a parent, if given, still shapes the layout parameters.
    View root = inflater.inflate(R.layout.card_media_a4, parent, false);
    // A true flag requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view is reported only once the root is already in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static CardMediaA4Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every search, so a break leaves it naming the failed id. If every
    // view except card_media_sponsor_logo exists, the first nine checks pass and the tenth breaks
    // with id equal to R.id.card_media_sponsor_logo; card_media_title and the lookups after it are
    // never run.
    missingId: {
      id = R.id.card_media_date;
      // Null means no view under rootView carries this id; a view of another class would throw
      // ClassCastException on assignment instead.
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

      id = R.id.card_media_video_progress_bar;
      // The progress bar and videoSpinner below are separate lookups; the layout must provide both
      // for binding to succeed.
      ProgressBar cardMediaVideoProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaVideoProgressBar == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      CardView cardParentContainer = ViewBindings.findChildViewById(rootView, id);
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

      // The root cast happens only after all fifteen children are found, so a root of the wrong
      // type surfaces as ClassCastException here.
      return new CardMediaA4Binding((AnalyticsReportingCardView) rootView, cardMediaDate,
          cardMediaFullScreenToggle, cardMediaImage, cardMediaInlineVideoPlayerContainer,
          cardMediaLabel, cardMediaLiveIndicator, cardMediaOverlayIcon, cardMediaReadOverlay,
          cardMediaShareButton, cardMediaSponsorLogo, cardMediaTitle, cardMediaVideoProgressBar,
          cardParentContainer, videoSpinner, videoSpinnerFrame);
    }
    // Converts the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
