/*
 * Holds direct references to the views of the card_media_b10 layout, so callers can reach its text
 * fields, share button, media view, container and barrier without repeated lookups. Each inflate
 * overload inflates the layout and then passes the root to bind, which looks up every required
 * child by ID and builds the holder. Lookups run in a fixed order, and the first one that comes
 * back null ends bind with an exception naming that ID. The root itself must be an
 * AnalyticsReportingCardView, because bind casts it.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public final class CardMediaB10Binding implements ViewBinding {
  /**
   * Kept private so that the root is reached only through getRoot, as the ViewBinding contract
   * expects.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final FontTextView cardMediaDate;

  @NonNull
  public final FontTextView cardMediaLabel;

  @NonNull
  public final YCShareButtonView cardMediaShareButton;

  @NonNull
  public final FontTextView cardMediaTitle;

  @NonNull
  public final View cardMediaView;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final Barrier headerBottomBarrier;

  private CardMediaB10Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull FontTextView cardMediaDate, @NonNull FontTextView cardMediaLabel,
      @NonNull YCShareButtonView cardMediaShareButton, @NonNull FontTextView cardMediaTitle,
      @NonNull View cardMediaView, @NonNull ConstraintLayout cardParentContainer,
      @NonNull Barrier headerBottomBarrier) {
    this.rootView = rootView;
    this.cardMediaDate = cardMediaDate;
    this.cardMediaLabel = cardMediaLabel;
    this.cardMediaShareButton = cardMediaShareButton;
    this.cardMediaTitle = cardMediaTitle;
    this.cardMediaView = cardMediaView;
    this.cardParentContainer = cardParentContainer;
    this.headerBottomBarrier = headerBottomBarrier;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMediaB10Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no parent to take layout params from, and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaB10Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false and added by hand afterwards, so the
    // call returns the layout's own root rather than the parent, which bind needs. If
    // attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.card_media_b10, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMediaB10Binding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the ID of the
    // lookup that failed.
    int id;
    // Each lookup breaks out of this block on null, and the block returns only when all seven
    // views are found, so reaching the code after it always means a view is missing.
    missingId: {
      id = R.id.card_media_date;
      FontTextView cardMediaDate = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaDate == null) {
        break missingId;
      }

      id = R.id.card_media_label;
      FontTextView cardMediaLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaLabel == null) {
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

      id = R.id.card_media_view;
      View cardMediaView = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaView == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.header_bottom_barrier;
      Barrier headerBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomBarrier == null) {
        break missingId;
      }

      // This cast requires the layout's root to be an AnalyticsReportingCardView; any other root
      // type throws ClassCastException here, after every child lookup has already succeeded.
      return new CardMediaB10Binding((AnalyticsReportingCardView) rootView, cardMediaDate,
          cardMediaLabel, cardMediaShareButton, cardMediaTitle, cardMediaView, cardParentContainer,
          headerBottomBarrier);
    }
    // getResourceName turns the numeric ID into its full package:type/name form, so a failed
    // card_media_title lookup is reported by that resource name instead of by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
