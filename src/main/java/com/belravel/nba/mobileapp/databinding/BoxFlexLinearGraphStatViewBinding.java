/*
 * Gives typed access to the views of a layout with a stat label, away and home bar images each
 * paired with a value label, and two inner LinearLayouts. inflate inflates the resource and hands
 * its root to bind, or callers call bind directly on an existing root. bind finds seven children
 * by id in a fixed order and either returns a fully filled object or throws naming the first id it
 * could not find. The root itself also serves as linearGraphBarStatContainer, so that field and
 * getRoot return one LinearLayout.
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

public final class BoxFlexLinearGraphStatViewBinding implements ViewBinding {
  /**
   * Outer view of the layout, also stored as linearGraphBarStatContainer.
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
   * Same object as rootView: bind assigns it by casting the root, not through a lookup.
   */
  @NonNull
  public final LinearLayout linearGraphBarStatContainer;

  @NonNull
  public final FontTextView linearGraphStatLabel;

  private BoxFlexLinearGraphStatViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearGraph, @NonNull LinearLayout linearGraphAway,
      @NonNull ImageView linearGraphBarAway, @NonNull FontTextView linearGraphBarAwayValueLabel,
      @NonNull ImageView linearGraphBarHome, @NonNull FontTextView linearGraphBarHomeValueLabel,
      @NonNull LinearLayout linearGraphBarStatContainer,
      @NonNull FontTextView linearGraphStatLabel) {
    this.rootView = rootView;
    this.linearGraph = linearGraph;
    this.linearGraphAway = linearGraphAway;
    this.linearGraphBarAway = linearGraphBarAway;
    this.linearGraphBarAwayValueLabel = linearGraphBarAwayValueLabel;
    this.linearGraphBarHome = linearGraphBarHome;
    this.linearGraphBarHomeValueLabel = linearGraphBarHomeValueLabel;
    this.linearGraphBarStatContainer = linearGraphBarStatContainer;
    this.linearGraphStatLabel = linearGraphStatLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxFlexLinearGraphStatViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are left unresolved and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxFlexLinearGraphStatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself; attaching, if asked
    // for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.box_flex_linear_graph_stat_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxFlexLinearGraphStatViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // A failed lookup breaks out of this block to the throw below, while a full set of views
    // returns from inside it.
    missingId: {
      // Ids are checked in this order. With linear_graph and linear_graph_stat_label both absent,
      // only linear_graph is reported.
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

      // Taken straight from the root instead of searched for, so there is no null check and id
      // keeps its previous value. If the root is not a LinearLayout, the cast throws
      // ClassCastException here, before linear_graph_stat_label is looked up.
      LinearLayout linearGraphBarStatContainer = (LinearLayout) rootView;

      id = R.id.linear_graph_stat_label;
      FontTextView linearGraphStatLabel = ViewBindings.findChildViewById(rootView, id);
      if (linearGraphStatLabel == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same object, so rootView and
      // linearGraphBarStatContainer end up holding one instance.
      return new BoxFlexLinearGraphStatViewBinding((LinearLayout) rootView, linearGraph,
          linearGraphAway, linearGraphBarAway, linearGraphBarAwayValueLabel, linearGraphBarHome,
          linearGraphBarHomeValueLabel, linearGraphBarStatContainer, linearGraphStatLabel);
    }
    // Turns the id of the first missing view into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
