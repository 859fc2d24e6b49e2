/*
 * Holds the card_media_a31 view tree and typed references to four of its descendants, using view
 * binding. inflate builds the tree and then calls bind. bind looks up each required id below the
 * root in a fixed order and either returns a binding or throws, naming the first id it could not
 * find. The root must be an AnalyticsReportingCardView, because bind casts it.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardMediaA31Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final ImageView cardMediaImage;

  @NonNull
  public final ImageView cardMediaStackItemTypeIcon;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  private CardMediaA31Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull ImageView cardMediaImage, @NonNull ImageView cardMediaStackItemTypeIcon,
      @NonNull FontTextView cardMediaTitle, @NonNull ConstraintLayout cardParentContainer) {
    this.rootView = rootView;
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
  public static CardMediaA31Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaA31Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for it, while attaching is left to
    // the flag below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.card_media_a31, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMediaA31Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so after a break id still names the view that
    // failed. For example, with the image present but the type icon missing, the exception names
    // card_media_stack_item_type_icon.
    missingId: {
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

      return new CardMediaA31Binding((AnalyticsReportingCardView) rootView, cardMediaImage,
          cardMediaStackItemTypeIcon, cardMediaTitle, cardParentContainer);
    }
    // Reached only through a break. The resource name of the missing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
