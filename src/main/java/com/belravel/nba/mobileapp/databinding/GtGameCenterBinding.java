/*
 * Holds the views of the gt_game_center layout, a RelativeLayout root with nine required
 * descendants. These are two RelativeLayouts, two FrameLayouts, an ImageView, a LinearLayout, a
 * TabLayout, a Button and a ProgressSpinner. Callers use either inflate overload or bind an
 * existing tree, and both paths end in bind. bind looks up the IDs in a fixed order and either
 * returns a binding with every field set or throws a NullPointerException naming the first missing
 * ID. All fields are final, so the references stay fixed for the binding's lifetime.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.nba.mobileapp.R;

public final class GtGameCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * adFrame, adImageFrame and adView are three separate lookups; bind does not check whether one
   * is nested inside another.
   */
  @NonNull
  public final RelativeLayout adFrame;

  @NonNull
  public final FrameLayout adImageFrame;

  @NonNull
  public final ImageView adView;

  @NonNull
  public final LinearLayout fragmentContainer;

  @NonNull
  public final FrameLayout scoreGrid;

  /**
   * Uses the same ID, tab_segmented_tabs, as GameStatsTabSegmentedActivityBinding. Each lookup is
   * limited to its own binding's root, so the two layouts do not collide.
   */
  @NonNull
  public final TabLayout tabSegmentedTabs;

  @NonNull
  public final Button yinzMenuActivityAdButtonClose;

  /**
   * Typed as ProgressSpinner. findChildViewById casts to the declared type, so a view of another
   * class under this ID fails with ClassCastException instead of taking the missing-view path.
   */
  @NonNull
  public final ProgressSpinner yinzMenuActivitySpinner;

  @NonNull
  public final RelativeLayout yinzMenuActivitySpinnerFrame;

  /**
   * Private, so bind is the only way to build an instance. Arguments are positional, and two are
   * RelativeLayout and two are FrameLayout, so swapping same-typed arguments would compile and mix
   * up fields.
   */
  private GtGameCenterBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout adFrame,
      @NonNull FrameLayout adImageFrame, @NonNull ImageView adView,
      @NonNull LinearLayout fragmentContainer, @NonNull FrameLayout scoreGrid,
      @NonNull TabLayout tabSegmentedTabs, @NonNull Button yinzMenuActivityAdButtonClose,
      @NonNull ProgressSpinner yinzMenuActivitySpinner,
      @NonNull RelativeLayout yinzMenuActivitySpinnerFrame) {
    this.rootView = rootView;
    this.adFrame = adFrame;
    this.adImageFrame = adImageFrame;
    this.adView = adView;
    this.fragmentContainer = fragmentContainer;
    this.scoreGrid = scoreGrid;
    this.tabSegmentedTabs = tabSegmentedTabs;
    this.yinzMenuActivityAdButtonClose = yinzMenuActivityAdButtonClose;
    this.yinzMenuActivitySpinner = yinzMenuActivitySpinner;
    this.yinzMenuActivitySpinnerFrame = yinzMenuActivitySpinnerFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GtGameCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree built with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GtGameCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so attaching happens only in the explicit addView step. That
    // step requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.gt_game_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GtGameCenterBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to the absent view's ID. Example: if score_grid is
    // missing, id is left as R.id.score_grid, and the tab, button and spinner lookups never run,
    // so only the first missing view is reported.
    missingId: {
      id = R.id.ad_frame;
      RelativeLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = R.id.ad_image_frame;
      FrameLayout adImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (adImageFrame == null) {
        break missingId;
      }

      id = R.id.ad_view;
      ImageView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      LinearLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.score_grid;
      FrameLayout scoreGrid = ViewBindings.findChildViewById(rootView, id);
      if (scoreGrid == null) {
        break missingId;
      }

      id = R.id.tab_segmented_tabs;
      TabLayout tabSegmentedTabs = ViewBindings.findChildViewById(rootView, id);
      if (tabSegmentedTabs == null) {
        break missingId;
      }

      id = R.id.yinz_menu_activity_ad_button_close;
      Button yinzMenuActivityAdButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (yinzMenuActivityAdButtonClose == null) {
        break missingId;
      }

      id = R.id.yinz_menu_activity_spinner;
      ProgressSpinner yinzMenuActivitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (yinzMenuActivitySpinner == null) {
        break missingId;
      }

      id = R.id.yinz_menu_activity_spinner_frame;
      RelativeLayout yinzMenuActivitySpinnerFrame = ViewBindings.findChildViewById(rootView, id);
      if (yinzMenuActivitySpinnerFrame == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a RelativeLayout.
      return new GtGameCenterBinding((RelativeLayout) rootView, adFrame, adImageFrame, adView,
          fragmentContainer, scoreGrid, tabSegmentedTabs, yinzMenuActivityAdButtonClose,
          yinzMenuActivitySpinner, yinzMenuActivitySpinnerFrame);
    }
    // Converts the ID into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
