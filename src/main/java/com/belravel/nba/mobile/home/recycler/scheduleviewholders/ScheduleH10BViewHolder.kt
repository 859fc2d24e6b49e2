/*
 * Binds one schedule card carrying a game's box score data to the card's views: team logos, the
 * matchup line, records or scores, date, start time, broadcast and venue text, and a row of
 * headline buttons. bind takes the game item from the card, sets the analytics minor type for that
 * game, then calls populateGameData and afterwards updateStyling with the card style.
 * populateGameData writes the text and logos, switches view visibility through
 * showHideViewsForGameState, and then rebuilds the button row. The two color overrides push the
 * primary and secondary text colors onto fixed sets of these views.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.web.WebActivity
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * Every view reference is looked up once here, so each later bind only rewrites text, visibility
 * and colors on the same views.
 */
class ScheduleH10BViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val homeTeamLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_home_team_logo)
    private val awayTeamLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_away_team_logo)

    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_buttons_container)

    private val liveStateIcon: ViewGroup = itemView.findViewById(R.id.card_schedule_new_live_state_info)

    private val gameQuarter: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_quarter)
    private val gameClock: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_clock)
    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)

    /**
     * showHideViewsForGameState hides this container and shows nonByeWeekContainer in each state
     * it handles, so the bye-week views are never made visible here.
     */
    private val byeweekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)
    private val byeWeekLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)

    private val homeTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_record)
    private val awayTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_record)
    private val liveIndicator: TextView = itemView.findViewById(R.id.card_schedule_new_live_indicator)
    private val finalStateIndicator: TextView = itemView.findViewById(R.id.card_schedule_new_final_indicator)
    private val teamsInfo: TextView = itemView.findViewById(R.id.card_schedule_new_team_names)
    private val gameDate: TextView = itemView.findViewById(R.id.card_schedule_new_date)
    private val gameTime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    private val radioInfo: TextView = itemView.findViewById(R.id.card_schedule_new_radio_info)
    private val tvInfo: TextView = itemView.findViewById(R.id.card_schedule_new_tv_info)
    private val gameVenue: TextView = itemView.findViewById(R.id.card_schedule_new_venue)
    private val byeWeekTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_record)

    /**
     * Does nothing unless the card has data and Card.getGameStatsItem finds a game in it. In that
     * case the analytics minor type is built from the card's content type, analytics id, carousel
     * position and the game id before any views are filled.
     */
    override fun bind(card: ShadowCard) {
        card.data?.let {
            Card.getGameStatsItem(card)?.let {
                cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                        card.contentType,
                        card.analyticsId,
                        card.carouselPosition,
                        it.gameId)
                        .let { analyticsTypeMinor ->
                            overrideAnalyticsTypeMinor(analyticsTypeMinor)
                        }

                populateGameData(it, card.style)
                updateStyling(card.style)
            }
        }
    }

    /**
     * The style argument decides which logo variants are used and how button titles and
     * backgrounds are colored. Text fields are written before showHideViewsForGameState runs, so
     * hidden views still hold current values.
     */
    private fun populateGameData(data: BoxScoreData, style: Style) {
        // A non-empty clickthroughURL wins and is handed to YCUrlResolver. Otherwise the game
        // stats screen opens with the game id and a fixed selected-type extra.
        setCardOnClickAction {
            if (!TextUtils.isEmpty(data.cardData.clickthroughURL)) {
                YCUrlResolver.get()?.resolveUrl(data.cardData.clickthroughURL, context)
            } else {
                val `in` = Intent(context, GameStatsTabActivity::class.java)
                `in`.putExtra("YinzMenuActivity id param", data.gameId)
                `in`.putExtra("Game stats tab activity extra selected type", 3)
                context.startActivity(`in`)
            }
        }

        val homeTeamLogoUrl: String
        val awayTeamLogoUrl: String
        var homeTeamLogoId: String? = ""
        var awayTeamLogoId: String? = ""

        // The logo id is the team's logoId when it is non-null and non-blank, and the tri-code
        // otherwise. For example, a logoId of "  " is blank, so the tri-code is used.
        if (data.homeTeam.logoId != null && data.homeTeam.logoId!!.isBlank().not()) {
            homeTeamLogoId = data.homeTeam.logoId
        } else {
            homeTeamLogoId = data.homeTeam.triCode
        }

        if (data.awayTeam.logoId != null && data.awayTeam.logoId!!.isBlank().not()) {
            awayTeamLogoId = data.awayTeam.logoId
        } else {
            awayTeamLogoId = data.awayTeam.triCode
        }

        val cardBgColor = style.getCardBGColor(context)

        // The card background color chooses between the LIGHT and DARK logo variants, so that the
        // logos match the card's background.
        if (UiUtils.isLightBackground(cardBgColor)) {
            homeTeamLogoUrl = LogoFactory.logoUrl(homeTeamLogoId, LogoFactory.BackgroundType.LIGHT)
            awayTeamLogoUrl = LogoFactory.logoUrl(awayTeamLogoId, LogoFactory.BackgroundType.LIGHT)
        } else {
            homeTeamLogoUrl = LogoFactory.logoUrl(homeTeamLogoId, LogoFactory.BackgroundType.DARK)
            awayTeamLogoUrl = LogoFactory.logoUrl(awayTeamLogoId, LogoFactory.BackgroundType.DARK)
        }

        // Logos load only when both URLs are non-empty, so both image views update together or
        // neither does.
        if (!TextUtils.isEmpty(homeTeamLogoUrl) && !TextUtils.isEmpty(awayTeamLogoUrl)) {
            if (awayTeamLogo != null) {
                // When Config.useHomeTeamOnLeft is set, the home team's logo goes into
                // awayTeamLogo and the away team's logo into homeTeamLogo. This swaps the two on
                // screen.
                Picasso.get().load(if (Config.useHomeTeamOnLeft) homeTeamLogoUrl.trim() else awayTeamLogoUrl.trim()).noPlaceholder().into(awayTeamLogo)
            }

            if (homeTeamLogo != null) {
                Picasso.get().load(if (Config.useHomeTeamOnLeft) awayTeamLogoUrl.trim() else homeTeamLogoUrl).noPlaceholder().into(homeTeamLogo)
            }
        }

        // isHome decides which team fills the "home" slot in the matchup line and the records.
        // Take homeTeam "AAA" and awayTeam "BBB": if isHome is true the line reads "BBB @ AAA",
        // and if it is false it reads "AAA @ BBB".
        val homeTriCode = if (data.isHome) data.homeTeam.triCode else data.awayTeam.triCode
        val awayTriCode = if (data.isHome) data.awayTeam.triCode else data.homeTeam.triCode

        val homeRecord = if (data.isHome) data.homeTeam.record else data.awayTeam.record
        val awayRecord = if (data.isHome) data.awayTeam.record else data.homeTeam.record
        // The matchup line is written only when both tri-codes are non-empty. Records are likewise
        // written only when they are non-empty.
        if (homeTriCode.isNotEmpty() && awayTriCode.isNotEmpty()) {
            teamsInfo.text = awayTriCode + " @ " + homeTriCode
        }

        if (!TextUtils.isEmpty(homeRecord)) {
            homeTeamRecord.text = homeRecord
        }

        if (!TextUtils.isEmpty(awayRecord)) {
            awayTeamRecord.text = awayRecord
        }

        gameDate.text = data.scheduleHeader
        tvInfo.text = data.tv
        radioInfo.text = data.radio
        gameVenue.text = data.venue
        gameQuarter.text = data.quarterShortHand
        gameClock.text = data.clock

        // Scores take homeTeam and awayTeam directly and do not depend on isHome.
        homeScore.text = data.homeTeam.score
        awayScore.text = data.awayTeam.score

        // Any exception from formatting mGameDateTime is logged, and the preformatted
        // time_formatted string is shown in its place. A TBA game gets the TBD resource string and
        // is never formatted.
        try {
            if (data.isTBA) {
                gameTime.text = context.resources.getString(R.string.card_schedule_tbd)
            } else {
                gameTime.text = DateFormatter.formatDate(data.mGameDateTime, DateFormatter.TIME_FORMATTER_TZ)
            }
        } catch (e: Exception) {
            DLog.e("Invalid date format in Schedule Card. Using default format", e)
            gameTime.text = data.time_formatted
        }

        // Visibility is set before the buttons are built; the button row's own visibility is
        // handled separately below.
        showHideViewsForGameState(data.box_state)
        if ((data.headlineButtons != null) && (data.headlineButtons.size > 0)) {

            // The old buttons are removed first. Without this, a recycled holder would append new
            // buttons after those of the previous game.
            buttonsContainer.removeAllViews()
            buttonsContainer.show()
            data.headlineButtons.forEach { button ->
                val buttonLayout = LayoutInflater.from(context).inflate(R.layout.card_schedule_new_button, buttonsContainer, false) as LinearLayout
                // A width of zero with weight 1 makes every button take an equal share of the row.
                // Each button also gets a 15dp margin on the left and right.
                val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                layoutParams.setMargins(UiUtils.dpToPixels(15), 0, UiUtils.dpToPixels(15), 0)
                buttonLayout.layoutParams = layoutParams
                val buttonTitle = buttonLayout.findViewById<TextView>(R.id.card_schedule_new_button_title)
                val buttonLogo = buttonLayout.findViewById<ImageView>(R.id.card_schedule_new_button_image)
                val buttonSeparator = buttonLayout.findViewById<View>(R.id.card_schedule_new_button_separator)
                val buttonHolder = buttonLayout.findViewById<ViewGroup>(R.id.card_schedule_new_button_holder)

                buttonSeparator.hide()

                // Three cases are handled. Image only shows just the logo, title only shows just
                // the text, and both shows text padded 5dp from the logo. If a button has neither,
                // its inflated views keep their layout defaults.
                if (button.ImageURL != null && button.ImageURL.isBlank().not() && (button.title == null || button.title.isBlank())) {
                    buttonLogo.show()
                    buttonTitle.hide()
                    Picasso.get().load(button.ImageURL.trim()).into(buttonLogo)
                } else if ((button.title != null && button.title.isBlank().not()) && (button.ImageURL == null || button.ImageURL.isBlank())) {
                    buttonLogo.hide()
                    buttonTitle.show()
                    buttonTitle.text = button.title
                    style?.getCardPrimaryTextColor(context)?.let { color ->
                        buttonTitle.setTextColor(color)
                    }
                } else if ((button.title != null && button.title.isBlank().not()) && (button.ImageURL != null && button.ImageURL.isBlank().not())) {
                    buttonLogo.show()
                    buttonTitle.show()
                    buttonTitle.text = button.title
                    buttonTitle.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                    style?.getCardPrimaryTextColor(context)?.let { color ->
                        buttonTitle.setTextColor(color)
                    }
                    Picasso.get().load(button.ImageURL.trim()).into(buttonLogo);
                }

                buttonLayout.setOnClickListener {
                    // YC links go to YCUrlResolver with PUSH_TOP, and every other URL opens in
                    // WebActivity as a plain string extra.
                    if (button.ycUrl.isYCLink) {
                        YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                    } else {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("YinzMenuActivity url param", button.ycUrl.toStringUrl())
                        context.startActivity(intent)
                    }
                }
                // The button background takes the card's background and border colors, so each
                // button blends with the card it sits on.
                style?.let {
                    buttonHolder.background = GradientDrawable().getStyledRectangleDrawable(
                            it.getCardBGColor(context),
                            it.getCardBorderColor(context), 1, 0)
                }
                buttonHolder.setPadding(UiUtils.dpToPixels(10), UiUtils.dpToPixels(10), UiUtils.dpToPixels(10), UiUtils.dpToPixels(10))

                buttonsContainer.addView(buttonLayout)
            }
        } else {
            buttonsContainer.hide()
        }
    }

    /**
     * Sets visibility for PREVIEW, FINAL and CURRENT; any other state leaves the views as they
     * were. liveIndicator is not touched here, and the non-bye-week container is shown in all
     * three states.
     */
    private fun showHideViewsForGameState(type: BoxScoreData.BoxState) {
        when (type) {
            // Before the game starts, records, start time and broadcast info are shown, and
            // scores, the live icon and the final label are hidden.
            BoxScoreData.BoxState.PREVIEW -> {
                radioInfo.show()
                tvInfo.show()
                awayScore.hide()
                homeScore.hide()
                awayTeamRecord.show()
                homeTeamRecord.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                teamsInfo.show()
                gameVenue.show()
                liveStateIcon.hide()
                gameTime.show()
                finalStateIndicator.hide()
            }

            // A finished game shows the scores and the final label, and hides records, start time,
            // broadcast info and the live icon.
            BoxScoreData.BoxState.FINAL -> {
                radioInfo.hide()
                tvInfo.hide()
                awayTeamRecord.hide()
                homeTeamRecord.hide()
                awayScore.show()
                homeScore.show()

                finalStateIndicator.show()
                gameVenue.show()
                teamsInfo.show()
                liveStateIcon.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                gameTime.hide()
            }

            // A game in progress shows the scores, the live icon and broadcast info. Records,
            // start time and the final label are hidden.
            BoxScoreData.BoxState.CURRENT -> {
                radioInfo.show()
                tvInfo.show()
                teamsInfo.show()
                awayTeamRecord.hide()
                homeTeamRecord.hide()
                awayScore.show()
                homeScore.show()
                finalStateIndicator.hide()
                gameVenue.show()
                liveStateIcon.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                gameTime.hide()
            }
        }
    }

    /**
     * Applies the primary color to the main text views, including the bye-week record and text.
     */
    override fun updateCardPrimaryTextColor(cardPrimaryTextColor: Int) {
        gameDate.setTextColor(cardPrimaryTextColor)
        gameTime.setTextColor(cardPrimaryTextColor)
        teamsInfo.setTextColor(cardPrimaryTextColor)
        finalStateIndicator.setTextColor(cardPrimaryTextColor)
        gameVenue.setTextColor(cardPrimaryTextColor)
        awayScore.setTextColor(cardPrimaryTextColor)
        homeScore.setTextColor(cardPrimaryTextColor)
        gameQuarter.setTextColor(cardPrimaryTextColor)
        gameClock.setTextColor(cardPrimaryTextColor)
        awayTeamRecord.setTextColor(cardPrimaryTextColor)
        homeTeamRecord.setTextColor(cardPrimaryTextColor)
        byeWeekTeamRecord.setTextColor(cardPrimaryTextColor)
        byeWeekText.setTextColor(cardPrimaryTextColor)
    }

    /**
     * The secondary color goes only to the live indicator and the radio and TV lines.
     */
    override fun updateCardSecondaryTextColor(cardSecondaryTextColor: Int) {
        liveIndicator.setTextColor(cardSecondaryTextColor)
        radioInfo.setTextColor(cardSecondaryTextColor)
        tvInfo.setTextColor(cardSecondaryTextColor)
    }
}
