/*
 * Holds typed references to the views of the box_score_linear_graph_stat_view_e14 layout: a
 * LinearLayout root with home and away bars, their value labels, a stat label and a divider.
 * Callers either inflate the layout, which hands the new root to bind, or call bind on a view tree
 * they already have. bind resolves every child by id once and fails fast if one is absent, so the
 * public fields are never null on a returned binding.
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

public final class BoxScoreLinearGraphStatViewE14Binding implements ViewBinding {
  /**
   * Root of the bound tree; linearGraphBarStatContainer refers to this same object, so changes
   * made through either field affect the one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearGraph;

  @NonNull
  public final LinearLayout linearGraphAway;

  @NonNull
  public final ImageView linearGraphBarAway;

  @NonNull
  public final FontTextView linearGraphBarAwayValueLabel;

  @NonNull
  public final ImageView linearGraphBarHome;

  @NonNull
  public final FontTextView linearGraphBarHomeValueLabel;

  /**
   * Not looked up by id: bind assigns the cast root here, so it is the same instance that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout linearGraphBarStatContainer;

  @NonNull
  public final FontTextView linearGraphStatLabel;

  @NonNull
  public final View linearStatDivider;

  private BoxScoreLinearGraphStatViewE14Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearGraph, @NonNull LinearLayout linearGraphAway,
      @NonNull ImageView linearGraphBarAway, @NonNull FontTextView linearGraphBarAwayValueLabel,
      @NonNull ImageView linearGraphBarHome, @NonNull FontTextView linearGraphBarHomeValueLabel,
      @NonNull LinearLayout linearGraphBarStatContainer,
      @NonNull FontTextView linearGraphStatLabel, @NonNull View linearStatDivider) {
    this.rootView = rootView;
    this.linearGraph = linearGraph;
    this.linearGraphAway = linearGraphAway;
    this.linearGraphBarAway = linearGraphBarAway;
    this.linearGraphBarAwayValueLabel = linearGraphBarAwayValueLabel;
    this.linearGraphBarHome = linearGraphBarHome;
    this.linearGraphBarHomeValueLabel = linearGraphBarHomeValueLabel;
    this.linearGraphBarStatContainer = linearGraphBarStatContainer;
    this.linearGraphStatLabel = linearGraphStatLabel;
    this.linearStatDivider = linearStatDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view bind received, which is the layout root, never a parent passed to inflate.
    return rootView;
  }

  @NonNull
  public static BoxScoreLinearGraphStatViewE14Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxScoreLinearGraphStatViewE14Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only uses parent to build LayoutParams. Attaching is done
    // below, so bind always receives the layout root rather than the parent, which LayoutInflater
    // returns when it attaches. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.box_score_linear_graph_stat_view_e14, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxScoreLinearGraphStatViewE14Binding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after any break it names the missing view for the
    // exception message.
    int id;
    // Each step sets id first and then leaves this block on null. Control therefore reaches the
    // throw below only with id naming the first missing view in check order, and the later lookups
    // are skipped.
    missingId: {
      id = R.id.linear_graph;
      // findChildViewById returns null instead of throwing when no view below rootView has the id,
      // and each null check relies on that.
      LinearLayout linearGraph = ViewBindings.findChildViewById(rootView, id);
      if (linearGraph == null) {
        break missingId;
      }

      id = R.id.linear_graph_away;
      LinearLayout linearGraphAway = ViewBindings.findChildViewById(rootView, id);
      if (linearGraphAway == null) {
        break missingId;
      }

      id = R.id.linear_graph_bar_away;
      ImageView linearGraphBarAway = ViewBindings.findChildViewById(rootView, id);
      if (linearGraphBarAway == null) {
        break missingId;
      }

      id = R.id.linear_graph_bar_away_value_label;
      FontTextView linearGraphBarAwayValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (linearGraphBarAwayValueLabel == null) {
        break missingId;
      }

      id = R.id.linear_graph_bar_home;
      ImageView linearGraphBarHome = ViewBindings.findChildViewById(rootView, id);
      if (linearGraphBarHome == null) {
        break missingId;
      }

      id = R.id.linear_graph_bar_home_value_label;
      FontTextView linearGraphBarHomeValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (linearGraphBarHomeValueLabel == null) {
        break missingId;
      }

      // The stat container is the root view itself
      LinearLayout linearGraphBarStatContainer = (LinearLayout) rootView;

      id = R.id.linear_graph_stat_label;
      FontTextView linearGraphStatLabel = ViewBindings.findChildViewById(rootView, id);
      if (linearGraphStatLabel == null) {
        break missingId;
      }

      id = R.id.linear_stat_divider;
      View linearStatDivider = ViewBindings.findChildViewById(rootView, id);
      if (linearStatDivider == null) {
        break missingId;
      }

      // All required children were found. Both root casts need the layout root to be a
      // LinearLayout; otherwise a ClassCastException is thrown instead of the missing-view error.
      return new BoxScoreLinearGraphStatViewE14Binding((LinearLayout) rootView, linearGraph,
          linearGraphAway, linearGraphBarAway, linearGraphBarAwayValueLabel, linearGraphBarHome,
          linearGraphBarHomeValueLabel, linearGraphBarStatContainer, linearGraphStatLabel,
          linearStatDivider);
    }
    // Turns the numeric id into its full resource name, so the message ends in, for example,
    // id/linear_stat_divider when that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
