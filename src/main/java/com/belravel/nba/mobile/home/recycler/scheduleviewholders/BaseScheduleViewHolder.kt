/*
 * Binds one game from a schedule card to its view. bind takes the schedule item from the card and
 * sets the analytics minor type from the card's content type, analytics id, carousel position and
 * the game id. It then fills the team logos, writes the accessibility description, installs the
 * click handler and applies the card style, in that order. The click handler passes the game's
 * clickthrough URL to the URL resolver, or opens the game stats screen for that game when the URL
 * is empty or null. The two populateGameData overloads, for ScheduleGame and ScheduleGameStats,
 * both map our team and the opponent onto the home and away slots before loading logos.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.squareup.picasso.Picasso
import com.belravel.common.android.accessibility.AccessibilityHelper
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGameStats
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * Base view holder for schedule cards
 */
open class BaseScheduleViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Both logo views are looked up once, when the holder is created, and reused on every bind.
     */
    private val homeTeamLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_home_team_logo)
    private val awayTeamLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_away_team_logo)

    override fun bind(card: ShadowCard) {
        // If the card has no data, or no schedule item can be taken from it, this method changes
        // nothing.
        card.data?.let {
            val scheduleItem = Card.getScheduleItem(card)
            if (scheduleItem != null) {
                this.overrideAnalyticsTypeMinor(cardView.getRedesignAnalyticsReporter()
                        .buildAnalyticsTypeMinor(card.contentType, card.analyticsId,
                                card.getCarouselPosition(), scheduleItem.id))
                val onClickListener =
                        View.OnClickListener { // Open URL if clickthrough URL is not empty or null
                            // The URL is read from the item's card data when the card is tapped,
                            // not when it is bound.
                            if (!TextUtils.isEmpty(scheduleItem.getCardData().getClickthroughURL())) {
                                // If the resolver singleton is null, the tap does nothing.
                                YCUrlResolver.get()?.resolveUrl(scheduleItem.getCardData().getClickthroughURL(), context)
                            } else { // Empty or null clickthrough URL
                                // Default click action
                                val intent = Intent(context, GameStatsTabActivity::class.java)
                                // The extra keys are literal strings, so GameStatsTabActivity must
                                // read exactly these keys.
                                intent.putExtra(
                                        "YinzMenuActivity id param",
                                        scheduleItem.id
                                )
                                intent.putExtra(
                                        "Game stats tab activity extra selected type",
                                        3
                                )
                                // The context is asserted non-null, so the tap throws if the
                                // holder has no context.
                                context!!.startActivity(intent)
                            }
                        }
                populateGameData(scheduleItem, card.style)
                addAccessibility(scheduleItem, itemView, "")
                setCardOnClickAction(onClickListener)
                updateStyling(card.style)
            }
        }
    }

    /**
     * Builds the date and time phrases first, then picks a string template by game type. TBA and
     * bye games use fixed strings for both phrases. Other games format the date object and fall
     * back to the game's preformatted string on any exception. viewTitleText goes into the final,
     * scheduled and current templates but not the bye template; bind passes "".
     */
    protected fun addAccessibility(game: ScheduleGame, view: View, viewTitleText: String) {
        val homeAwayText = game.getHomeAwayText(context!!)
        val dateFormatted = if (game.isTBA) {
            context!!.getString(R.string.acc_sched_tba)
        } else if (ScheduleGame.Type.BYE == game.type) {
            context!!.getString(R.string.bye_week_lower)
        } else {
            try {
                DateFormatter.formatDate(
                        game.dateObject,
                        DateFormatter.DATE_FORMATTER_MONTH_DAY_ONLY
                )
            } catch (e: Exception) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                game.date_formatted
            }
        }
        val time = if (game.isTBA) {
            context!!.getString(R.string.acc_sched_tba)
        } else if (ScheduleGame.Type.BYE == game.type) {
            context!!.getString(R.string.bye_week_lower)
        } else {
            try {
                DateFormatter.formatDate(
                        game.dateObject,
                        DateFormatter.TIME_FORMATTER
                )
            } catch (e: Exception) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                game.dateTime
            }
        }

        val wlt = game.getWLTText(context!!)
        // Scores are ordered from our team's side. For an away game with home_score 98 and
        // away_score 105, record becomes "<wlt> 105-98".
        val us_score = if (game.home) game.home_score else game.away_score
        val opp_score = if (game.home) game.away_score else game.home_score
        val record = "$wlt $us_score-$opp_score"
        // Uses the same ordering as record but without the result text. Only FINAL uses record and
        // only CURRENT uses score, yet both are built for every game type.
        val score = if (game.home) "${game.home_score}-${game.away_score}" else "${game.away_score}-${game.home_score}"
        // This when has no else branch, so a game type not listed here leaves the description
        // unchanged.
        when (game.type) {
            // Bye games go through setUpContentDescription. The other types write directly to the
            // view that was passed in.
            ScheduleGame.Type.BYE -> setUpContentDescription(context!!.getString(R.string.acc_base_sched_bye_template, homeAwayText, game.opponent.full_name, dateFormatted))
            ScheduleGame.Type.FINAL -> view.contentDescription = context!!.getString(R.string.acc_base_sched_final_template, homeAwayText, game.opponent.full_name, dateFormatted, record, viewTitleText)
            ScheduleGame.Type.SCHEDULED -> view.contentDescription = context!!.getString(R.string.acc_base_sched_scheduled_template, homeAwayText, game.opponent.full_name, dateFormatted, time, viewTitleText)
            ScheduleGame.Type.CURRENT -> view.contentDescription = context!!.getString(R.string.acc_base_sched_current_template, homeAwayText, game.opponent.full_name, score, game.clock, game.getQuarterText(context!!), viewTitleText)
        }

        // The open action is always attached to itemView, whichever view received the description.
        AccessibilityHelper.setCustomAccessibilityNodeInfo(itemView, null, context!!.getString(R.string.acc_open_action), false)
    }

    /**
     * data.home says whether our team is the home side, and that decides which tricode fills each
     * slot. The logo variant follows the brightness of the style's card background. A null style
     * counts as white, which gives LIGHT logos.
     */
    open fun populateGameData(data: ScheduleGame, style: Style?) {
        val homeTeamTriCode  = if (data.home) data.team.tricode else data.opponent.tricode
        val awayTeamTriCode =  if (data.home) data.opponent.tricode else data.team.tricode

        val homeUrl = LogoFactory.logoUrl(homeTeamTriCode, if (UiUtils.isLightBackground(style?.getCardBGColor(context) ?: Color.WHITE)) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK)
        val awayUrl = LogoFactory.logoUrl(awayTeamTriCode, if (UiUtils.isLightBackground(style?.getCardBGColor(context) ?: Color.WHITE)) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK)

        // A null or blank URL skips the load and leaves the logo view as it was.
        if (!homeUrl.isNullOrBlank()) {
            if (homeTeamLogo != null) {
                // The URL is trimmed before loading. With noPlaceholder, the view keeps its
                // current image until the new one arrives.
                Picasso.get().load(homeUrl.trim()).noPlaceholder().into(homeTeamLogo)
            }
        }

        if (!awayUrl.isNullOrBlank()) {
            if (awayTeamLogo != null) {
                Picasso.get().load(awayUrl.trim()).noPlaceholder().into(awayTeamLogo)
            }
        }
    }

    /**
     * This overload always asks for LIGHT logos and never reads style.
     */
    open fun populateGameData(data: ScheduleGameStats, style: Style?) {
        val homeTeamTriCode  = if (data.home) data.team.triCode else data.opponentTriCode
        val awayTeamTriCode =  if (data.home) data.opponentTriCode else data.team.triCode

        val homeUrl = LogoFactory.logoUrl(homeTeamTriCode, LogoFactory.BackgroundType.LIGHT)
        val awayUrl = LogoFactory.logoUrl(awayTeamTriCode, LogoFactory.BackgroundType.LIGHT)
        if (!homeUrl.isNullOrBlank()) {
            if (homeTeamLogo != null) {
                Picasso.get().load(homeUrl.trim()).noPlaceholder().into(homeTeamLogo)
            }
        }

        if (!awayUrl.isNullOrBlank()) {
            if (awayTeamLogo != null) {
                Picasso.get().load(awayUrl.trim()).noPlaceholder().into(awayTeamLogo)
            }
        }
    }
}
