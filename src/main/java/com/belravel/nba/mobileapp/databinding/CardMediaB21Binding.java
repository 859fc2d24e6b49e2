/*
 * Holds direct references to four child views of the card_media_b21 layout, whose root is an
 * AnalyticsReportingCardView; the views are found with plain lookups, and no state is observed.
 * Both inflate overloads end in bind. bind looks up each child among the root's descendants and
 * either builds the binding or throws NullPointerException. getRoot returns the root with its card
 * type.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardMediaB21Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final FontTextView cardMediaClickThroughLabel;

  @NonNull
  public final FontTextView cardMediaLabel;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  private CardMediaB21Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FontTextView cardMediaClickThroughLabel, @NonNull FontTextView cardMediaLabel,
      @NonNull FontTextView cardMediaTitle, @NonNull ConstraintLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardMediaClickThroughLabel = cardMediaClickThroughLabel;
    this.cardMediaLabel = cardMediaLabel;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMediaB21Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaB21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so root stays the
    // inflated view rather than the parent that LayoutInflater returns when attaching. parent must
    // be non-null when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.card_media_b21, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMediaB21Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.card_media_click_through_label;
      FontTextView cardMediaClickThroughLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaClickThroughLabel == null) {
        break missingId;
      }

      id = R.id.card_media_label;
      FontTextView cardMediaLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaLabel == null) {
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

      // The cast throws ClassCastException if rootView is not an AnalyticsReportingCardView.
      return new CardMediaB21Binding((AnalyticsReportingCardView) rootView,
          cardMediaClickThroughLabel, cardMediaLabel, cardMediaTitle, cardParentContainer);
    }
    // Reached only through a break, when id still holds the id whose lookup found nothing. For
    // example, if card_media_title is absent, the message ends with that id's full resource name
    // in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
