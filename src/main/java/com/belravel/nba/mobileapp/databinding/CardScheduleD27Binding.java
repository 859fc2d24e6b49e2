/*
 * Inflates the card_schedule_d27 layout, or takes a view already inflated from it, and gathers
 * twenty-one of its descendant views into public final fields for callers to fill in. Both inflate
 * overloads end in bind, and bind is the only place an instance is created. It looks each id up in
 * a fixed order and throws at the first one it cannot find. Otherwise it casts the root to
 * AnalyticsReportingCardView and hands everything to the private constructor. The fields are set
 * once and never reassigned, so a binding stays tied to the one view tree it was built from.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardScheduleD27Binding implements ViewBinding {
  /**
   * The card view itself, as given to bind. Its type comes from a cast in bind, so a layout whose
   * root is another view class fails there with a ClassCastException.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final ImageView bottomTeamLogo;

  @NonNull
  public final FontTextView bottomoTeamScore;

  @NonNull
  public final LinearLayout cardGameButtonsContainer;

  @NonNull
  public final FontTextView cardGameQuarterText;

  @NonNull
  public final FontTextView cardGameStateText;

  @NonNull
  public final FontTextView cardGameTimeText;

  /**
   * Both this container and cardPregameContainer must be present for bind to succeed, so the
   * layout has to keep both ids even if callers only use one of them.
   */
  @NonNull
  public final ConstraintLayout cardLiveFinalGameContainer;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final ConstraintLayout cardPregameContainer;

  @NonNull
  public final FontTextView liveDiffText;

  @NonNull
  public final FontTextView liveFinalLocationText;

  @NonNull
  public final ImageView pregameLeftTeamLogo;

  @NonNull
  public final FontTextView pregameLocationText;

  @NonNull
  public final ImageView pregameRightTeamLogo;

  @NonNull
  public final ImageView pregameSponsorImage;

  @NonNull
  public final FontTextView pregameStartTimeText;

  /**
   * Typed as plain View, so the layout may use any view class for this id and for teamDivider2.
   */
  @NonNull
  public final View teamDivider1;

  @NonNull
  public final View teamDivider2;

  @NonNull
  public final FontTextView teamVsText;

  @NonNull
  public final ImageView topTeamLogo;

  @NonNull
  public final FontTextView topTeamScore;

  /**
   * Stores the views exactly as found and does no checks of its own. Being private, it can only be
   * reached through bind, which has already rejected any missing view.
   */
  private CardScheduleD27Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull ImageView bottomTeamLogo, @NonNull FontTextView bottomoTeamScore,
      @NonNull LinearLayout cardGameButtonsContainer, @NonNull FontTextView cardGameQuarterText,
      @NonNull FontTextView cardGameStateText, @NonNull FontTextView cardGameTimeText,
      @NonNull ConstraintLayout cardLiveFinalGameContainer,
      @NonNull ConstraintLayout cardParentContainer,
      @NonNull ConstraintLayout cardPregameContainer, @NonNull FontTextView liveDiffText,
      @NonNull FontTextView liveFinalLocationText, @NonNull ImageView pregameLeftTeamLogo,
      @NonNull FontTextView pregameLocationText, @NonNull ImageView pregameRightTeamLogo,
      @NonNull ImageView pregameSponsorImage, @NonNull FontTextView pregameStartTimeText,
      @NonNull View teamDivider1, @NonNull View teamDivider2, @NonNull FontTextView teamVsText,
      @NonNull ImageView topTeamLogo, @NonNull FontTextView topTeamScore) {
    this.rootView = rootView;
    this.bottomTeamLogo = bottomTeamLogo;
    this.bottomoTeamScore = bottomoTeamScore;
    this.cardGameButtonsContainer = cardGameButtonsContainer;
    this.cardGameQuarterText = cardGameQuarterText;
    this.cardGameStateText = cardGameStateText;
    this.cardGameTimeText = cardGameTimeText;
    this.cardLiveFinalGameContainer = cardLiveFinalGameContainer;
    this.cardParentContainer = cardParentContainer;
    this.cardPregameContainer = cardPregameContainer;
    this.liveDiffText = liveDiffText;
    this.liveFinalLocationText = liveFinalLocationText;
    this.pregameLeftTeamLogo = pregameLeftTeamLogo;
    this.pregameLocationText = pregameLocationText;
    this.pregameRightTeamLogo = pregameRightTeamLogo;
    this.pregameSponsorImage = pregameSponsorImage;
    this.pregameStartTimeText = pregameStartTimeText;
    this.teamDivider1 = teamDivider1;
    this.teamDivider2 = teamDivider2;
    this.teamVsText = teamVsText;
    this.topTeamLogo = topTeamLogo;
    this.topTeamScore = topTeamScore;
  }

  /**
   * Returns the same object bind received, so callers that add or remove the card work with the
   * inflated tree itself.
   */
  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container. The caller must attach it,
   * and the container assigns params when it does.
   */
  @NonNull
  public static CardScheduleD27Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardScheduleD27Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so the inflater returns the layout's own root rather
    // than the parent. The parent is still passed so the root gets layout params that fit it.
    View root = inflater.inflate(R.layout.card_schedule_d27, parent, false);
    // attachToParent true requires a non-null parent; with null, the addView call throws before
    // bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a root view from card_schedule_d27 or an equivalent layout: all twenty-one ids must
   * exist below it, and the root must be an AnalyticsReportingCardView. No partial binding is ever
   * returned.
   */
  @NonNull
  public static CardScheduleD27Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below, with its id left in "id".
    int id;
    // Ids are checked in the order written, so only the first missing one is reported. For
    // example, if both live_diff_text and top_team_score are absent, the lookup for live_diff_text
    // breaks out first, and the message names it alone.
    missingId: {
      id = R.id.bottom_team_logo;
      // The lookup searches the root's descendants and returns null when nothing matches.
      // Assigning the result to a typed local means a view of the wrong class under this id fails
      // with a ClassCastException rather than the missing-view error.
      ImageView bottomTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (bottomTeamLogo == null) {
        break missingId;
      }

      id = R.id.bottomo_team_score;
      FontTextView bottomoTeamScore = ViewBindings.findChildViewById(rootView, id);
      if (bottomoTeamScore == null) {
        break missingId;
      }

      id = R.id.card_game_buttons_container;
      LinearLayout cardGameButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardGameButtonsContainer == null) {
        break missingId;
      }

      id = R.id.card_game_quarter_text;
      FontTextView cardGameQuarterText = ViewBindings.findChildViewById(rootView, id);
      if (cardGameQuarterText == null) {
        break missingId;
      }

      id = R.id.card_game_state_text;
      FontTextView cardGameStateText = ViewBindings.findChildViewById(rootView, id);
      if (cardGameStateText == null) {
        break missingId;
      }

      id = R.id.card_game_time_text;
      FontTextView cardGameTimeText = ViewBindings.findChildViewById(rootView, id);
      if (cardGameTimeText == null) {
        break missingId;
      }

      id = R.id.card_live_final_game_container;
      ConstraintLayout cardLiveFinalGameContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardLiveFinalGameContainer == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_pregame_container;
      ConstraintLayout cardPregameContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardPregameContainer == null) {
        break missingId;
      }

      id = R.id.live_diff_text;
      FontTextView liveDiffText = ViewBindings.findChildViewById(rootView, id);
      if (liveDiffText == null) {
        break missingId;
      }

      id = R.id.live_final_location_text;
      FontTextView liveFinalLocationText = ViewBindings.findChildViewById(rootView, id);
      if (liveFinalLocationText == null) {
        break missingId;
      }

      id = R.id.pregame_left_team_logo;
      ImageView pregameLeftTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (pregameLeftTeamLogo == null) {
        break missingId;
      }

      id = R.id.pregame_location_text;
      FontTextView pregameLocationText = ViewBindings.findChildViewById(rootView, id);
      if (pregameLocationText == null) {
        break missingId;
      }

      id = R.id.pregame_right_team_logo;
      ImageView pregameRightTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (pregameRightTeamLogo == null) {
        break missingId;
      }

      id = R.id.pregame_sponsor_image;
      ImageView pregameSponsorImage = ViewBindings.findChildViewById(rootView, id);
      if (pregameSponsorImage == null) {
        break missingId;
      }

      id = R.id.pregame_start_time_text;
      FontTextView pregameStartTimeText = ViewBindings.findChildViewById(rootView, id);
      if (pregameStartTimeText == null) {
        break missingId;
      }

      id = R.id.team_divider_1;
      View teamDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (teamDivider1 == null) {
        break missingId;
      }

      id = R.id.team_divider_2;
      View teamDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (teamDivider2 == null) {
        break missingId;
      }

      id = R.id.team_vs_text;
      FontTextView teamVsText = ViewBindings.findChildViewById(rootView, id);
      if (teamVsText == null) {
        break missingId;
      }

      id = R.id.top_team_logo;
      ImageView topTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (topTeamLogo == null) {
        break missingId;
      }

      id = R.id.top_team_score;
      FontTextView topTeamScore = ViewBindings.findChildViewById(rootView, id);
      if (topTeamScore == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a layout missing an id reports
      // the missing id even when its root type is also wrong.
      return new CardScheduleD27Binding((AnalyticsReportingCardView) rootView, bottomTeamLogo,
          bottomoTeamScore, cardGameButtonsContainer, cardGameQuarterText, cardGameStateText,
          cardGameTimeText, cardLiveFinalGameContainer, cardParentContainer, cardPregameContainer,
          liveDiffText, liveFinalLocationText, pregameLeftTeamLogo, pregameLocationText,
          pregameRightTeamLogo, pregameSponsorImage, pregameStartTimeText, teamDivider1,
          teamDivider2, teamVsText, topTeamLogo, topTeamScore);
    }
    // Turns the numeric id into its package:type/name form, so the message names the view rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails loudly with the view's name instead of returning null, so callers never receive a
    // binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
