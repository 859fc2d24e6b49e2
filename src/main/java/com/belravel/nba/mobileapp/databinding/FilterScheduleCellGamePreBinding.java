/*
 * Holds typed references into one inflated filter_schedule_cell_game_pre tree: a LinearLayout root
 * plus eight descendants, namely two LinearLayouts, two ImageViews and four FontTextViews. Both
 * inflate overloads funnel into bind, which alone calls the private constructor after resolving
 * all eight ids, so a returned binding has no null fields. A missing id makes bind throw with that
 * id's resource name.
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

public final class FilterScheduleCellGamePreBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout and returned by getRoot; unlike the other fields
   * it is not found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout nflDalScheduleButtonContainer;

  @NonNull
  public final ImageView nflDalSchedulePreAwayTeamLogo;

  @NonNull
  public final FontTextView nflDalSchedulePreAwayTeamName;

  @NonNull
  public final FontTextView nflDalSchedulePreGameDateText;

  @NonNull
  public final FontTextView nflDalSchedulePreGameTimeAndTv;

  @NonNull
  public final ImageView nflDalSchedulePreHomeTeamLogo;

  @NonNull
  public final FontTextView nflDalSchedulePreHomeTeamName;

  @NonNull
  public final LinearLayout nflDalScheduleRoot;

  /**
   * Only bind calls this, after all eight lookups have returned non-null, so the arguments are
   * stored without checks.
   */
  private FilterScheduleCellGamePreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nflDalScheduleButtonContainer,
      @NonNull ImageView nflDalSchedulePreAwayTeamLogo,
      @NonNull FontTextView nflDalSchedulePreAwayTeamName,
      @NonNull FontTextView nflDalSchedulePreGameDateText,
      @NonNull FontTextView nflDalSchedulePreGameTimeAndTv,
      @NonNull ImageView nflDalSchedulePreHomeTeamLogo,
      @NonNull FontTextView nflDalSchedulePreHomeTeamName,
      @NonNull LinearLayout nflDalScheduleRoot) {
    this.rootView = rootView;
    this.nflDalScheduleButtonContainer = nflDalScheduleButtonContainer;
    this.nflDalSchedulePreAwayTeamLogo = nflDalSchedulePreAwayTeamLogo;
    this.nflDalSchedulePreAwayTeamName = nflDalSchedulePreAwayTeamName;
    this.nflDalSchedulePreGameDateText = nflDalSchedulePreGameDateText;
    this.nflDalSchedulePreGameTimeAndTv = nflDalSchedulePreGameTimeAndTv;
    this.nflDalSchedulePreHomeTeamLogo = nflDalSchedulePreHomeTeamLogo;
    this.nflDalSchedulePreHomeTeamName = nflDalSchedulePreHomeTeamName;
    this.nflDalScheduleRoot = nflDalScheduleRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterScheduleCellGamePreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater applies no LayoutParams from the layout's root element
    // and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterScheduleCellGamePreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only supplies the LayoutParams type for the
    // root, and attaching is done by the addView below.
    View root = inflater.inflate(R.layout.filter_schedule_cell_game_pre, parent, false);
    // A true flag with a null parent fails on addView, so callers asking to attach must supply the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the eight ids in declaration order and stops at the first one not found; rootView
   * itself must be a LinearLayout for the final cast to succeed.
   */
  @NonNull
  public static FilterScheduleCellGamePreBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup keeps it pointing at the failing view when the block is
      // left.
      id = R.id.nfl_dal_schedule_button_container;
      // The lookup searches rootView's descendants and gives null when nothing carries this id.
      LinearLayout nflDalScheduleButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleButtonContainer == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_pre_away_team_logo;
      ImageView nflDalSchedulePreAwayTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePreAwayTeamLogo == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_pre_away_team_name;
      FontTextView nflDalSchedulePreAwayTeamName = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePreAwayTeamName == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_pre_game_date_text;
      FontTextView nflDalSchedulePreGameDateText = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePreGameDateText == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_pre_game_time_and_tv;
      FontTextView nflDalSchedulePreGameTimeAndTv = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePreGameTimeAndTv == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_pre_home_team_logo;
      ImageView nflDalSchedulePreHomeTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePreHomeTeamLogo == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_pre_home_team_name;
      FontTextView nflDalSchedulePreHomeTeamName = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePreHomeTeamName == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_root;
      LinearLayout nflDalScheduleRoot = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleRoot == null) {
        break missingId;
      }

      // Only reached when every required view was found.
      return new FilterScheduleCellGamePreBinding((LinearLayout) rootView,
          nflDalScheduleButtonContainer, nflDalSchedulePreAwayTeamLogo,
          nflDalSchedulePreAwayTeamName, nflDalSchedulePreGameDateText,
          nflDalSchedulePreGameTimeAndTv, nflDalSchedulePreHomeTeamLogo,
          nflDalSchedulePreHomeTeamName, nflDalScheduleRoot);
    }
    // For example, if only the date text and the home team name are absent, the date text's name
    // is reported, since it is checked fourth and the name seventh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
