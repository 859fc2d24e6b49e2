/*
 * Binds the card_view_media layout, whose root is a LinearLayout. inflate builds the views and
 * passes the root to bind, which casts it, finds thirteen children by id, and hands fourteen views
 * to the private constructor. The extra view is the root itself, stored twice: as the private
 * rootView and as the public cardViewMediaRoot. The children cover share and vote buttons, date
 * and title text, a main image, a true-size image and a true-size RelativeLayout, two live
 * indicators, and two pairs of read and type overlays. A missing child makes bind throw a
 * NullPointerException naming it.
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

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

/**
 * getRoot returns the LinearLayout type, so callers get layout-specific methods on the root
 * without a cast.
 */
public final class CardViewMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as rootView, because bind passes the cast root for both; it is never
   * looked up by id.
   */
  @NonNull
  public final LinearLayout cardViewMediaRoot;

  @NonNull
  public final ImageView cardViewMediaShareButton;

  @NonNull
  public final ImageView cardViewMediaVoteButton;

  @NonNull
  public final FontTextView mediaCardDate;

  @NonNull
  public final ImageView mediaCardImage;

  @NonNull
  public final ImageView mediaCardImageTrueSize;

  @NonNull
  public final ImageView mediaCardLive;

  @NonNull
  public final ImageView mediaCardLiveActive;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View mediaCardReadOverlay;

  @NonNull
  public final View mediaCardReadOverlay2;

  @NonNull
  public final FontTextView mediaCardTitle;

  @NonNull
  public final RelativeLayout mediaCardTrueSizeLayout;

  @NonNull
  public final ImageView mediaCardTypeOverlay;

  @NonNull
  public final ImageView mediaCardTypeOverlay2;

  private CardViewMediaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardViewMediaRoot, @NonNull ImageView cardViewMediaShareButton,
      @NonNull ImageView cardViewMediaVoteButton, @NonNull FontTextView mediaCardDate,
      @NonNull ImageView mediaCardImage, @NonNull ImageView mediaCardImageTrueSize,
      @NonNull ImageView mediaCardLive, @NonNull ImageView mediaCardLiveActive,
      @NonNull View mediaCardReadOverlay, @NonNull View mediaCardReadOverlay2,
      @NonNull FontTextView mediaCardTitle, @NonNull RelativeLayout mediaCardTrueSizeLayout,
      @NonNull ImageView mediaCardTypeOverlay, @NonNull ImageView mediaCardTypeOverlay2) {
    this.rootView = rootView;
    this.cardViewMediaRoot = cardViewMediaRoot;
    this.cardViewMediaShareButton = cardViewMediaShareButton;
    this.cardViewMediaVoteButton = cardViewMediaVoteButton;
    this.mediaCardDate = mediaCardDate;
    this.mediaCardImage = mediaCardImage;
    this.mediaCardImageTrueSize = mediaCardImageTrueSize;
    this.mediaCardLive = mediaCardLive;
    this.mediaCardLiveActive = mediaCardLiveActive;
    this.mediaCardReadOverlay = mediaCardReadOverlay;
    this.mediaCardReadOverlay2 = mediaCardReadOverlay2;
    this.mediaCardTitle = mediaCardTitle;
    this.mediaCardTrueSizeLayout = mediaCardTrueSizeLayout;
    this.mediaCardTypeOverlay = mediaCardTypeOverlay;
    this.mediaCardTypeOverlay2 = mediaCardTypeOverlay2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout params.
   */
  @NonNull
  public static CardViewMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root rather than the parent, which is what bind
    // expects to receive.
    View root = inflater.inflate(R.layout.card_view_media, parent, false);
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException at once if rootView is not a LinearLayout, before any child lookup
   * runs.
   */
  @NonNull
  public static CardViewMediaBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root comes from the argument rather than an id lookup, because findChildViewById
      // searches only below rootView and never matches the root itself.
      LinearLayout root = (LinearLayout) rootView;

      // Lookups follow alphabetical field order, skipping the root; the first absent id in this
      // order is the one reported.
      id = R.id.card_view_media_share_button;
      ImageView cardViewMediaShareButton = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMediaShareButton == null) {
        break missingId;
      }

      id = R.id.card_view_media_vote_button;
      ImageView cardViewMediaVoteButton = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMediaVoteButton == null) {
        break missingId;
      }

      id = R.id.media_card_date;
      FontTextView mediaCardDate = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardDate == null) {
        break missingId;
      }

      id = R.id.media_card_image;
      ImageView mediaCardImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardImage == null) {
        break missingId;
      }

      // The true-size image and its layout are separate lookups, so a layout lacking either one
      // fails bind even when the main image is present.
      id = R.id.media_card_image_true_size;
      ImageView mediaCardImageTrueSize = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardImageTrueSize == null) {
        break missingId;
      }

      id = R.id.media_card_live;
      ImageView mediaCardLive = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardLive == null) {
        break missingId;
      }

      id = R.id.media_card_live_active;
      ImageView mediaCardLiveActive = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardLiveActive == null) {
        break missingId;
      }

      id = R.id.media_card_read_overlay;
      View mediaCardReadOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardReadOverlay == null) {
        break missingId;
      }

      id = R.id.media_card_read_overlay2;
      View mediaCardReadOverlay2 = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardReadOverlay2 == null) {
        break missingId;
      }

      id = R.id.media_card_title;
      FontTextView mediaCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardTitle == null) {
        break missingId;
      }

      id = R.id.media_card_true_size_layout;
      RelativeLayout mediaCardTrueSizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardTrueSizeLayout == null) {
        break missingId;
      }

      id = R.id.media_card_type_overlay;
      ImageView mediaCardTypeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardTypeOverlay == null) {
        break missingId;
      }

      id = R.id.media_card_type_overlay2;
      ImageView mediaCardTypeOverlay2 = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardTypeOverlay2 == null) {
        break missingId;
      }

      // The second cast repeats the one made into root, so both arguments are the same
      // LinearLayout.
      return new CardViewMediaBinding((LinearLayout) rootView, root, cardViewMediaShareButton,
          cardViewMediaVoteButton, mediaCardDate, mediaCardImage, mediaCardImageTrueSize,
          mediaCardLive, mediaCardLiveActive, mediaCardReadOverlay, mediaCardReadOverlay2,
          mediaCardTitle, mediaCardTrueSizeLayout, mediaCardTypeOverlay, mediaCardTypeOverlay2);
    }
    // id still holds the last value assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
