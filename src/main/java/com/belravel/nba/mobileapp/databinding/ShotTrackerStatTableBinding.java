/*
 * Binds the shot_tracker_stat_table layout: four header cells, away, home and player-name cells, a
 * player row container, and nine value cells whose names combine One, Two or Three with Away, Home
 * or Player. inflate builds the layout and delegates to bind, which looks up each of the seventeen
 * child ids in order and stops at the first one that is absent, throwing with its resource name.
 * Otherwise bind hands all seventeen views, plus the root cast to LinearLayout, to the private
 * constructor. Every field is final, so the set of cells a binding refers to is fixed once it
 * exists.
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
import com.belravel.nba.mobileapp.R;

public final class ShotTrackerStatTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * header1 through header4 map to R.id.header_1 through R.id.header_4; the Java names drop the
   * underscore but keep the numbers.
   */
  @NonNull
  public final FontTextView header1;

  @NonNull
  public final FontTextView header2;

  @NonNull
  public final FontTextView header3;

  @NonNull
  public final FontTextView header4;

  @NonNull
  public final FontTextView stTableAwayTeam;

  @NonNull
  public final FontTextView stTableHomeTeam;

  @NonNull
  public final FontTextView stTablePlayerName;

  /**
   * The only non-text child field here. The view at R.id.st_table_player_row must be a
   * LinearLayout, and callers can act on that row as a single view, for example changing its
   * visibility, without touching the cells inside.
   */
  @NonNull
  public final LinearLayout stTablePlayerRow;

  /**
   * Value cells follow the pattern stTableValue plus One/Two/Three plus Away/Home/Player, matching
   * ids st_table_value_<n>_<side>; for example, stTableValueTwoHome is
   * R.id.st_table_value_two_home.
   */
  @NonNull
  public final FontTextView stTableValueOneAway;

  @NonNull
  public final FontTextView stTableValueOneHome;

  @NonNull
  public final FontTextView stTableValueOnePlayer;

  @NonNull
  public final FontTextView stTableValueThreeAway;

  @NonNull
  public final FontTextView stTableValueThreeHome;

  @NonNull
  public final FontTextView stTableValueThreePlayer;

  @NonNull
  public final FontTextView stTableValueTwoAway;

  @NonNull
  public final FontTextView stTableValueTwoHome;

  @NonNull
  public final FontTextView stTableValueTwoPlayer;

  /**
   * Parameters follow the alphabetical order of the ids, so One, Three and Two appear in that
   * sequence rather than in numeric order. The call in bind must keep exactly this order, because
   * sixteen of the seventeen views share the FontTextView type and a swap would still compile.
   */
  private ShotTrackerStatTableBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView header1, @NonNull FontTextView header2, @NonNull FontTextView header3,
      @NonNull FontTextView header4, @NonNull FontTextView stTableAwayTeam,
      @NonNull FontTextView stTableHomeTeam, @NonNull FontTextView stTablePlayerName,
      @NonNull LinearLayout stTablePlayerRow, @NonNull FontTextView stTableValueOneAway,
      @NonNull FontTextView stTableValueOneHome, @NonNull FontTextView stTableValueOnePlayer,
      @NonNull FontTextView stTableValueThreeAway, @NonNull FontTextView stTableValueThreeHome,
      @NonNull FontTextView stTableValueThreePlayer, @NonNull FontTextView stTableValueTwoAway,
      @NonNull FontTextView stTableValueTwoHome, @NonNull FontTextView stTableValueTwoPlayer) {
    this.rootView = rootView;
    this.header1 = header1;
    this.header2 = header2;
    this.header3 = header3;
    this.header4 = header4;
    this.stTableAwayTeam = stTableAwayTeam;
    this.stTableHomeTeam = stTableHomeTeam;
    this.stTablePlayerName = stTablePlayerName;
    this.stTablePlayerRow = stTablePlayerRow;
    this.stTableValueOneAway = stTableValueOneAway;
    this.stTableValueOneHome = stTableValueOneHome;
    this.stTableValueOnePlayer = stTableValueOnePlayer;
    this.stTableValueThreeAway = stTableValueThreeAway;
    this.stTableValueThreeHome = stTableValueThreeHome;
    this.stTableValueThreePlayer = stTableValueThreePlayer;
    this.stTableValueTwoAway = stTableValueTwoAway;
    this.stTableValueTwoHome = stTableValueTwoHome;
    this.stTableValueTwoPlayer = stTableValueTwoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShotTrackerStatTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null. The root is inflated with
   * attachToRoot false and then added with addView, so the parent still supplies its layout
   * params.
   */
  @NonNull
  public static ShotTrackerStatTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shot_tracker_stat_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the same order as the constructor's parameters. The first null breaks out of
   * the missingId block with id set to that entry, so only one missing view is reported even if
   * several are absent.
   */
  @NonNull
  public static ShotTrackerStatTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_1;
      FontTextView header1 = ViewBindings.findChildViewById(rootView, id);
      if (header1 == null) {
        break missingId;
      }

      id = R.id.header_2;
      FontTextView header2 = ViewBindings.findChildViewById(rootView, id);
      if (header2 == null) {
        break missingId;
      }

      id = R.id.header_3;
      FontTextView header3 = ViewBindings.findChildViewById(rootView, id);
      if (header3 == null) {
        break missingId;
      }

      id = R.id.header_4;
      FontTextView header4 = ViewBindings.findChildViewById(rootView, id);
      if (header4 == null) {
        break missingId;
      }

      id = R.id.st_table_away_team;
      FontTextView stTableAwayTeam = ViewBindings.findChildViewById(rootView, id);
      if (stTableAwayTeam == null) {
        break missingId;
      }

      id = R.id.st_table_home_team;
      FontTextView stTableHomeTeam = ViewBindings.findChildViewById(rootView, id);
      if (stTableHomeTeam == null) {
        break missingId;
      }

      id = R.id.st_table_player_name;
      FontTextView stTablePlayerName = ViewBindings.findChildViewById(rootView, id);
      if (stTablePlayerName == null) {
        break missingId;
      }

      id = R.id.st_table_player_row;
      LinearLayout stTablePlayerRow = ViewBindings.findChildViewById(rootView, id);
      if (stTablePlayerRow == null) {
        break missingId;
      }

      id = R.id.st_table_value_one_away;
      FontTextView stTableValueOneAway = ViewBindings.findChildViewById(rootView, id);
      if (stTableValueOneAway == null) {
        break missingId;
      }

      id = R.id.st_table_value_one_home;
      FontTextView stTableValueOneHome = ViewBindings.findChildViewById(rootView, id);
      if (stTableValueOneHome == null) {
        break missingId;
      }

      id = R.id.st_table_value_one_player;
      FontTextView stTableValueOnePlayer = ViewBindings.findChildViewById(rootView, id);
      if (stTableValueOnePlayer == null) {
        break missingId;
      }

      id = R.id.st_table_value_three_away;
      FontTextView stTableValueThreeAway = ViewBindings.findChildViewById(rootView, id);
      if (stTableValueThreeAway == null) {
        break missingId;
      }

      id = R.id.st_table_value_three_home;
      FontTextView stTableValueThreeHome = ViewBindings.findChildViewById(rootView, id);
      if (stTableValueThreeHome == null) {
        break missingId;
      }

      id = R.id.st_table_value_three_player;
      FontTextView stTableValueThreePlayer = ViewBindings.findChildViewById(rootView, id);
      if (stTableValueThreePlayer == null) {
        break missingId;
      }

      id = R.id.st_table_value_two_away;
      FontTextView stTableValueTwoAway = ViewBindings.findChildViewById(rootView, id);
      if (stTableValueTwoAway == null) {
        break missingId;
      }

      id = R.id.st_table_value_two_home;
      FontTextView stTableValueTwoHome = ViewBindings.findChildViewById(rootView, id);
      if (stTableValueTwoHome == null) {
        break missingId;
      }

      id = R.id.st_table_value_two_player;
      FontTextView stTableValueTwoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (stTableValueTwoPlayer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout; bind
      // does not check the root's type before the seventeen lookups.
      return new ShotTrackerStatTableBinding((LinearLayout) rootView, header1, header2, header3,
          header4, stTableAwayTeam, stTableHomeTeam, stTablePlayerName, stTablePlayerRow,
          stTableValueOneAway, stTableValueOneHome, stTableValueOnePlayer, stTableValueThreeAway,
          stTableValueThreeHome, stTableValueThreePlayer, stTableValueTwoAway, stTableValueTwoHome,
          stTableValueTwoPlayer);
    }
    // If header_3 is missing, for example, the message is the prefix followed by the full resource
    // name of R.id.header_3 in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
