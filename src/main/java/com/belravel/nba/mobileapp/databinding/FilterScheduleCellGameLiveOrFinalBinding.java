/*
 * Holds typed references into one inflated filter_schedule_cell_game_live_or_final tree: a
 * LinearLayout root plus twelve descendants, namely three LinearLayouts, two ImageViews and seven
 * FontTextViews. Both inflate overloads end in bind, and bind is the only caller of the private
 * constructor, so every instance passes through the same id checks. bind resolves all twelve ids
 * before constructing anything, so a returned binding never has a null field. A layout that lacks
 * any of the ids fails at bind time with an exception naming the first missing id.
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

public final class FilterScheduleCellGameLiveOrFinalBinding implements ViewBinding {
  /**
   * The same view handed to bind, cast to LinearLayout; getRoot returns it, and it is the only
   * field not looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout liveGameIndicator;

  @NonNull
  public final LinearLayout nflDalScheduleButtonContainer;

  @NonNull
  public final ImageView nflDalSchedulePostAwayTeamLogo;

  @NonNull
  public final FontTextView nflDalSchedulePostAwayTeamName;

  @NonNull
  public final FontTextView nflDalSchedulePostAwayTeamScore;

  @NonNull
  public final ImageView nflDalSchedulePostHomeTeamLogo;

  @NonNull
  public final FontTextView nflDalSchedulePostHomeTeamName;

  @NonNull
  public final FontTextView nflDalSchedulePostHomeTeamScore;

  @NonNull
  public final FontTextView nflDalSchedulePostInfoOne;

  @NonNull
  public final FontTextView nflDalSchedulePostInfoThree;

  @NonNull
  public final FontTextView nflDalSchedulePostInfoTwo;

  /**
   * Found by id among rootView's descendants, so it is a separate view from rootView even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout nflDalScheduleRoot;

  /**
   * Private and only called from bind once every lookup has succeeded, so all arguments are
   * already known to be non-null; it stores them without further checks.
   */
  private FilterScheduleCellGameLiveOrFinalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout liveGameIndicator, @NonNull LinearLayout nflDalScheduleButtonContainer,
      @NonNull ImageView nflDalSchedulePostAwayTeamLogo,
      @NonNull FontTextView nflDalSchedulePostAwayTeamName,
      @NonNull FontTextView nflDalSchedulePostAwayTeamScore,
      @NonNull ImageView nflDalSchedulePostHomeTeamLogo,
      @NonNull FontTextView nflDalSchedulePostHomeTeamName,
      @NonNull FontTextView nflDalSchedulePostHomeTeamScore,
      @NonNull FontTextView nflDalSchedulePostInfoOne,
      @NonNull FontTextView nflDalSchedulePostInfoThree,
      @NonNull FontTextView nflDalSchedulePostInfoTwo, @NonNull LinearLayout nflDalScheduleRoot) {
    this.rootView = rootView;
    this.liveGameIndicator = liveGameIndicator;
    this.nflDalScheduleButtonContainer = nflDalScheduleButtonContainer;
    this.nflDalSchedulePostAwayTeamLogo = nflDalSchedulePostAwayTeamLogo;
    this.nflDalSchedulePostAwayTeamName = nflDalSchedulePostAwayTeamName;
    this.nflDalSchedulePostAwayTeamScore = nflDalSchedulePostAwayTeamScore;
    this.nflDalSchedulePostHomeTeamLogo = nflDalSchedulePostHomeTeamLogo;
    this.nflDalSchedulePostHomeTeamName = nflDalSchedulePostHomeTeamName;
    this.nflDalSchedulePostHomeTeamScore = nflDalSchedulePostHomeTeamScore;
    this.nflDalSchedulePostInfoOne = nflDalSchedulePostInfoOne;
    this.nflDalSchedulePostInfoThree = nflDalSchedulePostInfoThree;
    this.nflDalSchedulePostInfoTwo = nflDalSchedulePostInfoTwo;
    this.nflDalScheduleRoot = nflDalScheduleRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterScheduleCellGameLiveOrFinalBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build LayoutParams from, so layout_ attributes on
    // the layout's root element are not applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterScheduleCellGameLiveOrFinalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; passing parent only lets it generate the
    // root's LayoutParams, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.filter_schedule_cell_game_live_or_final, parent, false);
    // attachToParent true needs a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Freshly inflated trees go through the same id checks as trees passed to bind by a caller.
    return bind(root);
  }

  /**
   * Checks the twelve ids in a fixed order, stopping at the first absent one; rootView must itself
   * be a LinearLayout, or the cast when constructing throws ClassCastException.
   */
  @NonNull
  public static FilterScheduleCellGameLiveOrFinalBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id that was not
      // found.
      id = R.id.live_game_indicator;
      // Returns null when no descendant has this id; a match of another view class fails the
      // implicit cast with ClassCastException instead.
      LinearLayout liveGameIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveGameIndicator == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_button_container;
      LinearLayout nflDalScheduleButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleButtonContainer == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_away_team_logo;
      ImageView nflDalSchedulePostAwayTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostAwayTeamLogo == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_away_team_name;
      FontTextView nflDalSchedulePostAwayTeamName = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostAwayTeamName == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_away_team_score;
      FontTextView nflDalSchedulePostAwayTeamScore = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostAwayTeamScore == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_home_team_logo;
      ImageView nflDalSchedulePostHomeTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostHomeTeamLogo == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_home_team_name;
      FontTextView nflDalSchedulePostHomeTeamName = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostHomeTeamName == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_home_team_score;
      FontTextView nflDalSchedulePostHomeTeamScore = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostHomeTeamScore == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_info_one;
      FontTextView nflDalSchedulePostInfoOne = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostInfoOne == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_info_three;
      FontTextView nflDalSchedulePostInfoThree = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostInfoThree == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_info_two;
      FontTextView nflDalSchedulePostInfoTwo = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostInfoTwo == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_root;
      LinearLayout nflDalScheduleRoot = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleRoot == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null.
      return new FilterScheduleCellGameLiveOrFinalBinding((LinearLayout) rootView, liveGameIndicator,
          nflDalScheduleButtonContainer, nflDalSchedulePostAwayTeamLogo,
          nflDalSchedulePostAwayTeamName, nflDalSchedulePostAwayTeamScore,
          nflDalSchedulePostHomeTeamLogo, nflDalSchedulePostHomeTeamName,
          nflDalSchedulePostHomeTeamScore, nflDalSchedulePostInfoOne, nflDalSchedulePostInfoThree,
          nflDalSchedulePostInfoTwo, nflDalScheduleRoot);
    }
    // getResourceName turns the numeric id into its package:type/entry name; for example, if both
    // the away logo and the home score ids are absent, the away logo is reported because it is
    // checked third and the home score eighth.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
