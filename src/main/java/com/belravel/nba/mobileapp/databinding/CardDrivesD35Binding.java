/*
 * Gives typed access to card_drives_d35: its AnalyticsReportingCardView root, the title text and
 * the container layout. inflate builds the views and hands them to bind, which resolves the title
 * first and the container second. bind throws if either cannot be found, so a returned binding
 * always holds both.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

/**
 * Binding for card_drives_d35: its root AnalyticsReportingCardView and the views its holder uses, all required.
 */
public final class CardDrivesD35Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final FontTextView cardDrivesTitle;

  @NonNull
  public final LinearLayout cardDrivesContainer;

  private CardDrivesD35Binding(@NonNull AnalyticsReportingCardView rootView, @NonNull FontTextView cardDrivesTitle, @NonNull LinearLayout cardDrivesContainer) {
    this.rootView = rootView;
    this.cardDrivesTitle = cardDrivesTitle;
    this.cardDrivesContainer = cardDrivesContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDrivesD35Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardDrivesD35Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView after inflation, not by the inflater, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.card_drives_d35, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDrivesD35Binding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still naming that view. The title is checked before
    // the container, so when both are absent the title is the one reported.
    missingId: {
      id = R.id.card_drives_title;
      FontTextView cardDrivesTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardDrivesTitle == null) {
        break missingId;
      }

      id = R.id.card_drives_container;
      LinearLayout cardDrivesContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardDrivesContainer == null) {
        break missingId;
      }

      // The root must be an AnalyticsReportingCardView; a layout with any other root type fails on
      // this cast.
      return new CardDrivesD35Binding((AnalyticsReportingCardView) rootView, cardDrivesTitle, cardDrivesContainer);
    }
    // The id is turned into its resource name so the NullPointerException message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
