/*
 * Binds the card_view_media_no_crop layout, which has a LinearLayout root, share and vote buttons,
 * date and title text, one image, two live indicators, one read overlay and one type overlay.
 * inflate builds the tree and hands its root to bind. bind finds nine children by id and passes
 * them, plus the root twice, to the private constructor. If any child is missing, bind throws a
 * NullPointerException with that child's resource name.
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
import com.belravel.nba.mobileapp.R;

/**
 * Fields are final and set once in the constructor, so a binding always reflects the tree it was
 * bound to.
 */
public final class CardViewMediaNoCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root into both parameters.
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
  public final ImageView mediaCardLive;

  @NonNull
  public final ImageView mediaCardLiveActive;

  /**
   * Held as a plain View, so this field offers no widget-specific methods.
   */
  @NonNull
  public final View mediaCardReadOverlay;

  @NonNull
  public final FontTextView mediaCardTitle;

  @NonNull
  public final ImageView mediaCardTypeOverlay;

  private CardViewMediaNoCropBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardViewMediaRoot, @NonNull ImageView cardViewMediaShareButton,
      @NonNull ImageView cardViewMediaVoteButton, @NonNull FontTextView mediaCardDate,
      @NonNull ImageView mediaCardImage, @NonNull ImageView mediaCardLive,
      @NonNull ImageView mediaCardLiveActive, @NonNull View mediaCardReadOverlay,
      @NonNull FontTextView mediaCardTitle, @NonNull ImageView mediaCardTypeOverlay) {
    this.rootView = rootView;
    this.cardViewMediaRoot = cardViewMediaRoot;
    this.cardViewMediaShareButton = cardViewMediaShareButton;
    this.cardViewMediaVoteButton = cardViewMediaVoteButton;
    this.mediaCardDate = mediaCardDate;
    this.mediaCardImage = mediaCardImage;
    this.mediaCardLive = mediaCardLive;
    this.mediaCardLiveActive = mediaCardLiveActive;
    this.mediaCardReadOverlay = mediaCardReadOverlay;
    this.mediaCardTitle = mediaCardTitle;
    this.mediaCardTypeOverlay = mediaCardTypeOverlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate with a null parent and no attaching.
   */
  @NonNull
  public static CardViewMediaNoCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewMediaNoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root, which must be the
    // LinearLayout that bind casts to.
    View root = inflater.inflate(R.layout.card_view_media_no_crop, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardViewMediaNoCropBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The cast comes first, so a root of another type throws ClassCastException before any
      // lookup. The root also fills cardViewMediaRoot, since findChildViewById never matches the
      // view it starts from.
      LinearLayout root = (LinearLayout) rootView;

      // Nine lookups follow in alphabetical order, and the first one to return null decides the
      // reported id.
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

      id = R.id.media_card_title;
      FontTextView mediaCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardTitle == null) {
        break missingId;
      }

      id = R.id.media_card_type_overlay;
      ImageView mediaCardTypeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardTypeOverlay == null) {
        break missingId;
      }

      // root and the cast rootView are one object, given to both the private root field and
      // cardViewMediaRoot.
      return new CardViewMediaNoCropBinding((LinearLayout) rootView, root, cardViewMediaShareButton,
          cardViewMediaVoteButton, mediaCardDate, mediaCardImage, mediaCardLive, mediaCardLiveActive,
          mediaCardReadOverlay, mediaCardTitle, mediaCardTypeOverlay);
    }
    // Converts the id of the failed lookup, such as media_card_live_active, into a name like
    // "<package>:id/media_card_live_active" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
