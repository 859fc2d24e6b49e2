/*
 * Binds the card_stats_player_f31p layout to typed fields. inflate builds the view tree and passes
 * its root to bind, which looks up fifteen child views by id and hands them to the private
 * constructor, so each public field is set once and is never null. The views are a headshot image,
 * a bio-labels table, a parent container, and four label/data/row groups for country, height,
 * hometown and weight. bind requires the root to be an AnalyticsReportingCardView, and when a
 * child is absent it throws a NullPointerException naming the first missing id in lookup order.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

/**
 * The constructor is private, so instances come only from bind, either directly or through
 * inflate. Callers keep the binding and read views from its fields instead of searching the tree
 * again.
 */
public final class CardStatsPlayerF31pBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot. Its type is the card view class rather than a
   * plain View, so getRoot gives callers the card-specific API without a cast.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final TableLayout cardBioLabels;

  @NonNull
  public final FontTextView cardCountryData;

  @NonNull
  public final FontTextView cardCountryLabel;

  @NonNull
  public final TableRow cardCountryRow;

  @NonNull
  public final ImageView cardHeadshot;

  @NonNull
  public final FontTextView cardHeightData;

  @NonNull
  public final FontTextView cardHeightLabel;

  @NonNull
  public final TableRow cardHeightRow;

  @NonNull
  public final FontTextView cardHometownData;

  @NonNull
  public final FontTextView cardHometownLabel;

  @NonNull
  public final TableRow cardHometownRow;

  /**
   * Found as a child of the root, so despite its name it is a descendant container, not the root
   * view itself.
   */
  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final FontTextView cardWeightData;

  @NonNull
  public final FontTextView cardWeightLabel;

  @NonNull
  public final TableRow cardWeightRow;

  /**
   * Only stores its arguments; every check for missing views happens in bind before this runs.
   */
  private CardStatsPlayerF31pBinding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull TableLayout cardBioLabels, @NonNull FontTextView cardCountryData,
      @NonNull FontTextView cardCountryLabel, @NonNull TableRow cardCountryRow,
      @NonNull ImageView cardHeadshot, @NonNull FontTextView cardHeightData,
      @NonNull FontTextView cardHeightLabel, @NonNull TableRow cardHeightRow,
      @NonNull FontTextView cardHometownData, @NonNull FontTextView cardHometownLabel,
      @NonNull TableRow cardHometownRow, @NonNull ConstraintLayout cardParentContainer,
      @NonNull FontTextView cardWeightData, @NonNull FontTextView cardWeightLabel,
      @NonNull TableRow cardWeightRow) {
    this.rootView = rootView;
    this.cardBioLabels = cardBioLabels;
    this.cardCountryData = cardCountryData;
    this.cardCountryLabel = cardCountryLabel;
    this.cardCountryRow = cardCountryRow;
    this.cardHeadshot = cardHeadshot;
    this.cardHeightData = cardHeightData;
    this.cardHeightLabel = cardHeightLabel;
    this.cardHeightRow = cardHeightRow;
    this.cardHometownData = cardHometownData;
    this.cardHometownLabel = cardHometownLabel;
    this.cardHometownRow = cardHometownRow;
    this.cardParentContainer = cardParentContainer;
    this.cardWeightData = cardWeightData;
    this.cardWeightLabel = cardWeightLabel;
    this.cardWeightRow = cardWeightRow;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no layout params from a
   * container and stays detached.
   */
  @NonNull
  public static CardStatsPlayerF31pBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardStatsPlayerF31pBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for that container.
    // Attaching is left to the next step, so the root is added at most once.
    View root = inflater.inflate(R.layout.card_stats_player_f31p, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated root and returns a new binding over the same views without
   * inflating anything.
   */
  @NonNull
  public static CardStatsPlayerF31pBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // A break out of this labeled block skips the return and goes to the error path, leaving id
    // set to the view that was not found.
    missingId: {
      // Lookups run in alphabetical field order and stop at the first miss. If both
      // card_country_label and card_weight_row were absent, only card_country_label would be
      // reported.
      id = R.id.card_bio_labels;
      TableLayout cardBioLabels = ViewBindings.findChildViewById(rootView, id);
      if (cardBioLabels == null) {
        break missingId;
      }

      id = R.id.card_country_data;
      FontTextView cardCountryData = ViewBindings.findChildViewById(rootView, id);
      if (cardCountryData == null) {
        break missingId;
      }

      id = R.id.card_country_label;
      FontTextView cardCountryLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardCountryLabel == null) {
        break missingId;
      }

      id = R.id.card_country_row;
      TableRow cardCountryRow = ViewBindings.findChildViewById(rootView, id);
      if (cardCountryRow == null) {
        break missingId;
      }

      id = R.id.card_headshot;
      ImageView cardHeadshot = ViewBindings.findChildViewById(rootView, id);
      if (cardHeadshot == null) {
        break missingId;
      }

      id = R.id.card_height_data;
      FontTextView cardHeightData = ViewBindings.findChildViewById(rootView, id);
      if (cardHeightData == null) {
        break missingId;
      }

      id = R.id.card_height_label;
      FontTextView cardHeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardHeightLabel == null) {
        break missingId;
      }

      id = R.id.card_height_row;
      TableRow cardHeightRow = ViewBindings.findChildViewById(rootView, id);
      if (cardHeightRow == null) {
        break missingId;
      }

      id = R.id.card_hometown_data;
      FontTextView cardHometownData = ViewBindings.findChildViewById(rootView, id);
      if (cardHometownData == null) {
        break missingId;
      }

      id = R.id.card_hometown_label;
      FontTextView cardHometownLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardHometownLabel == null) {
        break missingId;
      }

      id = R.id.card_hometown_row;
      TableRow cardHometownRow = ViewBindings.findChildViewById(rootView, id);
      if (cardHometownRow == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_weight_data;
      FontTextView cardWeightData = ViewBindings.findChildViewById(rootView, id);
      if (cardWeightData == null) {
        break missingId;
      }

      id = R.id.card_weight_label;
      FontTextView cardWeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardWeightLabel == null) {
        break missingId;
      }

      id = R.id.card_weight_row;
      TableRow cardWeightRow = ViewBindings.findChildViewById(rootView, id);
      if (cardWeightRow == null) {
        break missingId;
      }

      // The cast runs only after all fifteen lookups succeed. A root of another type therefore
      // passes every check and then fails here with a ClassCastException instead of the
      // missing-view error.
      return new CardStatsPlayerF31pBinding((AnalyticsReportingCardView) rootView, cardBioLabels,
          cardCountryData, cardCountryLabel, cardCountryRow, cardHeadshot, cardHeightData,
          cardHeightLabel, cardHeightRow, cardHometownData, cardHometownLabel, cardHometownRow,
          cardParentContainer, cardWeightData, cardWeightLabel, cardWeightRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:id/name form, so the message reads like "Missing
    // required view with ID: <package>:id/card_headshot".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
