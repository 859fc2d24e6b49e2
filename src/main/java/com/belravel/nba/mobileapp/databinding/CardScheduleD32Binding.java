/*
 * Inflates the card_schedule_d32 layout, or binds a view already inflated from it, and exposes
 * twenty-two views as public final fields. Twenty-one of them are looked up among the root's
 * descendants; the other, cardScheduleNewCardview, is the root itself cast to
 * AnalyticsReportingCardView. Both inflate overloads call bind, and bind alone builds an instance.
 * It throws at the first id it cannot find, naming that id, and otherwise passes the views to the
 * private constructor. The fields are set once and hold no other state.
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
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardScheduleD32Binding implements ViewBinding {
  /**
   * Same object as cardScheduleNewCardview, since bind fills both from the one root view.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final LinearLayout cardParentContainer;

  @NonNull
  public final LinearLayout cardScheduleNewButtonsContainer;

  /**
   * Not looked up by id but taken from the root by a cast in bind, so it is never null once bind
   * returns.
   */
  @NonNull
  public final AnalyticsReportingCardView cardScheduleNewCardview;

  @NonNull
  public final FontTextView d32CompetitionInfo;

  @NonNull
  public final FontTextView d32GameInfoDate;

  @NonNull
  public final FontTextView d32GameInfoLive;

  @NonNull
  public final FontTextView d32GameInfoText;

  @NonNull
  public final FontTextView d32GameState;

  @NonNull
  public final ImageView d32LeagueIcon;

  @NonNull
  public final FontTextView d32PostGameInfo;

  @NonNull
  public final LinearLayout d32ScoreContainer;

  /**
   * Typed as plain View, so any view class with this id, or with divider_2's id, is accepted.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView scheduleItemLogoLeft;

  @NonNull
  public final ImageView scheduleItemLogoRight;

  @NonNull
  public final FontTextView scoreDividerText;

  @NonNull
  public final LinearLayout teamLeft;

  @NonNull
  public final FontTextView teamNameLeft;

  @NonNull
  public final FontTextView teamNameRight;

  @NonNull
  public final LinearLayout teamRight;

  @NonNull
  public final FontTextView teamScoreLeft;

  @NonNull
  public final FontTextView teamScoreRight;

  /**
   * Takes the views as bind found them and checks nothing. It is private, so every instance passes
   * through bind's lookups first.
   */
  private CardScheduleD32Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull LinearLayout cardParentContainer,
      @NonNull LinearLayout cardScheduleNewButtonsContainer,
      @NonNull AnalyticsReportingCardView cardScheduleNewCardview,
      @NonNull FontTextView d32CompetitionInfo, @NonNull FontTextView d32GameInfoDate,
      @NonNull FontTextView d32GameInfoLive, @NonNull FontTextView d32GameInfoText,
      @NonNull FontTextView d32GameState, @NonNull ImageView d32LeagueIcon,
      @NonNull FontTextView d32PostGameInfo, @NonNull LinearLayout d32ScoreContainer,
      @NonNull View divider1, @NonNull View divider2, @NonNull ImageView scheduleItemLogoLeft,
      @NonNull ImageView scheduleItemLogoRight, @NonNull FontTextView scoreDividerText,
      @NonNull LinearLayout teamLeft, @NonNull FontTextView teamNameLeft,
      @NonNull FontTextView teamNameRight, @NonNull LinearLayout teamRight,
      @NonNull FontTextView teamScoreLeft, @NonNull FontTextView teamScoreRight) {
    this.rootView = rootView;
    this.cardParentContainer = cardParentContainer;
    this.cardScheduleNewButtonsContainer = cardScheduleNewButtonsContainer;
    this.cardScheduleNewCardview = cardScheduleNewCardview;
    this.d32CompetitionInfo = d32CompetitionInfo;
    this.d32GameInfoDate = d32GameInfoDate;
    this.d32GameInfoLive = d32GameInfoLive;
    this.d32GameInfoText = d32GameInfoText;
    this.d32GameState = d32GameState;
    this.d32LeagueIcon = d32LeagueIcon;
    this.d32PostGameInfo = d32PostGameInfo;
    this.d32ScoreContainer = d32ScoreContainer;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.scheduleItemLogoLeft = scheduleItemLogoLeft;
    this.scheduleItemLogoRight = scheduleItemLogoRight;
    this.scoreDividerText = scoreDividerText;
    this.teamLeft = teamLeft;
    this.teamNameLeft = teamNameLeft;
    this.teamNameRight = teamNameRight;
    this.teamRight = teamRight;
    this.teamScoreLeft = teamScoreLeft;
    this.teamScoreRight = teamScoreRight;
  }

  /**
   * Returns the root given to bind, which is also the object held in cardScheduleNewCardview.
   */
  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root carries no container layout params until the caller adds
   * it somewhere.
   */
  @NonNull
  public static CardScheduleD32Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardScheduleD32Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root and makes it return the root
    // itself. The parent is still given so the root's layout params match it.
    View root = inflater.inflate(R.layout.card_schedule_d32, parent, false);
    // A null parent with attachToParent true fails at addView before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires every id below to exist under the root and the root to be an
   * AnalyticsReportingCardView. Either failure throws, and nothing partial is returned.
   */
  @NonNull
  public static CardScheduleD32Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below, with its id left in "id".
    int id;
    // Lookups run in the written order, and the first gap stops the search. For example, if
    // d32_game_state and team_right are both absent, the message names d32_game_state only.
    missingId: {
      id = R.id.card_parent_container;
      // Searches the root's descendants and yields null when no view has the id. The typed local
      // turns a view of another class into a ClassCastException.
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_schedule_new_buttons_container;
      LinearLayout cardScheduleNewButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardScheduleNewButtonsContainer == null) {
        break missingId;
      }

      // Cast after only two lookups. If the root is the wrong type but both earlier ids exist,
      // this cast throws a ClassCastException before the remaining ids are checked. If
      // card_parent_container is missing, the missing-view error wins instead.
      AnalyticsReportingCardView cardScheduleNewCardview = (AnalyticsReportingCardView) rootView;

      id = R.id.d32_competition_info;
      FontTextView d32CompetitionInfo = ViewBindings.findChildViewById(rootView, id);
      if (d32CompetitionInfo == null) {
        break missingId;
      }

      id = R.id.d32_game_info_date;
      FontTextView d32GameInfoDate = ViewBindings.findChildViewById(rootView, id);
      if (d32GameInfoDate == null) {
        break missingId;
      }

      id = R.id.d32_game_info_live;
      FontTextView d32GameInfoLive = ViewBindings.findChildViewById(rootView, id);
      if (d32GameInfoLive == null) {
        break missingId;
      }

      id = R.id.d32_game_info_text;
      FontTextView d32GameInfoText = ViewBindings.findChildViewById(rootView, id);
      if (d32GameInfoText == null) {
        break missingId;
      }

      id = R.id.d32_game_state;
      FontTextView d32GameState = ViewBindings.findChildViewById(rootView, id);
      if (d32GameState == null) {
        break missingId;
      }

      id = R.id.d32_league_icon;
      ImageView d32LeagueIcon = ViewBindings.findChildViewById(rootView, id);
      if (d32LeagueIcon == null) {
        break missingId;
      }

      id = R.id.d32_post_game_info;
      FontTextView d32PostGameInfo = ViewBindings.findChildViewById(rootView, id);
      if (d32PostGameInfo == null) {
        break missingId;
      }

      id = R.id.d32_score_container;
      LinearLayout d32ScoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (d32ScoreContainer == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.schedule_item_logo_left;
      ImageView scheduleItemLogoLeft = ViewBindings.findChildViewById(rootView, id);
      if (scheduleItemLogoLeft == null) {
        break missingId;
      }

      id = R.id.schedule_item_logo_right;
      ImageView scheduleItemLogoRight = ViewBindings.findChildViewById(rootView, id);
      if (scheduleItemLogoRight == null) {
        break missingId;
      }

      id = R.id.score_divider_text;
      FontTextView scoreDividerText = ViewBindings.findChildViewById(rootView, id);
      if (scoreDividerText == null) {
        break missingId;
      }

      id = R.id.team_left;
      LinearLayout teamLeft = ViewBindings.findChildViewById(rootView, id);
      if (teamLeft == null) {
        break missingId;
      }

      id = R.id.team_name_left;
      FontTextView teamNameLeft = ViewBindings.findChildViewById(rootView, id);
      if (teamNameLeft == null) {
        break missingId;
      }

      id = R.id.team_name_right;
      FontTextView teamNameRight = ViewBindings.findChildViewById(rootView, id);
      if (teamNameRight == null) {
        break missingId;
      }

      id = R.id.team_right;
      LinearLayout teamRight = ViewBindings.findChildViewById(rootView, id);
      if (teamRight == null) {
        break missingId;
      }

      id = R.id.team_score_left;
      FontTextView teamScoreLeft = ViewBindings.findChildViewById(rootView, id);
      if (teamScoreLeft == null) {
        break missingId;
      }

      id = R.id.team_score_right;
      FontTextView teamScoreRight = ViewBindings.findChildViewById(rootView, id);
      if (teamScoreRight == null) {
        break missingId;
      }

      // The root is cast again here for the constructor's first argument. It is the same object as
      // cardScheduleNewCardview, so getRoot and that field refer to one view.
      return new CardScheduleD32Binding((AnalyticsReportingCardView) rootView, cardParentContainer,
          cardScheduleNewButtonsContainer, cardScheduleNewCardview, d32CompetitionInfo,
          d32GameInfoDate, d32GameInfoLive, d32GameInfoText, d32GameState, d32LeagueIcon,
          d32PostGameInfo, d32ScoreContainer, divider1, divider2, scheduleItemLogoLeft,
          scheduleItemLogoRight, scoreDividerText, teamLeft, teamNameLeft, teamNameRight, teamRight,
          teamScoreLeft, teamScoreRight);
    }
    // Converts the int id to its package:type/name string for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a binding never holds a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
