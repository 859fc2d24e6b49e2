/*
 * Binds the card_media_a13 layout, with fields for the action area and its title, description,
 * image, read overlay, media title, progress bar and container. inflate builds the tree and calls
 * bind. bind resolves all eight children by id and passes them to the private constructor. Any
 * absent child ends binding with a NullPointerException naming it. Here the container is a
 * LinearLayout and the overlay a plain View, so those ids must match those classes.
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

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardMediaA13Binding implements ViewBinding {
  /**
   * Kept private and returned through getRoot with the card type.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final RelativeLayout cardMediaAction;

  @NonNull
  public final FontTextView cardMediaActionTitle;

  @NonNull
  public final FontTextView cardMediaDesc;

  @NonNull
  public final ImageView cardMediaImage;

  /**
   * Typed as plain View, so any view class under card_media_read_overlay binds without a cast
   * failure.
   */
  @NonNull
  public final View cardMediaReadOverlay;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final ProgressBar cardMediaVideoProgressBar;

  @NonNull
  public final LinearLayout cardParentContainer;

  /**
   * Private so only bind, after checking every view, creates instances.
   */
  private CardMediaA13Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull RelativeLayout cardMediaAction, @NonNull FontTextView cardMediaActionTitle,
      @NonNull FontTextView cardMediaDesc, @NonNull ImageView cardMediaImage,
      @NonNull View cardMediaReadOverlay, @NonNull FontTextView cardMediaTitle,
      @NonNull ProgressBar cardMediaVideoProgressBar, @NonNull LinearLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardMediaAction = cardMediaAction;
    this.cardMediaActionTitle = cardMediaActionTitle;
    this.cardMediaDesc = cardMediaDesc;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaTitle = cardMediaTitle;
    this.cardMediaVideoProgressBar = cardMediaVideoProgressBar;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMediaA13Binding inflate(@NonNull LayoutInflater inflater) {
    // Gives no parent, so the card is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaA13Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes this call return the card itself even when it will
    // be attached below.
    View root = inflater.inflate(R.layout.card_media_a13, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMediaA13Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups follow a fixed order, and id is written first at each step; if card_media_image and
    // card_media_title were both missing, the image would be reported since it is checked fourth
    // and the title sixth.
    missingId: {
      id = R.id.card_media_action;
      // The generic result is cast to RelativeLayout on assignment; a different class under this
      // id throws ClassCastException rather than breaking out.
      RelativeLayout cardMediaAction = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaAction == null) {
        break missingId;
      }

      id = R.id.card_media_action_title;
      FontTextView cardMediaActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaActionTitle == null) {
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

      id = R.id.card_media_read_overlay;
      View cardMediaReadOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaReadOverlay == null) {
        break missingId;
      }

      id = R.id.card_media_title;
      FontTextView cardMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaTitle == null) {
        break missingId;
      }

      id = R.id.card_media_video_progress_bar;
      ProgressBar cardMediaVideoProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaVideoProgressBar == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      // Must be a LinearLayout; a ConstraintLayout under this id would fail the cast here.
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not an AnalyticsReportingCardView, even once all
      // eight children were found.
      return new CardMediaA13Binding((AnalyticsReportingCardView) rootView, cardMediaAction,
          cardMediaActionTitle, cardMediaDesc, cardMediaImage, cardMediaReadOverlay, cardMediaTitle,
          cardMediaVideoProgressBar, cardParentContainer);
    }
    // Entered only by break; getResourceName maps the saved id to a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
