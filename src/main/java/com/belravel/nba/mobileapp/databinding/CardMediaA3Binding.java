/*
 * Gives callers typed references to the views of the card_media_a3 layout, so they need no
 * repeated lookups. Both inflate overloads build the view tree from that layout and pass its root
 * to bind, and bind can also be called on a tree inflated elsewhere. bind resolves sixteen child
 * ids in a fixed order and casts the root to AnalyticsReportingCardView. It then hands every view
 * to the private constructor, so a returned binding never holds a null field. The first id that
 * cannot be found stops binding with an exception that names it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public final class CardMediaA3Binding implements ViewBinding {
  /**
   * The root of the bound tree, kept private and returned by getRoot with its card type instead of
   * plain View.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final FontTextView cardMediaAlert;

  @NonNull
  public final FontTextView cardMediaDate;

  @NonNull
  public final ConstraintLayout cardMediaDateAuthorContainer;

  @NonNull
  public final FontTextView cardMediaDesc;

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
  public final LinearLayout cardParentContainer;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ProgressSpinner videoSpinner;

  @NonNull
  public final RelativeLayout videoSpinnerFrame;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument has already been
   * checked for null and the root has already been cast.
   */
  private CardMediaA3Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FontTextView cardMediaAlert, @NonNull FontTextView cardMediaDate,
      @NonNull ConstraintLayout cardMediaDateAuthorContainer, @NonNull FontTextView cardMediaDesc,
      @NonNull ImageView cardMediaFullScreenToggle, @NonNull ImageView cardMediaImage,
      @NonNull RelativeLayout cardMediaInlineVideoPlayerContainer,
      @NonNull ImageView cardMediaLiveIndicator, @NonNull ImageView cardMediaOverlayIcon,
      @NonNull View cardMediaReadOverlay, @NonNull YCShareButtonView cardMediaShareButton,
      @NonNull FontTextView cardMediaTitle, @NonNull LinearLayout cardParentContainer,
      @NonNull ConstraintLayout headerContainer, @NonNull ProgressSpinner videoSpinner,
      @NonNull RelativeLayout videoSpinnerFrame) {
    this.rootView = rootView;
    this.cardMediaAlert = cardMediaAlert;
    this.cardMediaDate = cardMediaDate;
    this.cardMediaDateAuthorContainer = cardMediaDateAuthorContainer;
    this.cardMediaDesc = cardMediaDesc;
    this.cardMediaFullScreenToggle = cardMediaFullScreenToggle;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaInlineVideoPlayerContainer = cardMediaInlineVideoPlayerContainer;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaOverlayIcon = cardMediaOverlayIcon;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaShareButton = cardMediaShareButton;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
    this.headerContainer = headerContainer;
    this.videoSpinner = videoSpinner;
    this.videoSpinnerFrame = videoSpinnerFrame;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    // Returns the same object that was passed to bind, so work on it affects the live tree.
    return rootView;
  }

  @NonNull
  public static CardMediaA3Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout parameters from a
    // container; the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaA3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's own root rather than the
    // parent, which is what bind needs; a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.card_media_a3, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing id throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static CardMediaA3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so when a break leaves this block, id still
    // holds the id that failed. For example, if card_media_alert is found but card_media_date is
    // not, the second check breaks with id equal to R.id.card_media_date, and the message names
    // that entry.
    missingId: {
      id = R.id.card_media_alert;
      // Yields null when no view under rootView has the id; a match of some other view class would
      // fail with ClassCastException at this assignment instead.
      FontTextView cardMediaAlert = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaAlert == null) {
        break missingId;
      }

      id = R.id.card_media_date;
      FontTextView cardMediaDate = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaDate == null) {
        break missingId;
      }

      id = R.id.card_media_date_author_container;
      ConstraintLayout cardMediaDateAuthorContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaDateAuthorContainer == null) {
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

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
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

      // Reached only when all sixteen lookups succeed; a root that is not an
      // AnalyticsReportingCardView fails here with ClassCastException, after every child was
      // already found.
      return new CardMediaA3Binding((AnalyticsReportingCardView) rootView, cardMediaAlert,
          cardMediaDate, cardMediaDateAuthorContainer, cardMediaDesc, cardMediaFullScreenToggle,
          cardMediaImage, cardMediaInlineVideoPlayerContainer, cardMediaLiveIndicator,
          cardMediaOverlayIcon, cardMediaReadOverlay, cardMediaShareButton, cardMediaTitle,
          cardParentContainer, headerContainer, videoSpinner, videoSpinnerFrame);
    }
    // getResourceName turns the numeric id back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
