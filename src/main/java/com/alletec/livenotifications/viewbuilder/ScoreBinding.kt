/*
 * Turns a LiveActivity into Android RemoteViews for a live game-score notification, with team
 * panels, titles, scores, a game clock and a row of buttons that depends on the game state.
 * buildExpandedView hands the work to TicketsBinding when that binding says tickets apply;
 * otherwise buildExpandedScores fills one layout by calling bindLeftAndRightTeams, setTitles and
 * setScores in turn, then adds the bottom view from createBottomView and a tap link. The collapsed
 * view reuses the expanded one with the button frame and sponsor hidden. Every left/right choice
 * mirrors on homeTeamOnLeft, and most text is chosen by contentState.gameState (PRE, LIVE or
 * POST).
 */
package com.alletec.livenotifications.viewbuilder

import android.content.Context
import android.os.SystemClock
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import com.alletec.livenotifications.GameState
import com.alletec.livenotifications.LiveActivitiesManager
import com.alletec.livenotifications.LiveActivity
import com.alletec.livenotifications.LiveActivity.LeagueTypes
import com.alletec.livenotifications.R
import com.belravel.common.android.ui.UiUtils
import java.text.DateFormat

/**
 * Implements NotificationViewBuilder; cont supplies the package name, strings and colors, and
 * helper supplies a fallback team color from a tricode.
 */
class ScoreBinding(val cont: Context, val helper: LiveActivitiesManager.LiveActivitiesHelper) : NotificationViewBuilder {

    companion object {
        /**
         * Sets how many timeout indicators setTimeouts draws. NFL always returns 3, so used = 3 −
         * remaining. NBA and AFL return the remaining count, so used is 0 and every indicator is
         * active. Any other league returns 0, so none are drawn.
         */
        fun LiveActivity.getTotalTimeouts(timeoutsRemaining: Int): Int {
            return when (this.leagueType) {
                LiveActivity.LeagueTypes.NFL -> 3
                LiveActivity.LeagueTypes.NBA, LeagueTypes.AFL -> timeoutsRemaining
                else -> 0
            }
        }
    }

    /**
     * The ticket binding is built with a reference to this builder and decides, per activity,
     * whether it takes over both views.
     */
    val tickets = TicketsBinding(this)

    /**
     * Only these eight leagues return true; the rest of this class also branches on these same
     * leagues.
     */
    override fun isSupported(act: LiveActivity): Boolean {
        return when (act.leagueType) {
            LiveActivity.LeagueTypes.NFL,
            LiveActivity.LeagueTypes.NBA,
            LiveActivity.LeagueTypes.MLS,
            LiveActivity.LeagueTypes.NWSL,
            LiveActivity.LeagueTypes.FMF,
            LiveActivity.LeagueTypes.FA,
            LiveActivity.LeagueTypes.NHL,
            LiveActivity.LeagueTypes.AFL -> true
            else -> false
        }
    }

    /**
     * The ticket check comes first, so a ticketed activity never reaches the score layout.
     */
    override suspend fun buildExpandedView(act: LiveActivity): RemoteViews? {

        return if (tickets.shouldUseTickets(act)) {
            tickets.buildExpandedView(act)
        } else {
            buildExpandedScores(act)
        }
    }

    /**
     * Fills a single score layout. The order matters only in that the bottom view and the click
     * link are added after teams, titles and scores are set on the same RemoteViews.
     */
    suspend fun buildExpandedScores(act: LiveActivity): RemoteViews {
        val views = RemoteViews(
            cont.packageName,
            R.layout.live_activityies_notification_small
        )

        bindLeftAndRightTeams(views, act)
        setTitles(views, act)
        setScores(views, act)
        // The sponsor image sits in the header only for LIVE and POST; for PRE it is placed in the
        // bottom view by createBottomView instead.
        if (act.contentState?.gameState == GameState.LIVE || act.contentState?.gameState == GameState.POST) {
            BindingUtil.setImageUri(
                views,
                cont,
                R.id.sponsor,
                act.sponsorImageURL,
                act.sponsorImageDarkModeURL
            )
        } else {
            views.setViewVisibility(R.id.sponsor, View.GONE)
        }
        // r refers to the same RemoteViews object as views, so the bottom view and link added
        // through views are part of what is returned.
        var r = views
        // createBottomView returns null for any state other than PRE, LIVE or POST, including a
        // null contentState, and then nothing is added to the frame.
        createBottomView(act)?.let {
            views.addView(R.id.additonal_buttons_frame, it)
        }
        // A tap anywhere on the root layout opens the content state's deeplink.
        BindingUtil.setClickLink(
            views,
            cont,
            R.id.live_activities_notification_small,
            act.contentState?.deeplink
        )

        return r
    }

