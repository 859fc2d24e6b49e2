/*
 * Binds the next-game card. After the base stats binding, it reads a box score from the card and,
 * when one exists, fills the title, logos, date, time and click handler. It finds our tricode from
 * the box score's home flag and then places it in the home or away slot using the upcoming game's
 * own home flag. Primary text colour is applied to the title, date and time together.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.ui.toTitleCase
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.PresetItemViewResolver.League
import com.belravel.nba.mobile.home.recycler.statsviewholders.BaseStatsViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

import java.util.Locale

/**
 * View Holder for redesign next game stats card
 */
class CardScheduleD10ViewHolder(itemView: View, recyclerViewNewLoader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, recyclerViewNewLoader) {
    /**
     * These ids are looked up here because this holder extends BaseStatsViewHolder, not
     * BaseScheduleViewHolder.
     */
    private val awayTeamLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_away_team_logo)
    private val homeTeamLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_home_team_logo)
    private val dateView: FontTextView = itemView.findViewById(R.id.card_schedule_date)
    private val timeView: FontTextView = itemView.findViewById(R.id.card_schedule_time)

    override fun bind(card: ShadowCard) {
        // The base stats bind runs first, so everything set below is written after it.
        super.bind(card)
        val boxScoreData = Card.getGameStatsItem(card)
        boxScoreData?.let {
            bindStatsCard(it, card)
        }
    }

    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        overrideAnalyticsTypeMinor(cardView.getRedesignAnalyticsReporter()
                .buildAnalyticsTypeMinor(card.contentType, card.analyticsId,
                        card.getCarouselPosition(), boxScore.gameId))
        cardStatTitle.text = context.resources.getString(R.string.card_schedule_next_game)

        // Example: isHome is false and the away tricode is "XYZ". If upcomingGame.home is true,
        // "XYZ" fills the home slot and the opponent's tricode fills the away slot.
        val us: String = if (boxScore.isHome) boxScore.homeTeam.triCode else boxScore.awayTeam.triCode
        val homeTriCode = if (boxScore.upcomingGame.home) us else boxScore.upcomingGame.opponent.tricode
        val awayTriCode = if (boxScore.upcomingGame.home) boxScore.upcomingGame.opponent.tricode else us

        // Always uses LIGHT logos, whatever the card style.
        val homeUrl = LogoFactory.logoUrl(homeTriCode, LogoFactory.BackgroundType.LIGHT)
        val awayUrl = LogoFactory.logoUrl(awayTriCode, LogoFactory.BackgroundType.LIGHT)
        if (!homeUrl.isNullOrBlank()) {
            Picasso.get().load(homeUrl.trim()).noPlaceholder().into(homeTeamLogo)
        }
        if (!awayUrl.isNullOrBlank()) {
            Picasso.get().load(awayUrl.trim()).noPlaceholder().into(awayTeamLogo)
        }
        try {
            // Formats the date object's epoch milliseconds, lowercases the result with
            // Locale.ROOT, then title-cases it. Any exception falls back to the game's dateText.
            dateView.text = DateFormatter.formatDateToString(context, boxScore.upcomingGame.dateObject.time).lowercase(Locale.ROOT).toTitleCase()
        } catch (e: Exception) {
            DLog.e("Invalid date format in Media Card. Using default format", e)
            dateView.text = boxScore.upcomingGame.dateText
        }
        // Appends the league word after a space. For leagues other than NFL and NBA the word is
        // empty, which leaves a trailing space.
        timeView.text = "${boxScore.upcomingGame.dateTime} $leagueSpecificKickOffText"

        val onClickListener =
                View.OnClickListener {
                    // Uses the same clickthrough-or-stats-screen rule as the schedule holder,
                    // keyed on the upcoming game's id.
                    if (!TextUtils.isEmpty(boxScore.upcomingGame.getCardData().getClickthroughURL())) {
                        YCUrlResolver.get()?.resolveUrl(boxScore.upcomingGame.getCardData().getClickthroughURL(), context)
                    } else { // Empty or null clickthrough URL
                        // Default click action
                        val intent = Intent(context, GameStatsTabActivity::class.java)
                        intent.putExtra("YinzMenuActivity id param", boxScore.upcomingGame.id)
                        intent.putExtra("Game stats tab activity extra selected type", 3)
                        context.startActivity(intent)
                    }
                }
        setCardOnClickAction(onClickListener)
    }

    /**
     * Update the primary text colors (title, date and time) for the card
     *
     * @param color
     */
    override fun updateCardPrimaryTextColor(@ColorInt color: Int) {
        // Sets the date and time colours along with the title so all three primary texts match.
        cardStatTitle.setTextColor(color)
        dateView.setTextColor(color)
        timeView.setTextColor(color)
    }

    /**
     * Recomputed from League.getLeague() every time it is read.
     */
    val leagueSpecificKickOffText: String
        get() = when (League.getLeague()) {
            League.NFL -> "KICKOFF"
            League.NBA -> "TIPOFF"
            else -> ""
        }
}
