/*
 * Gives typed access to a layout whose root is a NestedScrollView holding away and home stat
 * frames, a text view, a FrameLayout and a nested segmented-button binding. inflate builds the
 * layout and hands its root to bind, which looks five ids up in order and throws naming the first
 * one it cannot find; otherwise it returns an object with every final field set.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class BoxPlayersFragmentBinding implements ViewBinding {
  /**
   * Scrolling outer view of the layout, returned by getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout awayStatsFrame;

  @NonNull
  public final FontTextView boxPlayersNoStats;

  /**
   * A nested binding over the box_players_seg_buttons subtree, so its inner views are reached
   * through this object.
   */
  @NonNull
  public final BoxPlayersSegmentedLRBinding boxPlayersSegButtons;

  @NonNull
  public final LinearLayout homeStatsFrame;

  @NonNull
  public final FrameLayout scoreGrid;

  /**
   * Private, so instances come only from bind once all five views are found.
   */
  private BoxPlayersFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout awayStatsFrame, @NonNull FontTextView boxPlayersNoStats,
      @NonNull BoxPlayersSegmentedLRBinding boxPlayersSegButtons,
      @NonNull LinearLayout homeStatsFrame, @NonNull FrameLayout scoreGrid) {
    this.rootView = rootView;
    this.awayStatsFrame = awayStatsFrame;
    this.boxPlayersNoStats = boxPlayersNoStats;
    this.boxPlayersSegButtons = boxPlayersSegButtons;
    this.homeStatsFrame = homeStatsFrame;
    this.scoreGrid = scoreGrid;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxPlayersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves root layout attributes unresolved and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxPlayersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching happens next and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.box_players_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxPlayersFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // Each failed lookup breaks out to the throw below; a complete set returns from inside.
    missingId: {
      id = R.id.away_stats_frame;
      LinearLayout awayStatsFrame = ViewBindings.findChildViewById(rootView, id);
      if (awayStatsFrame == null) {
        break missingId;
      }

      id = R.id.box_players_no_stats;
      FontTextView boxPlayersNoStats = ViewBindings.findChildViewById(rootView, id);
      if (boxPlayersNoStats == null) {
        break missingId;
      }

      id = R.id.box_players_seg_buttons;
      // Found as a plain View, because its typed wrapper comes from the nested bind that follows.
      View boxPlayersSegButtons = ViewBindings.findChildViewById(rootView, id);
      if (boxPlayersSegButtons == null) {
        break missingId;
      }
      // Built as soon as its root is found, before home_stats_frame and score_grid are checked.
      BoxPlayersSegmentedLRBinding binding_boxPlayersSegButtons = BoxPlayersSegmentedLRBinding.bind(boxPlayersSegButtons);

      id = R.id.home_stats_frame;
      LinearLayout homeStatsFrame = ViewBindings.findChildViewById(rootView, id);
      if (homeStatsFrame == null) {
        break missingId;
      }

      id = R.id.score_grid;
      FrameLayout scoreGrid = ViewBindings.findChildViewById(rootView, id);
      if (scoreGrid == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; the cast runs only after all five lookups succeed.
      return new BoxPlayersFragmentBinding((NestedScrollView) rootView, awayStatsFrame,
          boxPlayersNoStats, binding_boxPlayersSegButtons, homeStatsFrame, scoreGrid);
    }
    // Names the first missing id in package:type/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