    /**
     * When tickets do not apply, buildExpandedView again takes the score path, and the collapsed
     * form is that same view with the bottom buttons and header sponsor hidden.
     */
    override suspend fun buildCollapsedView(act: LiveActivity): RemoteViews? {
        if (tickets.shouldUseTickets(act)) return tickets.buildCollapsedView(act)
        val v = buildExpandedView(act)
        BindingUtil.hideViews(v, R.id.additonal_buttons_frame, R.id.sponsor)
        return v
    }

    /**
     * Draws each side as a slash-shaped image tinted with the team color, then loads the team logo
     * on top of it.
     */
    private fun bindLeftAndRightTeams(views: RemoteViews, act: LiveActivity) {
        // The tinted background bitmap is a 50 dp square, converted to pixels.
        val dpSize = UiUtils.dpToPixels(50)
        val imageSize = Size(dpSize, dpSize)

        var leftImageColor = if (act.homeTeamOnLeft) act.homeTeamColorInt
        else act.awayTeamColorInt
        // If the activity has no color for the left team, the color comes from the helper, looked
        // up by that team's tricode.
        if (leftImageColor == null) {
            leftImageColor =
                helper.getPrimaryColorForTricode(if (act.homeTeamOnLeft) act.homeTeamTricode else act.awayTeamTricode)
        }
        val leftImageMaskColor =
            BindingUtil.makeColoredImage(
                cont,
                R.drawable.live_activities_notification_slash_left,
                leftImageColor,
                imageSize
            )
        views.setImageViewBitmap(R.id.left_team_background, leftImageMaskColor)

        var rightImageColor = if (act.homeTeamOnLeft) act.awayTeamColorInt
        else act.homeTeamColorInt
        if (rightImageColor == null) {
            rightImageColor =
                helper.getPrimaryColorForTricode(if (act.homeTeamOnLeft) act.awayTeamTricode else act.homeTeamTricode)
        }
        val rightImageMaskColor = BindingUtil.makeColoredImage(
            cont,
            R.drawable.live_activities_notification_slash_right,
            rightImageColor,
            imageSize
        )
        views.setImageViewBitmap(R.id.right_team_background, rightImageMaskColor)

        // The logo URL follows the same side rule as the color: the home logo goes on the left
        // when homeTeamOnLeft is true.
        BindingUtil.setBitmapUrl(
            views,
            cont,
            R.id.left_team_foreground,
            if (act.homeTeamOnLeft) act.homeTeamImageURL else act.awayTeamImageURL
        )
        BindingUtil.setBitmapUrl(
            views,
            cont,
            R.id.right_team_foreground,
            if (act.homeTeamOnLeft) act.awayTeamImageURL else act.homeTeamImageURL
        )
    }

