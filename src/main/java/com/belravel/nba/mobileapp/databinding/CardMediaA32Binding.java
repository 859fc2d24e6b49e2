/*
 * Holds the card_media_a32 view tree and typed references to six descendants, including the
 * duration text and its container. inflate creates the tree without attaching it, attaches it when
 * asked, and hands it to bind. bind checks six ids in a fixed order and returns a binding only if
 * all of them are found. Otherwise it throws a NullPointerException naming the first missing id.
 * The root view is cast to AnalyticsReportingCardView.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

/**
 * Instances come only from bind, the sole caller of the private constructor, and only after every
 * lookup has succeeded, so each field here is non-null.
 */
public final class CardMediaA32Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final FontTextView cardMediaDuration;

  @NonNull
  public final CardView cardMediaDurationContainer;

  @NonNull
  public final ImageView cardMediaImage;

  @NonNull
  public final ImageView cardMediaStackItemTypeIcon;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  private CardMediaA32Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FontTextView cardMediaDuration, @NonNull CardView cardMediaDurationContainer,
      @NonNull ImageView cardMediaImage, @NonNull ImageView cardMediaStackItemTypeIcon,
      @NonNull FontTextView cardMediaTitle, @NonNull ConstraintLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardMediaDuration = cardMediaDuration;
    this.cardMediaDurationContainer = cardMediaDurationContainer;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaStackItemTypeIcon = cardMediaStackItemTypeIcon;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMediaA32Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaA32Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Adding the view by hand afterwards gives the same tree
    // while keeping bind's input as the inflated root rather than the parent. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.card_media_a32, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMediaA32Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block works as an early exit. id is set before each lookup, so when a view is
    // missing the break leaves id on it. If the duration text is found but
    // card_media_duration_container is not, the message names the container.
    missingId: {
      id = R.id.card_media_duration;
      FontTextView cardMediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaDuration == null) {
        break missingId;
      }

      id = R.id.card_media_duration_container;
      CardView cardMediaDurationContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaDurationContainer == null) {
        break missingId;
      }

      id = R.id.card_media_image;
      ImageView cardMediaImage = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaImage == null) {
        break missingId;
      }

      id = R.id.card_media_stack_item_type_icon;
      ImageView cardMediaStackItemTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaStackItemTypeIcon == null) {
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

      // The cast throws ClassCastException if the root is not an AnalyticsReportingCardView, even
      // after every child was found.
      return new CardMediaA32Binding((AnalyticsReportingCardView) rootView, cardMediaDuration,
          cardMediaDurationContainer, cardMediaImage, cardMediaStackItemTypeIcon, cardMediaTitle,
          cardParentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
