/*
 * Holds the views of the game_stats_tab_segmented_activity layout: a LinearLayout root containing
 * a TabLayout and a ViewPager, each exposed as a final field. The inflate overloads create the
 * tree and send it through bind. bind checks both IDs in turn and throws a NullPointerException
 * that names the first one it cannot find.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belravel.nba.mobileapp.R;

/**
 * Exposes the tabs and the pager separately and does not connect them to each other.
 */
public final class GameStatsTabSegmentedActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabSegmentedTabs;

  @NonNull
  public final ViewPager tabSegmentedViewpager;

  /**
   * Private, so instances come only from bind, after both views have been found.
   */
  private GameStatsTabSegmentedActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabSegmentedTabs, @NonNull ViewPager tabSegmentedViewpager) {
    this.rootView = rootView;
    this.tabSegmentedTabs = tabSegmentedTabs;
    this.tabSegmentedViewpager = tabSegmentedViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameStatsTabSegmentedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameStatsTabSegmentedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A given parent only shapes the layout params, and the
    // attach step below requires a non-null parent.
    View root = inflater.inflate(R.layout.game_stats_tab_segmented_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameStatsTabSegmentedActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The tabs are checked before the pager, so if both are missing the message names
      // tab_segmented_tabs.
      id = R.id.tab_segmented_tabs;
      TabLayout tabSegmentedTabs = ViewBindings.findChildViewById(rootView, id);
      if (tabSegmentedTabs == null) {
        break missingId;
      }

      id = R.id.tab_segmented_viewpager;
      ViewPager tabSegmentedViewpager = ViewBindings.findChildViewById(rootView, id);
      if (tabSegmentedViewpager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new GameStatsTabSegmentedActivityBinding((LinearLayout) rootView, tabSegmentedTabs,
          tabSegmentedViewpager);
    }
    // The error message is the fixed prefix followed by the resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