    /**
     * Fills three text slots and one chronometer from the game state. Each slot gets an empty
     * string when its state does not apply, and that empty string is passed to setTextOrGone.
     */
    private fun setTitles(views: RemoteViews, act: LiveActivity) {
        val lightBoldMediumText: String? = when (act.contentState?.gameState) {
            // The when matched PRE through a safe call, so contentState is non-null in this branch
            // and the !! does not throw here.
            GameState.PRE -> DateFormat.getDateInstance(DateFormat.FULL).format(act.contentState!!.startTimeDate)
            GameState.LIVE -> {
                // Only the four soccer leagues show an aggregate-score line while live.
                if (act.leagueType in listOf(
                        LeagueTypes.MLS,
                        LeagueTypes.NWSL,
                        LeagueTypes.FMF,
                        LeagueTypes.FA
                    )
                ) {
                    val aggHome = act.contentState!!.homeAggregateScore
                    val aggAway = act.contentState!!.awayAggregateScore
                    // The non-short-circuit and gives an empty line only when both aggregates are
                    // blank; if just one is blank, both values still go into the string.
                    if (aggHome.isNullOrBlank() and aggAway.isNullOrBlank()) {
                        ""
                    } else {
                        // Arguments follow screen order, so the left team's aggregate always comes
                        // first.
                        if (act.homeTeamOnLeft) {
                            cont.getString(R.string.live_activities_agg, aggHome, aggAway)
                        } else {
                            cont.getString(R.string.live_activities_agg, aggAway, aggHome)
                        }
                    }
                } else {
                    ""
                }
            }
            else -> ""
        }
        BindingUtil.setTextOrGone(views, R.id.light_bold_medium_text, lightBoldMediumText)

        // For POST, NBA, the soccer leagues and AFL show the feed's description. NFL and NHL show
        // a fixed final string, with the OT variant when overtime is true.
        val mediumDarkBoldTex = when (act.contentState?.gameState) {
            GameState.POST -> {
                if (act.leagueType in listOf(
                        LeagueTypes.NBA,
                        LeagueTypes.MLS,
                        LeagueTypes.NWSL,
                        LeagueTypes.FMF,
                        LeagueTypes.FA,
                        LeagueTypes.AFL
                    )
                ) {
                    act.contentState?.description
                } else {
                    cont.getString(
                        if (act.contentState?.overtime == true)
                            R.string.live_activities_final_ot
                        else
                            R.string.live_activities_final
                    )
                }
            }
            // While the clock runs, this slot stays empty because the chronometer below shows the
            // period. Otherwise it shows a static "period • time".
            GameState.LIVE -> {
                if (act.contentState?.playClockRunning == true) {
                    ""
                } else {
                    act.contentState!!.playPeriod + " • " + act.contentState?.let {
                        BindingUtil.toHH_MMString(
                            it.playPeriodTimeRemaining
                        )
                    }
                }
            }
            else -> ""
        }
        BindingUtil.setTextOrGone(views, R.id.medium_dark_bold_text, mediumDarkBoldTex)

        // The chronometer is visible only when the game is LIVE and the play clock is running;
        // every other case sets it to GONE.
        if (act.contentState?.gameState == GameState.LIVE) {
            if (act.contentState?.playClockRunning == true) {
                // Counting up: base = now − remaining × 1000 ms, so the display starts at that
                // value and rises. For example, 90 sets base 90 s in the past and shows 01:30.
                if (act.playClockCountsUp) {
                    views.setChronometerCountDown(R.id.countdown, false)
                    val base =
                        SystemClock.elapsedRealtime() - (act.contentState?.playPeriodTimeRemaining?.toLong()
                            ?: 0) * 1000
                    views.setChronometer(
                        R.id.countdown,
                        base,
                        act.contentState!!.playPeriod + " • %s",
                        true
                    )
                } else {
                    // Counting down: base is set in the future by the remaining seconds, and the
                    // countdown mode shows the time left to it. A null remaining time is treated
                    // as 0.
                    views.setChronometerCountDown(R.id.countdown, true)
                    val base =
                        SystemClock.elapsedRealtime() + (act.contentState?.playPeriodTimeRemaining?.toLong()
                            ?: 0) * 1000
                    views.setChronometer(
                        R.id.countdown,
                        base,
                        act.contentState!!.playPeriod + " • %s",
                        true
                    )
                }
            } else {
                views.setViewVisibility(R.id.countdown, View.GONE)
            }
        } else {
            views.setViewVisibility(R.id.countdown, View.GONE)
        }

        // The large slot holds only the PRE kick-off time, in the short time format.
        val bigDarkBoldText = if (act.contentState?.gameState == GameState.PRE) {
            DateFormat.getTimeInstance(DateFormat.SHORT).format(act.contentState!!.startTimeDate)
        } else {
            ""
        }
        BindingUtil.setTextOrGone(views, R.id.big_dark_bold_text, bigDarkBoldText)

        // PRE shows the venue. In LIVE, every league that isSupported accepts uses the
        // description, so the else branch is reached only by other leagues. POST shows nothing
        // here.
        val lightSmallText: String? = when (act.contentState?.gameState) {
            GameState.PRE -> act.venueName
            GameState.LIVE -> {
                when (act.leagueType) {
                    LiveActivity.LeagueTypes.NFL,
                    LiveActivity.LeagueTypes.NBA,
                    LiveActivity.LeagueTypes.MLS,
                    LeagueTypes.NWSL,
                    LeagueTypes.FMF,
                    LeagueTypes.FA,
                    LeagueTypes.NHL,
                    LeagueTypes.AFL -> act.contentState?.description
                    else -> act.contentState?.let { BindingUtil.toHH_MMString(it.playPeriodTimeRemaining) }
                }
            }
            else -> ""
        }
        BindingUtil.setTextOrGone(views, R.id.light_small_text, lightSmallText)
    }

