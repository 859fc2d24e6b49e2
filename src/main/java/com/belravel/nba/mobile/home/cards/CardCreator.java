/*
 * Builds the home page's game flow, shot tracker and box score card views. Each method inflates a
 * layout without attaching it, tags the view with analytics fields, fills it from game data, and
 * returns it for the caller to add. The shot tracker and game flow cards each have two overloads:
 * one takes the combined GameStatsCardData with an Activity, the other takes the specific data
 * object with a Context. Each filled card gets a click listener that logs a card click with the
 * same type string it was tagged with. The listener then opens GameStatsTabActivity with the game
 * id and a selected-type number. All methods are static and share no state.
 */
package com.belravel.nba.mobile.home.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.basketball.BasketballStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.gamestats.gameflow.NewGameFlowView;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerShot;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingLinearLayout;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingRelativeLayout;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.rockets.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds the game flow, shot tracker and box score cards for the home page
 */
public class CardCreator {

    /**
     * Builds the older game flow card from combined card data. Only BasketballStatsCardData yields
     * a tagged card. Null input or any other subtype falls through to a plain inflated layout with
     * no analytics fields and no click handling. If the basketball data has no game flow data, the
     * tagged but unfilled card is returned early, without a click listener.
     */
    public static ViewGroup getGameFlowCard(final ViewGroup parentView, final GameStatsCardData gameStatsCardData, final Activity context, final String resourceMajor) {
        DLog.v("in getGameFlowCard");
        LayoutInflater li = LayoutInflater.from(context);
        if (gameStatsCardData != null) {

            if (gameStatsCardData instanceof BasketballStatsCardData) {
                final GameFlowData gameFlowData = ((BasketballStatsCardData) gameStatsCardData).gameFlowData;

                // The parent is passed only so the inflated root gets proper layout parameters;
                // attaching it is left to the caller.
                AnalyticsReportingRelativeLayout cardView = (AnalyticsReportingRelativeLayout) li.inflate(R.layout.card_view_game_flow_page, parentView, false);
                NewGameFlowView gameFlow = (NewGameFlowView) cardView.findViewById(R.id.game_flow_view);

                gameFlow.showBottomSectionMarkers(false);
                cardView.major = resourceMajor;
                cardView.minor = null;
                final String gameId = gameStatsCardData.id;
                String btString = "GAME_FLOW";
                // The type string is the card kind and the game id joined by a pipe: an id of 42
                // gives GAME_FLOW|42. The click handler logs the same string, so views and clicks
                // of one card line up.
                cardView.typeMinor = btString + "|" + gameId;

                if (gameFlowData == null) {
                    return cardView;
                }

                //set team colors
                boolean clientISHome = gameFlowData.client_is_home;
                // Only the PREVIEW box state shows the preview text; every other state hides it.
                if (gameFlowData.box_state == BoxScoreData.BoxState.PREVIEW) {
                    cardView.findViewById(R.id.flow_preview_text).setVisibility(View.VISIBLE);
                } else {
                    cardView.findViewById(R.id.flow_preview_text).setVisibility(View.GONE);
                }
                // Any exception here only skips the coloring; the data is still handed to the view
                // below.
                try {
                    Point latestPoint = gameFlowData.getLatestPoint();

                    // The first color is the client team's and the second the opponent's. With
                    // client_is_home true, the latest point's home tri code goes first; otherwise
                    // its away tri code does.
                    gameFlow.setTeamColors(
                            LogoFactory.primaryColorIntForTriCode(clientISHome ? latestPoint.home_team : latestPoint.away_team),
                            LogoFactory.primaryColorIntForTriCode(clientISHome ? latestPoint.away_team : latestPoint.home_team)
                    );
                } catch (Exception e) {
                    // Thrown when there is no data yet
                    DLog.v("No data... just catching it for now");
                }

                gameFlow.setData(gameFlowData);

                cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(context, GameStatsTabActivity.class);
                        // The game id goes under the id key and 0 under the selected-type key; the
                        // shot tracker cards pass 6 instead.
                        intent.putExtra("YinzMenuActivity id param", gameStatsCardData.id);
                        intent.putExtra("Game stats tab activity extra selected type", 0);
                        // The click is logged before the activity starts, with a null minor value
                        // and the configured app id.
                        AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, "GAME_FLOW|" + gameId, Config.APP_ID);
                        context.startActivity(intent);
                    }
                });

                return cardView;
            }
        }
        // Fallback for null or non-basketball data: a fresh layout with its analytics fields unset
        // and no listener.
        return (ViewGroup) li.inflate(R.layout.card_view_game_flow_page, parentView, false);

    }

    /**
     * Builds the redesigned game flow card directly from GameFlowData, using a linear layout.
     * Besides the flow graph, this layout adds team color indicators, logos and a
     * quarter-by-quarter score grid. Null data still yields a card tagged GAME_FLOW| with nothing
     * after the pipe, but with no content and no click handler.
     */
    public static ViewGroup getGameFlowCard(final ViewGroup parentView, final GameFlowData gameFlowData, final Context context, final String resourceMajor) {
        DLog.v("in getGameFlowCard");
        LayoutInflater li = LayoutInflater.from(context);

        AnalyticsReportingLinearLayout cardView = (AnalyticsReportingLinearLayout) li.inflate(R.layout.redesign_card_view_game_flow_page, parentView, false);
        NewGameFlowView gameFlow = (NewGameFlowView) cardView.findViewById(R.id.game_flow_view);

        gameFlow.showBottomSectionMarkers(false);
        cardView.major = resourceMajor;
        cardView.minor = null;
        cardView.typeMinor = "GAME_FLOW" + "|" + (gameFlowData != null ? gameFlowData.id : "");

        if (gameFlowData != null) {
            //set team colors
            boolean clientISHome = gameFlowData.client_is_home;
            if (gameFlowData.box_state == BoxScoreData.BoxState.PREVIEW) {
                cardView.findViewById(R.id.flow_preview_text).setVisibility(View.VISIBLE);
            } else {
                cardView.findViewById(R.id.flow_preview_text).setVisibility(View.GONE);
            }
            try {
                Point latestPoint = gameFlowData.getLatestPoint();

                gameFlow.setTeamColors(
                        LogoFactory.primaryColorIntForTriCode(clientISHome ? latestPoint.home_team : latestPoint.away_team),
                        LogoFactory.primaryColorIntForTriCode(clientISHome ? latestPoint.away_team : latestPoint.home_team)
                );
            } catch (Exception e) {
                DLog.v("No data... just catching it for now");
            }

            gameFlow.setData(gameFlowData);

            // The listener reads gameFlowData.id when clicked, for both the intent extra and the
            // logged type string.
            cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(context, GameStatsTabActivity.class);
                    intent.putExtra("YinzMenuActivity id param", gameFlowData.id);
                    intent.putExtra("Game stats tab activity extra selected type", 0);
                    AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, "GAME_FLOW|" + gameFlowData.id, Config.APP_ID);
                    context.startActivity(intent);
                }
            });

            // Looks up the indicators, logos and fourteen score cells. Each quarter has an away
            // and a home score cell, and quarters two to four also have an away and a home
            // running-total cell.
            View awayTeamIndicator = cardView.findViewById(R.id.away_team_indicator);
            View homeTeamIndicator = cardView.findViewById(R.id.home_team_indicator);
            ImageView awayTeamLogo = cardView.findViewById(R.id.away_team_logo);
            ImageView homeTeamLogo = cardView.findViewById(R.id.home_team_logo);
            TextView awayTeamQ1Score = cardView.findViewById(R.id.away_team_q1_score);
            TextView homeTeamQ1Score = cardView.findViewById(R.id.home_team_q1_score);
            TextView awayTeamQ2Score = cardView.findViewById(R.id.away_team_q2_score);
            TextView homeTeamQ2Score = cardView.findViewById(R.id.home_team_q2_score);
            TextView awayTeamQ2TotalScore = cardView.findViewById(R.id.away_team_q2_total_score);
            TextView homeTeamQ2TotalScore = cardView.findViewById(R.id.home_team_q2_total_score);
            TextView awayTeamQ3Score = cardView.findViewById(R.id.away_team_q3_score);
            TextView homeTeamQ3Score = cardView.findViewById(R.id.home_team_q3_score);
            TextView awayTeamQ3TotalScore = cardView.findViewById(R.id.away_team_q3_total_score);
            TextView homeTeamQ3TotalScore = cardView.findViewById(R.id.home_team_q3_total_score);
            TextView awayTeamQ4Score = cardView.findViewById(R.id.away_team_q4_score);
            TextView homeTeamQ4Score = cardView.findViewById(R.id.home_team_q4_score);
            TextView awayTeamQ4TotalScore = cardView.findViewById(R.id.away_team_q4_total_score);
            TextView homeTeamQ4TotalScore = cardView.findViewById(R.id.home_team_q4_total_score);

            // One try block covers colors, logos and scores. An exception stops filling at that
            // point, leaving the remaining cells as inflated, and is both printed and logged.
            try {

                // Indicator colors come from the data's fixed away and home tri codes, not from
                // the latest point as the graph colors do.
                awayTeamIndicator.setBackgroundColor(LogoFactory.primaryColorIntForTriCode(gameFlowData.awayTriCode));
                homeTeamIndicator.setBackgroundColor(LogoFactory.primaryColorIntForTriCode(gameFlowData.homeTriCode));
                // The logo URL is built twice, once to test and once to load. An empty or null URL
                // skips Picasso, so that ImageView keeps whatever the layout gave it.
                if (!TextUtils.isEmpty(LogoFactory.logoUrl(gameFlowData.awayTriCode, LogoFactory.BackgroundType.LIGHT))) {
                    Picasso.get().load(LogoFactory.logoUrl(gameFlowData.awayTriCode, LogoFactory.BackgroundType.LIGHT)).into(awayTeamLogo);
                }
                if (!TextUtils.isEmpty(LogoFactory.logoUrl(gameFlowData.homeTriCode, LogoFactory.BackgroundType.LIGHT))) {
                    Picasso.get().load(LogoFactory.logoUrl(gameFlowData.homeTriCode, LogoFactory.BackgroundType.LIGHT)).into(homeTeamLogo);
                }
                // Sections are read at fixed indices 0 to 3 as quarters one to four; any non-empty
                // list enters this block.
                if (gameFlowData.sections != null && gameFlowData.sections.size() > 0) {
                    // Quarter one has a single cell per team, filled from the section's total
                    // score fields. Quarters two to four fill a per-quarter cell from awayScore or
                    // homeScore and a separate total cell from the total fields.
                    awayTeamQ1Score.setText(gameFlowData.sections.get(0).awayTotalScore);
                    homeTeamQ1Score.setText(gameFlowData.sections.get(0).homeTotalScore);
                    awayTeamQ2Score.setText(gameFlowData.sections.get(1).awayScore);
                    homeTeamQ2Score.setText(gameFlowData.sections.get(1).homeScore);
                    awayTeamQ2TotalScore.setText(gameFlowData.sections.get(1).awayTotalScore);
                    homeTeamQ2TotalScore.setText(gameFlowData.sections.get(1).homeTotalScore);
                    awayTeamQ3Score.setText(gameFlowData.sections.get(2).awayScore);
                    homeTeamQ3Score.setText(gameFlowData.sections.get(2).homeScore);
                    awayTeamQ3TotalScore.setText(gameFlowData.sections.get(2).awayTotalScore);
                    homeTeamQ3TotalScore.setText(gameFlowData.sections.get(2).homeTotalScore);
                    awayTeamQ4Score.setText(gameFlowData.sections.get(3).awayScore);
                    homeTeamQ4Score.setText(gameFlowData.sections.get(3).homeScore);
                    awayTeamQ4TotalScore.setText(gameFlowData.sections.get(3).awayTotalScore);
                    homeTeamQ4TotalScore.setText(gameFlowData.sections.get(3).homeTotalScore);
                }
            }catch (Exception e) {
                e.printStackTrace();
                DLog.e("Error parsing GameFlowData", e);
            }
        }


        return cardView;
    }

    /**
     * Builds the older shot tracker card from combined card data. The card is tagged even when the
     * data is null, as SHOT_TRACKER| with nothing after the pipe. Only BasketballStatsCardData
     * fills the court, labels and click handling, and this path also reads boxScoreData for the
     * team name.
     */
    public static ViewGroup getShotTrackerCard(final ViewGroup parentView, final GameStatsCardData gameStatsCardData, final Activity context, final String resourceMajor) {
        DLog.v("in getShotTrackerCard");
        LayoutInflater li = LayoutInflater.from(context);

        // Tallied while plotting the shots and shown in the two count labels.
        int missedCount = 0;
        int madeCount = 0;

        AnalyticsReportingRelativeLayout cardView = (AnalyticsReportingRelativeLayout) li.inflate(R.layout.card_view_shot_tracker_page, parentView, false);
        cardView.major = resourceMajor;
        cardView.minor = null;
        final String gameId = gameStatsCardData != null ? gameStatsCardData.id : "";
        String btString = "SHOT_TRACKER";
        cardView.typeMinor = btString + "|" + gameId;


        if (gameStatsCardData != null) {
            if (gameStatsCardData instanceof BasketballStatsCardData) {
                final ShotTrackerData shotTrackerData = ((BasketballStatsCardData) gameStatsCardData).shotTrackerData;


                AbsoluteIconView shotTracker = (AbsoluteIconView) cardView.findViewById(R.id.st_shot_court);
                // Empties the court view before plotting, so only this game's shots appear.
                shotTracker.clearIcons();

                String teamName;
                ArrayList<ShotTrackerShot> shotsArray = null;

                // If the app id contains the home tri code, the home team's shots and name are
                // used. Otherwise the away team's are used, which includes the case where neither
                // code matches. This overload takes the name from the box score data.
                if (Config.APP_ID.contains(shotTrackerData.homeTeam.triCode)) {
                    shotsArray = shotTrackerData.homeTeam.shots;
                    teamName = gameStatsCardData.boxScoreData.homeTeam.name;
                } else {
                    shotsArray = shotTrackerData.awayTeam.shots;
                    teamName = gameStatsCardData.boxScoreData.awayTeam.name;
                }

                // An empty shot list shows the preview text; the court stays empty and both counts
                // read zero.
                if (shotsArray.size() < 1) {
                    cardView.findViewById(R.id.st_preview_text).setVisibility(View.VISIBLE);
                } else {
                    cardView.findViewById(R.id.st_preview_text).setVisibility(View.GONE);
                }

                // Each shot becomes one icon at its x and y. MAKE shots use the make drawable and
                // count as made; any other type counts as missed. For shots MAKE, MISS, MISS, the
                // card shows 1 made, 2 missed and three icons.
                for (ShotTrackerShot shot : shotsArray) {
                    int icon = R.drawable.tracker_miss_mob;
                    if (shot.type == ShotTrackerShot.Type.MAKE) {
                        icon = R.drawable.tracker_make_mob;
                        madeCount++;
                    } else {
                        missedCount++;
                    }
                    shotTracker.addIcon(icon, shot.x, shot.y);
                }

                TextView shotTrackerType = (TextView) cardView.findViewById(R.id.shot_tracker_mascot_label);
                // The team name is uppercased with Locale.US, so the label does not vary with the
                // device locale.
                shotTrackerType.setText(context.getResources().getString(R.string.team_shot_tracker, teamName.toUpperCase(Locale.US)));
                TextView shotsMissed = (TextView) cardView.findViewById(R.id.shot_tracker_missed);
                shotsMissed.setText(context.getResources().getString(R.string.shots_missed, missedCount));
                TextView shotsMade = (TextView) cardView.findViewById(R.id.shot_tracker_made);
                shotsMade.setText(context.getResources().getString(R.string.shots_made, madeCount));

                cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(context, GameStatsTabActivity.class);
                        intent.putExtra("YinzMenuActivity id param", gameStatsCardData.id);
                        // Passes 6 as the selected type, where the game flow and box cards pass 0.
                        intent.putExtra("Game stats tab activity extra selected type", 6);
                        AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, "SHOT_TRACKER|" + gameId, Config.APP_ID);
                        context.startActivity(intent);
                    }
                });
            }
        }
        return cardView;

    }

    /**
     * Builds the same shot tracker card directly from ShotTrackerData, using its gameId for
     * tagging and clicks. The team name comes from the chosen shot tracker team itself.
     * shotTrackerData and both of its teams must be non-null, because their fields are read
     * without checks.
     */
    public static ViewGroup getShotTrackerCard(final ViewGroup parentView, final ShotTrackerData shotTrackerData, final Context context, final String resourceMajor) {
        LayoutInflater li = LayoutInflater.from(context);

        int missedCount = 0;
        int madeCount = 0;

        AnalyticsReportingRelativeLayout cardView = (AnalyticsReportingRelativeLayout) li.inflate(R.layout.card_view_shot_tracker_page, parentView, false);
        cardView.major = resourceMajor;
        cardView.minor = null;
        String btString = "SHOT_TRACKER";
        cardView.typeMinor = btString + "|" + shotTrackerData.gameId;

        AbsoluteIconView shotTracker = (AbsoluteIconView) cardView.findViewById(R.id.st_shot_court);
        shotTracker.clearIcons();

        String teamName;
        ArrayList<ShotTrackerShot> shotsArray = null;

        // Same team choice as the other overload: the home team only when the app id contains its
        // tri code, else the away team.
        if (Config.APP_ID.contains(shotTrackerData.homeTeam.triCode)) {
            shotsArray = shotTrackerData.homeTeam.shots;
            teamName = shotTrackerData.homeTeam.name;
        } else {
            shotsArray = shotTrackerData.awayTeam.shots;
            teamName = shotTrackerData.awayTeam.name;
        }

        if (shotsArray.size() < 1) {
            cardView.findViewById(R.id.st_preview_text).setVisibility(View.VISIBLE);
        } else {
            cardView.findViewById(R.id.st_preview_text).setVisibility(View.GONE);
        }

        // Counts makes and misses and plots icons exactly as in the combined-data overload.
        for (ShotTrackerShot shot : shotsArray) {
            int icon = R.drawable.tracker_miss_mob;
            if (shot.type == ShotTrackerShot.Type.MAKE) {
                icon = R.drawable.tracker_make_mob;
                madeCount++;
            } else {
                missedCount++;
            }
            shotTracker.addIcon(icon, shot.x, shot.y);
        }

        TextView shotTrackerType = (TextView) cardView.findViewById(R.id.shot_tracker_mascot_label);
        shotTrackerType.setText(context.getResources().getString(R.string.team_shot_tracker, teamName.toUpperCase(Locale.US)));
        TextView shotsMissed = (TextView) cardView.findViewById(R.id.shot_tracker_missed);
        shotsMissed.setText(context.getResources().getString(R.string.shots_missed, missedCount));
        TextView shotsMade = (TextView) cardView.findViewById(R.id.shot_tracker_made);
        shotsMade.setText(context.getResources().getString(R.string.shots_made, madeCount));

        // Opens the game stats screen with selected type 6, logging the SHOT_TRACKER type string
        // first.
        cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(context, GameStatsTabActivity.class);
                intent.putExtra("YinzMenuActivity id param", shotTrackerData.gameId);
                intent.putExtra("Game stats tab activity extra selected type", 6);
                AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, "SHOT_TRACKER|" + shotTrackerData.gameId, Config.APP_ID);
                context.startActivity(intent);
            }
        });

        return cardView;
    }

    /**
     * Builds the matchup box score card. Null data returns a card tagged GAME_MATCHUP| with
     * nothing after the pipe, and no listener or stats. Otherwise the listener is attached first
     * and setBoxCardData fills in the logos and stat bars. A click passes selected type 0.
     */
    public static ViewGroup getBoxCard(final ViewGroup parentView, final GameStatsCardData gameStatsCardData, final Activity context, final String resourceMajor) {
        DLog.v("in getBoxCard");
        LayoutInflater li = LayoutInflater.from(context);

        AnalyticsReportingLinearLayout cardView = (AnalyticsReportingLinearLayout) li.inflate(R.layout.card_view_stats_graph_page, parentView, false);
        cardView.major = resourceMajor;
        cardView.minor = null;
        String gameId = gameStatsCardData != null ? gameStatsCardData.id : "";
        String btString = "GAME_MATCHUP";
        cardView.typeMinor = btString + "|" + gameId;

        if (gameStatsCardData == null) {
            return cardView;
        }

        cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(context, GameStatsTabActivity.class);
                intent.putExtra("YinzMenuActivity id param", gameStatsCardData.id);
                intent.putExtra("Game stats tab activity extra selected type", 0);
                AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, "GAME_MATCHUP|" + gameId, Config.APP_ID);
                context.startActivity(intent);
            }
        });

        // Returns the same view it was given, now filled.
        return setBoxCardData(cardView, gameStatsCardData, context);
    }


    /**
     * Fills a box score card from data.boxScoreData, with the away logo on the left and the home
     * logo on the right. It adds one LinearGraphStatView per stat in the first stats section, each
     * given the away and then the home color. It needs boxScoreData with both teams and at least
     * one stats section. Bars are appended, so filling one card twice would stack duplicate bars.
     */
    private static ViewGroup setBoxCardData(ViewGroup cardView, GameStatsCardData data, Activity activity) {
        int awayColor = LogoFactory.primaryColorIntForTriCode(data.boxScoreData.awayTeam.triCode);
        int homeColor = LogoFactory.primaryColorIntForTriCode(data.boxScoreData.homeTeam.triCode);

        // Only the first stats section is shown; any later sections are ignored.
        BoxScoreStatList firstBoxScoreStatList = data.boxScoreData.statsSections.get(0);

        Picasso.get().load(LogoFactory.logoUrl(data.boxScoreData.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into((ImageView) cardView.findViewById(R.id.stats_graph_left_logo));
        Picasso.get().load(LogoFactory.logoUrl(data.boxScoreData.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into((ImageView) cardView.findViewById(R.id.stats_graph_right_logo));

        LinearLayout statsFrame = (LinearLayout) cardView.findViewById(R.id.stats_graph_frame);

        for (BoxScoreStat boxScoreStat : firstBoxScoreStatList.stats) {
            // Each bar is a new view built with the activity as context and appended in the
            // section's stat order.
            LinearGraphStatView linearGraphView = new LinearGraphStatView(activity);
            linearGraphView.setColors(awayColor, homeColor);

            linearGraphView.setValue(boxScoreStat, LinearGraphStatView.Type.BOX_SCORE);

            statsFrame.addView(linearGraphView);

        }


        return cardView;
    }
}
