/*
 * Holds a reference to each required child of the card_game_flow_d18 layout, so callers can reach
 * them without repeated lookups. The inflate methods turn the layout resource into a view tree and
 * hand its root to bind. bind looks up each child by id, wraps included children in their own
 * nested binding objects, and passes everything to the private constructor. The root must be an
 * AnalyticsReportingCardView, which getRoot returns. A binding either has every field set or is
 * never created, because any failed lookup ends in an exception naming that id.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

/** Generated binding for the two-team match card. */
public final class CardGameFlowD18Binding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as AnalyticsReportingCardView because bind casts the root
   * view to that class; reached through getRoot rather than a public field.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  /**
   * Found by id card_parent_container below the root; like every field here it is final and
   * non-null once the constructor returns, because bind builds no binding when any lookup fails.
   */
  @NonNull
  public final LinearLayoutCompat cardParentContainer;

  @NonNull
  public final FontTextView courtName;

  /**
   * Nested binding made by calling CardGameFlowD18SetItemBinding.bind on the view with id
   * final_score_offset, so that child's own views are resolved together with this card's.
   */
  @NonNull
  public final CardGameFlowD18SetItemBinding finalScoreOffset;

  @NonNull
  public final LinearLayoutCompat gameCommentsContainer;

  @NonNull
  public final FontTextView gameTimestamp;

  /**
   * One of a pair of ImageViews, one per team, found by ids is_serving_team_1 and
   * is_serving_team_2.
   */
  @NonNull
  public final ImageView isServingTeam1;

  @NonNull
  public final ImageView isServingTeam2;

  /**
   * First of eleven divider ImageViews, listDivider0 through listDivider10; they are ordered by
   * name, so listDivider10 sits between listDivider1 and listDivider2 in the constructor and in
   * bind.
   */
  @NonNull
  public final ImageView listDivider0;

  @NonNull
  public final ImageView listDivider1;

  @NonNull
  public final ImageView listDivider10;

  @NonNull
  public final ImageView listDivider2;

  @NonNull
  public final ImageView listDivider3;

  @NonNull
  public final ImageView listDivider4;

  @NonNull
  public final ImageView listDivider5;

  @NonNull
  public final ImageView listDivider6;

  @NonNull
  public final ImageView listDivider7;

  @NonNull
  public final ImageView listDivider8;

  @NonNull
  public final ImageView listDivider9;

  @NonNull
  public final FontTextView liveIndicatorText;

  @NonNull
  public final LinearLayoutCompat matchStatusStrip;

  /**
   * score1 to score5 are five nested set-item bindings, each made by
   * CardGameFlowD18SetItemBinding.bind on the view with the matching score_N id; finalScoreOffset
   * uses the same type.
   */
  @NonNull
  public final CardGameFlowD18SetItemBinding score1;

  @NonNull
  public final CardGameFlowD18SetItemBinding score2;

  @NonNull
  public final CardGameFlowD18SetItemBinding score3;

  @NonNull
  public final CardGameFlowD18SetItemBinding score4;

  @NonNull
  public final CardGameFlowD18SetItemBinding score5;

  /**
   * Per-team fields come in matching team1 and team2 pairs: each team has a checkmark, a final
   * score, a guideline, two players, a players container, five scores and a seed.
   */
  @NonNull
  public final ImageView team1Checkmark;

  /**
   * Nested CardGameFlowD18ScoresRvItemBinding, the same type as team1Score1 to team1Score5, so a
   * team's final score and per-set scores expose the same kind of children.
   */
  @NonNull
  public final CardGameFlowD18ScoresRvItemBinding team1FinalScore;

  /**
   * ConstraintLayout Guideline found by id team1_guidline; the field keeps the spelling of that
   * id.
   */
  @NonNull
  public final Guideline team1Guidline;

  /**
   * Nested CardGameFlowD18PlayersRvItemBinding over the view team_1_player_1; team1Player2 uses
   * the same type, giving each team two player slots.
   */
  @NonNull
  public final CardGameFlowD18PlayersRvItemBinding team1Player1;

  @NonNull
  public final CardGameFlowD18PlayersRvItemBinding team1Player2;

  /**
   * LinearLayoutCompat with id team_1_players, looked up separately from the two nested player
   * bindings.
   */
  @NonNull
  public final LinearLayoutCompat team1Players;

  @NonNull
  public final CardGameFlowD18ScoresRvItemBinding team1Score1;

  @NonNull
  public final CardGameFlowD18ScoresRvItemBinding team1Score2;

  @NonNull
  public final CardGameFlowD18ScoresRvItemBinding team1Score3;

  @NonNull
  public final CardGameFlowD18ScoresRvItemBinding team1Score4;

  @NonNull
  public final CardGameFlowD18ScoresRvItemBinding team1Score5;

  /**
   * Found by id team_1_seed; team2Seed is the matching view for the second team.
   */
  @NonNull
  public final FontTextView team1Seed;

  @NonNull
  public final ImageView team2Checkmark;

  /**
   * The second team's counterpart to team1FinalScore, bound from id team_2_final_score.
   */
  @NonNull
  public final CardGameFlowD18ScoresRvItemBinding team2FinalScore;

  @NonNull
  public final Guideline team2Guidline;

  @NonNull
  public final CardGameFlowD18PlayersRvItemBinding team2Player1;

  @NonNull
  public final CardGameFlowD18PlayersRvItemBinding team2Player2;

  @NonNull
  public final LinearLayoutCompat team2Players;

  @NonNull
  public final CardGameFlowD18ScoresRvItemBinding team2Score1;

  @NonNull
  public final CardGameFlowD18ScoresRvItemBinding team2Score2;

  @NonNull
  public final CardGameFlowD18ScoresRvItemBinding team2Score3;

  @NonNull
  public final CardGameFlowD18ScoresRvItemBinding team2Score4;

  @NonNull
  public final CardGameFlowD18ScoresRvItemBinding team2Score5;

  @NonNull
  public final FontTextView team2Seed;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the body just stores each argument and does no lookups of its own.
   */
  private CardGameFlowD18Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull LinearLayoutCompat cardParentContainer, @NonNull FontTextView courtName,
      @NonNull CardGameFlowD18SetItemBinding finalScoreOffset,
      @NonNull LinearLayoutCompat gameCommentsContainer, @NonNull FontTextView gameTimestamp,
      @NonNull ImageView isServingTeam1, @NonNull ImageView isServingTeam2,
      @NonNull ImageView listDivider0, @NonNull ImageView listDivider1,
      @NonNull ImageView listDivider10, @NonNull ImageView listDivider2,
      @NonNull ImageView listDivider3, @NonNull ImageView listDivider4,
      @NonNull ImageView listDivider5, @NonNull ImageView listDivider6,
      @NonNull ImageView listDivider7, @NonNull ImageView listDivider8,
      @NonNull ImageView listDivider9, @NonNull FontTextView liveIndicatorText,
      @NonNull LinearLayoutCompat matchStatusStrip,
      @NonNull CardGameFlowD18SetItemBinding score1, @NonNull CardGameFlowD18SetItemBinding score2,
      @NonNull CardGameFlowD18SetItemBinding score3, @NonNull CardGameFlowD18SetItemBinding score4,
      @NonNull CardGameFlowD18SetItemBinding score5, @NonNull ImageView team1Checkmark,
      @NonNull CardGameFlowD18ScoresRvItemBinding team1FinalScore,
      @NonNull Guideline team1Guidline, @NonNull CardGameFlowD18PlayersRvItemBinding team1Player1,
      @NonNull CardGameFlowD18PlayersRvItemBinding team1Player2,
      @NonNull LinearLayoutCompat team1Players, @NonNull CardGameFlowD18ScoresRvItemBinding team1Score1,
      @NonNull CardGameFlowD18ScoresRvItemBinding team1Score2,
      @NonNull CardGameFlowD18ScoresRvItemBinding team1Score3,
      @NonNull CardGameFlowD18ScoresRvItemBinding team1Score4,
      @NonNull CardGameFlowD18ScoresRvItemBinding team1Score5,
      @NonNull FontTextView team1Seed, @NonNull ImageView team2Checkmark,
      @NonNull CardGameFlowD18ScoresRvItemBinding team2FinalScore,
      @NonNull Guideline team2Guidline, @NonNull CardGameFlowD18PlayersRvItemBinding team2Player1,
      @NonNull CardGameFlowD18PlayersRvItemBinding team2Player2,
      @NonNull LinearLayoutCompat team2Players, @NonNull CardGameFlowD18ScoresRvItemBinding team2Score1,
      @NonNull CardGameFlowD18ScoresRvItemBinding team2Score2,
      @NonNull CardGameFlowD18ScoresRvItemBinding team2Score3,
      @NonNull CardGameFlowD18ScoresRvItemBinding team2Score4,
      @NonNull CardGameFlowD18ScoresRvItemBinding team2Score5,
      @NonNull FontTextView team2Seed) {
    this.rootView = rootView;
    this.cardParentContainer = cardParentContainer;
    this.courtName = courtName;
    this.finalScoreOffset = finalScoreOffset;
    this.gameCommentsContainer = gameCommentsContainer;
    this.gameTimestamp = gameTimestamp;
    this.isServingTeam1 = isServingTeam1;
    this.isServingTeam2 = isServingTeam2;
    this.listDivider0 = listDivider0;
    this.listDivider1 = listDivider1;
    this.listDivider10 = listDivider10;
    this.listDivider2 = listDivider2;
    this.listDivider3 = listDivider3;
    this.listDivider4 = listDivider4;
    this.listDivider5 = listDivider5;
    this.listDivider6 = listDivider6;
    this.listDivider7 = listDivider7;
    this.listDivider8 = listDivider8;
    this.listDivider9 = listDivider9;
    this.liveIndicatorText = liveIndicatorText;
    this.matchStatusStrip = matchStatusStrip;
    this.score1 = score1;
    this.score2 = score2;
    this.score3 = score3;
    this.score4 = score4;
    this.score5 = score5;
    this.team1Checkmark = team1Checkmark;
    this.team1FinalScore = team1FinalScore;
    this.team1Guidline = team1Guidline;
    this.team1Player1 = team1Player1;
    this.team1Player2 = team1Player2;
    this.team1Players = team1Players;
    this.team1Score1 = team1Score1;
    this.team1Score2 = team1Score2;
    this.team1Score3 = team1Score3;
    this.team1Score4 = team1Score4;
    this.team1Score5 = team1Score5;
    this.team1Seed = team1Seed;
    this.team2Checkmark = team2Checkmark;
    this.team2FinalScore = team2FinalScore;
    this.team2Guidline = team2Guidline;
    this.team2Player1 = team2Player1;
    this.team2Player2 = team2Player2;
    this.team2Players = team2Players;
    this.team2Score1 = team2Score1;
    this.team2Score2 = team2Score2;
    this.team2Score3 = team2Score3;
    this.team2Score4 = team2Score4;
    this.team2Score5 = team2Score5;
    this.team2Seed = team2Seed;
  }

  /**
   * Returns the view that bind received, already cast to AnalyticsReportingCardView, so callers
   * can add it to a hierarchy or call card methods without a cast.
   */
  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the layout is inflated without parent layout params and
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static CardGameFlowD18Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; attaching calls parent.addView, which
   * throws NullPointerException on a null parent.
   */
  @NonNull
  public static CardGameFlowD18Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so LayoutInflater
    // returns the layout's own root rather than parent; passing parent still lets the inflater
    // build layout params from it.
    View root = inflater.inflate(R.layout.card_game_flow_d18, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root as the card view that bind expects; letting the
      // inflater attach would have returned parent instead.
      parent.addView(root);
    }
    // Every id lookup happens in bind, so this call can throw if the inflated layout lacks a
    // required view.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere. rootView must be an AnalyticsReportingCardView and
   * must contain every required id; otherwise the cast at the end throws ClassCastException or the
   * missing-id path throws NullPointerException.
   */
  @NonNull
  public static CardGameFlowD18Binding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in the order shown, so when several views are missing only the first in this
    // order is reported. For example, if list_divider2 and list_divider10 are both absent,
    // list_divider10 is named because it is checked first.
    missingId: {
      // ViewBindings.findChildViewById searches rootView's descendants and returns null when none
      // has this id. The assignment's type fixes the cast, so a view of another class with this id
      // fails with ClassCastException here rather than with the missing-id error.
      id = R.id.card_parent_container;
      LinearLayoutCompat cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.court_name;
      FontTextView courtName = ViewBindings.findChildViewById(rootView, id);
      if (courtName == null) {
        break missingId;
      }

      id = R.id.final_score_offset;
      // Included layouts are first found as a plain View and checked for null before being handed
      // to the nested binding, so a missing include is reported under this card's id
      // final_score_offset.
      View finalScoreOffset = ViewBindings.findChildViewById(rootView, id);
      if (finalScoreOffset == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method unchanged, since nothing here
      // catches it, and the remaining ids are then never checked.
      CardGameFlowD18SetItemBinding binding_finalScoreOffset = CardGameFlowD18SetItemBinding.bind(finalScoreOffset);

      id = R.id.game_comments_container;
      LinearLayoutCompat gameCommentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (gameCommentsContainer == null) {
        break missingId;
      }

      id = R.id.game_timestamp;
      FontTextView gameTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (gameTimestamp == null) {
        break missingId;
      }

      id = R.id.is_serving_team_1;
      ImageView isServingTeam1 = ViewBindings.findChildViewById(rootView, id);
      if (isServingTeam1 == null) {
        break missingId;
      }

      id = R.id.is_serving_team_2;
      ImageView isServingTeam2 = ViewBindings.findChildViewById(rootView, id);
      if (isServingTeam2 == null) {
        break missingId;
      }

      // The eleven divider lookups differ only in id. Adding a divider needs a new field,
      // constructor parameter, lookup here and constructor argument below, all in matching
      // positions.
      id = R.id.list_divider0;
      ImageView listDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (listDivider0 == null) {
        break missingId;
      }

      id = R.id.list_divider1;
      ImageView listDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (listDivider1 == null) {
        break missingId;
      }

      id = R.id.list_divider10;
      ImageView listDivider10 = ViewBindings.findChildViewById(rootView, id);
      if (listDivider10 == null) {
        break missingId;
      }

      id = R.id.list_divider2;
      ImageView listDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (listDivider2 == null) {
        break missingId;
      }

      id = R.id.list_divider3;
      ImageView listDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (listDivider3 == null) {
        break missingId;
      }

      id = R.id.list_divider4;
      ImageView listDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (listDivider4 == null) {
        break missingId;
      }

      id = R.id.list_divider5;
      ImageView listDivider5 = ViewBindings.findChildViewById(rootView, id);
      if (listDivider5 == null) {
        break missingId;
      }

      id = R.id.list_divider6;
      ImageView listDivider6 = ViewBindings.findChildViewById(rootView, id);
      if (listDivider6 == null) {
        break missingId;
      }

      id = R.id.list_divider7;
      ImageView listDivider7 = ViewBindings.findChildViewById(rootView, id);
      if (listDivider7 == null) {
        break missingId;
      }

      id = R.id.list_divider8;
      ImageView listDivider8 = ViewBindings.findChildViewById(rootView, id);
      if (listDivider8 == null) {
        break missingId;
      }

      id = R.id.list_divider9;
      ImageView listDivider9 = ViewBindings.findChildViewById(rootView, id);
      if (listDivider9 == null) {
        break missingId;
      }

      id = R.id.live_indicator_text;
      FontTextView liveIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicatorText == null) {
        break missingId;
      }

      id = R.id.match_status_strip;
      LinearLayoutCompat matchStatusStrip = ViewBindings.findChildViewById(rootView, id);
      if (matchStatusStrip == null) {
        break missingId;
      }

      // Each score_N view gets its own CardGameFlowD18SetItemBinding, so score1 to score5 share no
      // children even though they use one type.
      id = R.id.score_1;
      View score1 = ViewBindings.findChildViewById(rootView, id);
      if (score1 == null) {
        break missingId;
      }
      CardGameFlowD18SetItemBinding binding_score1 = CardGameFlowD18SetItemBinding.bind(score1);

      id = R.id.score_2;
      View score2 = ViewBindings.findChildViewById(rootView, id);
      if (score2 == null) {
        break missingId;
      }
      CardGameFlowD18SetItemBinding binding_score2 = CardGameFlowD18SetItemBinding.bind(score2);

      id = R.id.score_3;
      View score3 = ViewBindings.findChildViewById(rootView, id);
      if (score3 == null) {
        break missingId;
      }
      CardGameFlowD18SetItemBinding binding_score3 = CardGameFlowD18SetItemBinding.bind(score3);

      id = R.id.score_4;
      View score4 = ViewBindings.findChildViewById(rootView, id);
      if (score4 == null) {
        break missingId;
      }
      CardGameFlowD18SetItemBinding binding_score4 = CardGameFlowD18SetItemBinding.bind(score4);

      id = R.id.score_5;
      View score5 = ViewBindings.findChildViewById(rootView, id);
      if (score5 == null) {
        break missingId;
      }
      CardGameFlowD18SetItemBinding binding_score5 = CardGameFlowD18SetItemBinding.bind(score5);

      // Every team-one view is checked before any team-two view, so a layout missing one view from
      // each team reports the team-one id.
      id = R.id.team_1_checkmark;
      ImageView team1Checkmark = ViewBindings.findChildViewById(rootView, id);
      if (team1Checkmark == null) {
        break missingId;
      }

      id = R.id.team_1_final_score;
      View team1FinalScore = ViewBindings.findChildViewById(rootView, id);
      if (team1FinalScore == null) {
        break missingId;
      }
      CardGameFlowD18ScoresRvItemBinding binding_team1FinalScore = CardGameFlowD18ScoresRvItemBinding.bind(team1FinalScore);

      // The id team1_guidline does not follow the team_1_ pattern of its neighbours, so this
      // lookup must use that exact form.
      id = R.id.team1_guidline;
      Guideline team1Guidline = ViewBindings.findChildViewById(rootView, id);
      if (team1Guidline == null) {
        break missingId;
      }

      // Each player slot is a separate nested binding over its own included view, checked for null
      // before binding, like the score views.
      id = R.id.team_1_player_1;
      View team1Player1 = ViewBindings.findChildViewById(rootView, id);
      if (team1Player1 == null) {
        break missingId;
      }
      CardGameFlowD18PlayersRvItemBinding binding_team1Player1 = CardGameFlowD18PlayersRvItemBinding.bind(team1Player1);

      id = R.id.team_1_player_2;
      View team1Player2 = ViewBindings.findChildViewById(rootView, id);
      if (team1Player2 == null) {
        break missingId;
      }
      CardGameFlowD18PlayersRvItemBinding binding_team1Player2 = CardGameFlowD18PlayersRvItemBinding.bind(team1Player2);

      id = R.id.team_1_players;
      LinearLayoutCompat team1Players = ViewBindings.findChildViewById(rootView, id);
      if (team1Players == null) {
        break missingId;
      }

      id = R.id.team_1_score_1;
      View team1Score1 = ViewBindings.findChildViewById(rootView, id);
      if (team1Score1 == null) {
        break missingId;
      }
      CardGameFlowD18ScoresRvItemBinding binding_team1Score1 = CardGameFlowD18ScoresRvItemBinding.bind(team1Score1);

      id = R.id.team_1_score_2;
      View team1Score2 = ViewBindings.findChildViewById(rootView, id);
      if (team1Score2 == null) {
        break missingId;
      }
      CardGameFlowD18ScoresRvItemBinding binding_team1Score2 = CardGameFlowD18ScoresRvItemBinding.bind(team1Score2);

      id = R.id.team_1_score_3;
      View team1Score3 = ViewBindings.findChildViewById(rootView, id);
      if (team1Score3 == null) {
        break missingId;
      }
      CardGameFlowD18ScoresRvItemBinding binding_team1Score3 = CardGameFlowD18ScoresRvItemBinding.bind(team1Score3);

      id = R.id.team_1_score_4;
      View team1Score4 = ViewBindings.findChildViewById(rootView, id);
      if (team1Score4 == null) {
        break missingId;
      }
      CardGameFlowD18ScoresRvItemBinding binding_team1Score4 = CardGameFlowD18ScoresRvItemBinding.bind(team1Score4);

      id = R.id.team_1_score_5;
      View team1Score5 = ViewBindings.findChildViewById(rootView, id);
      if (team1Score5 == null) {
        break missingId;
      }
      CardGameFlowD18ScoresRvItemBinding binding_team1Score5 = CardGameFlowD18ScoresRvItemBinding.bind(team1Score5);

      id = R.id.team_1_seed;
      FontTextView team1Seed = ViewBindings.findChildViewById(rootView, id);
      if (team1Seed == null) {
        break missingId;
      }

      // Team-two lookups follow the same sequence as team one, using team_2 ids and
      // team2_guidline.
      id = R.id.team_2_checkmark;
      ImageView team2Checkmark = ViewBindings.findChildViewById(rootView, id);
      if (team2Checkmark == null) {
        break missingId;
      }

      id = R.id.team_2_final_score;
      View team2FinalScore = ViewBindings.findChildViewById(rootView, id);
      if (team2FinalScore == null) {
        break missingId;
      }
      CardGameFlowD18ScoresRvItemBinding binding_team2FinalScore = CardGameFlowD18ScoresRvItemBinding.bind(team2FinalScore);

      id = R.id.team2_guidline;
      Guideline team2Guidline = ViewBindings.findChildViewById(rootView, id);
      if (team2Guidline == null) {
        break missingId;
      }

      id = R.id.team_2_player_1;
      View team2Player1 = ViewBindings.findChildViewById(rootView, id);
      if (team2Player1 == null) {
        break missingId;
      }
      CardGameFlowD18PlayersRvItemBinding binding_team2Player1 = CardGameFlowD18PlayersRvItemBinding.bind(team2Player1);

      id = R.id.team_2_player_2;
      View team2Player2 = ViewBindings.findChildViewById(rootView, id);
      if (team2Player2 == null) {
        break missingId;
      }
      CardGameFlowD18PlayersRvItemBinding binding_team2Player2 = CardGameFlowD18PlayersRvItemBinding.bind(team2Player2);

      id = R.id.team_2_players;
      LinearLayoutCompat team2Players = ViewBindings.findChildViewById(rootView, id);
      if (team2Players == null) {
        break missingId;
      }

      id = R.id.team_2_score_1;
      View team2Score1 = ViewBindings.findChildViewById(rootView, id);
      if (team2Score1 == null) {
        break missingId;
      }
      CardGameFlowD18ScoresRvItemBinding binding_team2Score1 = CardGameFlowD18ScoresRvItemBinding.bind(team2Score1);

      id = R.id.team_2_score_2;
      View team2Score2 = ViewBindings.findChildViewById(rootView, id);
      if (team2Score2 == null) {
        break missingId;
      }
      CardGameFlowD18ScoresRvItemBinding binding_team2Score2 = CardGameFlowD18ScoresRvItemBinding.bind(team2Score2);

      id = R.id.team_2_score_3;
      View team2Score3 = ViewBindings.findChildViewById(rootView, id);
      if (team2Score3 == null) {
        break missingId;
      }
      CardGameFlowD18ScoresRvItemBinding binding_team2Score3 = CardGameFlowD18ScoresRvItemBinding.bind(team2Score3);

      id = R.id.team_2_score_4;
      View team2Score4 = ViewBindings.findChildViewById(rootView, id);
      if (team2Score4 == null) {
        break missingId;
      }
      CardGameFlowD18ScoresRvItemBinding binding_team2Score4 = CardGameFlowD18ScoresRvItemBinding.bind(team2Score4);

      id = R.id.team_2_score_5;
      View team2Score5 = ViewBindings.findChildViewById(rootView, id);
      if (team2Score5 == null) {
        break missingId;
      }
      CardGameFlowD18ScoresRvItemBinding binding_team2Score5 = CardGameFlowD18ScoresRvItemBinding.bind(team2Score5);

      // Last lookup; reaching the return below means every required view was found.
      id = R.id.team_2_seed;
      FontTextView team2Seed = ViewBindings.findChildViewById(rootView, id);
      if (team2Seed == null) {
        break missingId;
      }

      // The cast to AnalyticsReportingCardView runs only after all lookups succeed, so a root of
      // the wrong class that also lacks a child fails with the missing-id error. Arguments follow
      // the constructor's parameter order, including listDivider10 before listDivider2.
      return new CardGameFlowD18Binding((AnalyticsReportingCardView) rootView, cardParentContainer,
          courtName, binding_finalScoreOffset, gameCommentsContainer, gameTimestamp,
          isServingTeam1, isServingTeam2, listDivider0, listDivider1, listDivider10, listDivider2,
          listDivider3, listDivider4, listDivider5, listDivider6, listDivider7, listDivider8,
          listDivider9, liveIndicatorText, matchStatusStrip, binding_score1, binding_score2,
          binding_score3, binding_score4, binding_score5, team1Checkmark, binding_team1FinalScore,
          team1Guidline, binding_team1Player1, binding_team1Player2, team1Players,
          binding_team1Score1, binding_team1Score2, binding_team1Score3, binding_team1Score4,
          binding_team1Score5, team1Seed, team2Checkmark, binding_team2FinalScore,
          team2Guidline, binding_team2Player1, binding_team2Player2, team2Players,
          binding_team2Score1, binding_team2Score2, binding_team2Score3, binding_team2Score4,
          binding_team2Score5, team2Seed);
    }
    // Reached only through a break, with id holding the failed lookup's id; getResourceName turns
    // it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract on bind, so callers never
    // receive a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