    /**
     * Sets scores, possession or penalty markers, loser coloring and timeout indicators. Each
     * branch is keyed by the game state and league.
     */
    private fun setScores(views: RemoteViews, act: LiveActivity) {
        // There are no scores before the game, so both score views are hidden.
        if (act.contentState?.gameState == GameState.PRE) {
            BindingUtil.hideViews(views, R.id.left_team_score, R.id.right_team_score)
        } else {
            val leftScore =
                if (act.homeTeamOnLeft) act.contentState?.homeTeamScore else act.contentState?.awayTeamScore
            BindingUtil.setTextOrGone(views, R.id.left_team_score, leftScore)

            val rightScore =
                if (act.homeTeamOnLeft) act.contentState?.awayTeamScore else act.contentState?.homeTeamScore
            BindingUtil.setTextOrGone(views, R.id.right_team_score, rightScore)
        }

        // Possession markers exist only for a live NFL game. A marker that is off uses INVISIBLE
        // rather than GONE.
        if (act.contentState?.gameState == GameState.LIVE && act.leagueType == LeagueTypes.NFL) {
            val homeHasPossession =
                act.contentState != null && act.homeTeamOnLeft == act.contentState!!.homeHasPossession
            views.setViewVisibility(
                R.id.left_team_possesion_indicator,
                if (homeHasPossession) View.VISIBLE else View.INVISIBLE
            )

            val awayHasPossession =
                act.contentState != null && act.homeTeamOnLeft != act.contentState!!.homeHasPossession
            views.setViewVisibility(
                R.id.right_team_possesion_indicator,
                if (awayHasPossession) View.VISIBLE else View.INVISIBLE
            )
        } else if (act.contentState?.gameState != GameState.PRE && (act.leagueType in listOf(
                LeagueTypes.MLS,
                LeagueTypes.NWSL,
                LeagueTypes.FMF,
                LeagueTypes.FA
            ))
        ) {
            // Soccer leagues show penalty-shot text for both sides in LIVE and POST, mapped to
            // sides by homeTeamOnLeft.
            views.setViewVisibility(R.id.left_team_penalty, View.VISIBLE)
            views.setTextViewText(
                R.id.left_team_penalty,
                if (act.homeTeamOnLeft) act.contentState?.homePenaltyShots else act.contentState?.awayPenaltyShots
            )
            views.setViewVisibility(R.id.right_team_penalty, View.VISIBLE)
            views.setTextViewText(
                R.id.right_team_penalty,
                if (act.homeTeamOnLeft) act.contentState?.awayPenaltyShots else act.contentState?.homePenaltyShots
            )
        }

        // In a finished non-tie game, the loser's score is greyed. If homeTeamWon is false or
        // null, the home side is greyed; the else-if covers homeTeamWon true and greys the away
        // side. A tie leaves both scores uncolored.
        if (act.contentState?.gameState == GameState.POST && act.contentState?.tie != true && act.contentState?.homeTeamWon != true && act.contentState != null) {
            views.setTextColor(
                if (act.homeTeamOnLeft) R.id.left_team_score else R.id.right_team_score,
                cont.getColor(R.color.live_activities_score_lost_text_color)
            )
        } else if (act.contentState?.gameState == GameState.POST && act.contentState?.tie != true) {
            views.setTextColor(
                if (act.homeTeamOnLeft) R.id.right_team_score else R.id.left_team_score,
                cont.getColor(R.color.live_activities_score_lost_text_color)
            )
        }

        // Soccer never shows timeouts. Other leagues show them only while LIVE and hide them
        // otherwise.
        if (act.leagueType in listOf(
                LeagueTypes.MLS,
                LeagueTypes.NWSL,
                LeagueTypes.FMF,
                LeagueTypes.FA
            )
        ) {
            BindingUtil.hideViews(views, R.id.left_team_timeouts, R.id.right_team_timeouts)
        } else
            if (act.contentState?.gameState == GameState.LIVE) {

                val leftTimeoutsRemaining =
                    if (act.homeTeamOnLeft) act.contentState!!.homeNumberTimeOutsLeft else act.contentState!!.awayNumberTimeOutsLeft
                setTimeouts(act, views, leftTimeoutsRemaining, R.id.left_team_timeouts)

                val rightTimeoutsRemaining =
                    if (act.homeTeamOnLeft) act.contentState!!.awayNumberTimeOutsLeft else act.contentState!!.homeNumberTimeOutsLeft
                setTimeouts(act, views, rightTimeoutsRemaining, R.id.right_team_timeouts)
            } else {
                BindingUtil.hideViews(views, R.id.left_team_timeouts, R.id.right_team_timeouts)
            }
    }

