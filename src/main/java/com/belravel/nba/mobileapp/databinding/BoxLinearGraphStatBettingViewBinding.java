/*
 * Gives typed access to the views of a layout with away and home sides, each holding a
 * LinearLayout, two bar images and a value label, next to a stat label and a label container.
 * Callers use inflate, which inflates the resource and hands its root to bind, or call bind on an
 * existing root. bind checks eleven ids in a fixed order and fails on the first absent one with an
 * exception naming it; otherwise it fills all final fields at once. The root also serves as
 * linearGraphBarStatContainer, so that field and getRoot return the same LinearLayout.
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

public final class BoxLinearGraphStatBettingViewBinding implements ViewBinding {
  /**
   * Outer view of the layout, shared with linearGraphBarStatContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout graphLabelContainer;

  @NonNull
  public final LinearLayout linearGraph;

  @NonNull
  public final LinearLayout linearGraphAway;

  @NonNull
  public final ImageView linearGraphBarAway;

  /**
   * An image separate from linearGraphBarAway. It is found under its own id, so both must be
   * present for bind to succeed.
   */
  @NonNull
  public final ImageView linearGraphBarAwayTrans;

  @NonNull
  public final FontTextView linearGraphBarAwayValueLabel;

  @NonNull
  public final ImageView linearGraphBarHome;

  @NonNull
  public final ImageView linearGraphBarHomeTrans;

  @NonNull
  public final FontTextView linearGraphBarHomeValueLabel;

  /**
   * The root view itself, assigned by cast in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout linearGraphBarStatContainer;

  /**
   * Home-side counterpart of linearGraphAway, found by its own id.
   */
  @NonNull
  public final LinearLayout linearGraphHome;

  @NonNull
  public final FontTextView linearGraphStatLabel;

  /**
   * Private, so an instance exists only after bind has found all eleven views; the constructor
   * just stores them.
   */
  private BoxLinearGraphStatBettingViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout graphLabelContainer, @NonNull LinearLayout linearGraph,
      @NonNull LinearLayout linearGraphAway, @NonNull ImageView linearGraphBarAway,
      @NonNull ImageView linearGraphBarAwayTrans,
      @NonNull FontTextView linearGraphBarAwayValueLabel, @NonNull ImageView linearGraphBarHome,
      @NonNull ImageView linearGraphBarHomeTrans,
      @NonNull FontTextView linearGraphBarHomeValueLabel,
      @NonNull LinearLayout linearGraphBarStatContainer, @NonNull LinearLayout linearGraphHome,
      @NonNull FontTextView linearGraphStatLabel) {
    this.rootView = rootView;
    this.graphLabelContainer = graphLabelContainer;
    this.linearGraph = linearGraph;
    this.linearGraphAway = linearGraphAway;
    this.linearGraphBarAway = linearGraphBarAway;
    this.linearGraphBarAwayTrans = linearGraphBarAwayTrans;
    this.linearGraphBarAwayValueLabel = linearGraphBarAwayValueLabel;
    this.linearGraphBarHome = linearGraphBarHome;
    this.linearGraphBarHomeTrans = linearGraphBarHomeTrans;
    this.linearGraphBarHomeValueLabel = linearGraphBarHomeValueLabel;
    this.linearGraphBarStatContainer = linearGraphBarStatContainer;
    this.linearGraphHome = linearGraphHome;
    this.linearGraphStatLabel = linearGraphStatLabel;
  }

  /**
   * Returns the view bind received, which is the same object as linearGraphBarStatContainer.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxLinearGraphStatBettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root's layout attributes unresolved and attaches
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxLinearGraphStatBettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's root, not the parent; a
    // given parent still provides layout parameters.
    View root = inflater.inflate(R.layout.box_linear_graph_stat_betting_view, parent, false);
    // Manual attach after inflation. parent has to be non-null whenever attachToParent is true, or
    // addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxLinearGraphStatBettingViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // Any failed lookup breaks out of this block to the throw below; only a complete set of views
    // returns from within it.
    missingId: {
      // The order of these lookups sets which id is reported. For example, with
      // graph_label_container and linear_graph_home both missing, the message names only
      // graph_label_container.
      id = R.id.graph_label_container;
      LinearLayout graphLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (graphLabelContainer == null) {
        break missingId;
      }

      id = R.id.linear_graph;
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

      id = R.id.linear_graph_bar_away_trans;
      ImageView linearGraphBarAwayTrans = ViewBindings.findChildViewById(rootView, id);
      if (linearGraphBarAwayTrans == null) {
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

      id = R.id.linear_graph_bar_home_trans;
      ImageView linearGraphBarHomeTrans = ViewBindings.findChildViewById(rootView, id);
      if (linearGraphBarHomeTrans == null) {
        break missingId;
      }

      id = R.id.linear_graph_bar_home_value_label;
      FontTextView linearGraphBarHomeValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (linearGraphBarHomeValueLabel == null) {
        break missingId;
      }

      // No lookup and no null check here, so id still holds the previous id. A root that is not a
      // LinearLayout fails at this cast with ClassCastException, before linear_graph_home is
      // checked.
      LinearLayout linearGraphBarStatContainer = (LinearLayout) rootView;

      id = R.id.linear_graph_home;
      LinearLayout linearGraphHome = ViewBindings.findChildViewById(rootView, id);
      if (linearGraphHome == null) {
        break missingId;
      }

      id = R.id.linear_graph_stat_label;
      FontTextView linearGraphStatLabel = ViewBindings.findChildViewById(rootView, id);
      if (linearGraphStatLabel == null) {
        break missingId;
      }

      // The root is cast again for rootView, so this field and linearGraphBarStatContainer refer
      // to one instance.
      return new BoxLinearGraphStatBettingViewBinding((LinearLayout) rootView,
          graphLabelContainer, linearGraph, linearGraphAway, linearGraphBarAway,
          linearGraphBarAwayTrans, linearGraphBarAwayValueLabel, linearGraphBarHome,
          linearGraphBarHomeTrans, linearGraphBarHomeValueLabel, linearGraphBarStatContainer,
          linearGraphHome, linearGraphStatLabel);
    }
    // Converts the first missing id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, and no partly built binding escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