    // Adds one indicator per timeout; used ones first, shown as inactive.
    private fun setTimeouts(
        activity: LiveActivity,
        views: RemoteViews,
        timeoutsRemaining: Int,
        viewToAddTo: Int
    ) {
        // Example: an NFL team with 1 timeout left gets total 3 and used 2, so two inactive
        // indicators are added, then one active one.
        val totalTimeouts = activity.getTotalTimeouts(timeoutsRemaining)
        val timeoutsUsed = totalTimeouts - timeoutsRemaining
        // A new RemoteViews is made on each pass and appended in order, so used indicators come
        // first. A total of 0 adds nothing.
        for (i in 0..<totalTimeouts) {
            val layout =
                if (i < timeoutsUsed) R.layout.live_activities_timeout_inactive else R.layout.live_activities_timeout_active
            val v = RemoteViews(cont.packageName, layout)
            views.addView(viewToAddTo, v)
        }
    }

    /**
     * Picks the bottom-row layout by game state: last play while LIVE, post-game buttons after,
     * and broadcast and sponsor details before. Any other state gives null.
     */
    private suspend fun createBottomView(act: LiveActivity): RemoteViews? {
        return when (act.contentState?.gameState) {
            GameState.LIVE -> {
                val bottom = RemoteViews(
                    cont.packageName,
                    R.layout.live_activities_buttons_state_live
                )

                // The last-play timestamp title is shown for every league except NFL, NBA and AFL.
                if (act.leagueType != LeagueTypes.NFL && act.leagueType != LeagueTypes.NBA && act.leagueType != LeagueTypes.AFL) {
                    val lastPlayTime = act.contentState?.let {
                        BindingUtil.toHH_MMString(it.lastPlayEventTimeStamp)
                    }
                    BindingUtil.setTextOrGone(bottom, R.id.button_title, lastPlayTime)
                }
                // The icon is the home logo only when lastPlayEventWasHome is true; false or null
                // shows the away logo.
                BindingUtil.setBitmapUrl(
                    bottom, cont, R.id.button_icon,
                    if (act.contentState?.lastPlayEventWasHome == true) act.homeTeamImageURL else act.awayTeamImageURL
                )
                BindingUtil.setTextOrGone(
                    bottom,
                    R.id.button_text,
                    act.contentState?.lastPlayDescription
                )
                bottom
            }

            GameState.POST -> {
                val bottom = RemoteViews(
                    cont.packageName, R.layout.live_activities_buttons_final_parent
                )
                // Each postGameButtons entry becomes one button with its own text and link, added
                // in list order. An empty list leaves the parent with no buttons.
                for (btn in act.postGameButtons) {
                    val button = RemoteViews(
                        cont.packageName, R.layout.live_activities_buttons_final_button
                    )
                    BindingUtil.setTextOrGone(button, R.id.button, btn.text)
                    BindingUtil.setClickLink(button, cont, R.id.button, btn.actionURL)
                    bottom.addView(R.id.button_parents, button)
                }
                bottom
            }

            GameState.PRE -> {
                val bottom =
                    RemoteViews(cont.packageName, R.layout.live_activities_buttons_state_pre)
                BindingUtil.setTextOrGone(bottom, R.id.tv_channel, act.tvChannel)
                BindingUtil.setTextOrGone(bottom, R.id.radio_station, act.radioStation)
                BindingUtil.setImageUri(
                    bottom,
                    cont,
                    R.id.sponsor,
                    act.sponsorImageURL,
                    act.sponsorImageDarkModeURL
                )
                // Before the game, the sponsor area gets its own deeplink, separate from the
                // notification-wide link set in buildExpandedScores.
                BindingUtil.setClickLink(
                    bottom,
                    cont,
                    R.id.sponsor_clickable_region,
                    act.sponsorDeeplink
                )

                bottom
            }

            else -> null
        }
    }
}
