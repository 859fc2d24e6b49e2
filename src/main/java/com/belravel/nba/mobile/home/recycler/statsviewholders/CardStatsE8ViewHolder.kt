/*
 * Fills a recycler card showing two teams' logos and their overall, home and away records from a
 * box score. bind applies the card style first, then either asks the optional loader for data when
 * the card has no game stats item yet, or passes that item to bindStatsCard.
 * Config.useHomeTeamOnLeft decides which team goes in which slot, for the logos and records alike.
 * The three color overrides recolour the record values, the labels and the separators.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.LogoFactory.BackgroundType
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R

/**
 * The loader is nullable; without one, a card lacking stats gets no data request and its views are
 * not written to during bind.
 */
class CardStatsE8ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {
    private val awayTeamLogo: ImageView =
        itemView.findViewById(R.id.card_stats_away_team_logo)
    private val homeTeamLogo: ImageView =
        itemView.findViewById(R.id.card_stats_home_team_logo)

    private val awayTeamOverallRecordLabel: TextView =
        itemView.findViewById(R.id.card_stats_away_overall_record_label)
    private val homeTeamOverallRecordLabel: TextView =
        itemView.findViewById(R.id.card_stats_home_overall_record_label)

    private val awayTeamHomeRecordLabel: TextView =
        itemView.findViewById(R.id.card_stats_away_team_home_record_label)
    private val homeTeamHomeRecordLabel: TextView =
        itemView.findViewById(R.id.card_stats_home_team_home_record_label)

    private val awayTeamAwayRecordLabel: TextView =
        itemView.findViewById(R.id.card_stats_away_team_away_record_label)
    private val homeTeamAwayRecordLabel: TextView =
        itemView.findViewById(R.id.card_stats_home_team_away_record_label)

    /**
     * Value fields are named left and right while their ids say away and home: left is the away-id
     * view and right the home-id view, and bindStatsCard picks the team for each side.
     */
    private val leftTeamOverallRecordValue: TextView =
        itemView.findViewById(R.id.card_stats_away_overall_record_value)
    private val rightTeamOverallRecordValue: TextView =
        itemView.findViewById(R.id.card_stats_home_overall_record_value)

    private val leftTeamHomeRecordValue: TextView =
        itemView.findViewById(R.id.card_stats_away_team_home_record_value)
    private val rightTeamHomeRecordValue: TextView =
        itemView.findViewById(R.id.card_stats_home_team_home_record_value)

    private val leftTeamAwayRecordValue: TextView =
        itemView.findViewById(R.id.card_stats_away_team_away_record_value)
    private val rightTeamAwayRecordValue: TextView =
        itemView.findViewById(R.id.card_stats_home_team_away_record_value)

    private val separator1: View = itemView.findViewById(R.id.card_stats_separator1)
    private val separator2: View = itemView.findViewById(R.id.card_stats_separator2)
    private val separator3: View = itemView.findViewById(R.id.card_stats_separator3)
    private val verticalSeparator: View = itemView.findViewById(R.id.card_stats_vertical_separator)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        // With no stats item the loader is asked to fetch data for this card at adapterPosition,
        // and nothing is shown until a later bind finds the item.
        if (Card.getGameStatsItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            // The item is read a second time here, and the let skips binding if that read returns
            // null.
            val gameStats: BoxScoreData? = Card.getGameStatsItem(card)
            gameStats?.let {
                bindStatsCard(it, card)
            }
        }
    }

    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        // The analytics minor type is rebuilt on every bind, so it carries this box score's gameId
        // along with the card's content type, analytics id and carousel position.
        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType,
                card.analyticsId,
                card.carouselPosition,
                boxScore.gameId
            )
        )

        // depending on card styling, download light or dark logo
        val isLightBackground =
            UiUtils.isLightBackground(card.style.getCardBGColor(context))

        // TextUtils.isEmpty is true for both null and "", so a team whose logoId is null or empty
        // falls back to its triCode as the logo key.
        val homeTriCode =
            if (!TextUtils.isEmpty(boxScore.homeTeam.logoId)) { //Fall back to tricode when there is no logo id
                boxScore.homeTeam.logoId
            } else {
                boxScore.homeTeam.triCode
            }
        val awayTriCode =
            if (!TextUtils.isEmpty(boxScore.awayTeam.logoId)) { //Fall back to tricode when there is no logo id
                boxScore.awayTeam.logoId
            } else {
                boxScore.awayTeam.triCode
            }

        var awayTeamLogoUrl: String?
        var homeTeamLogoUrl: String?
        if (Config.useHomeTeamOnLeft) {
            // The background type follows isLightBackground, so a light card colour requests the
            // LIGHT logo variant and a dark one the DARK variant.
            awayTeamLogoUrl = LogoFactory.logoUrl(
                homeTriCode,
                if (isLightBackground) BackgroundType.LIGHT else BackgroundType.DARK)
            homeTeamLogoUrl = LogoFactory.logoUrl(
                awayTriCode,
                if (isLightBackground) BackgroundType.LIGHT else BackgroundType.DARK)
        } else {
            homeTeamLogoUrl = LogoFactory.logoUrl(
                homeTriCode,
                if (isLightBackground) BackgroundType.LIGHT else BackgroundType.DARK)
            awayTeamLogoUrl = LogoFactory.logoUrl(
                awayTriCode,
                if (isLightBackground) BackgroundType.LIGHT else BackgroundType.DARK)
        }

        // A null or blank URL skips loading and leaves the image view as it was; otherwise the URL
        // is trimmed and no placeholder is set while Picasso fetches.
        homeTeamLogoUrl?.let {
            if (it.isNotBlank()) {
                Picasso.get().load(it.trim())
                    .noPlaceholder().into(homeTeamLogo)
            }
        }

        awayTeamLogoUrl?.let {
            if (it.isNotBlank()) {
                Picasso.get().load(it.trim())
                    .noPlaceholder().into(awayTeamLogo)
            }
        }

        // Load records
        if (Config.useHomeTeamOnLeft) {
            // This mirrors the logo swap: with the flag set the away team's records go to the
            // right value fields and the home team's records to the left ones.
            rightTeamOverallRecordValue.text = boxScore.awayTeam.record
            rightTeamHomeRecordValue.text = boxScore.awayTeam.homeRecord
            rightTeamAwayRecordValue.text = boxScore.awayTeam.awayRecord

            leftTeamOverallRecordValue.text = boxScore.homeTeam.record
            leftTeamHomeRecordValue.text = boxScore.homeTeam.homeRecord
            leftTeamAwayRecordValue.text = boxScore.homeTeam.awayRecord
        } else {
            // Without the flag the home team is on the right and the away team on the left,
            // matching the home-id and away-id logo views.
            rightTeamOverallRecordValue.text = boxScore.homeTeam.record
            rightTeamHomeRecordValue.text = boxScore.homeTeam.homeRecord
            rightTeamAwayRecordValue.text = boxScore.homeTeam.awayRecord

            leftTeamOverallRecordValue.text = boxScore.awayTeam.record
            leftTeamHomeRecordValue.text = boxScore.awayTeam.homeRecord
            leftTeamAwayRecordValue.text = boxScore.awayTeam.awayRecord
        }

    }

    /**
     * The primary colour applies to the six record values only.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        leftTeamOverallRecordValue.setTextColor(color)
        rightTeamOverallRecordValue.setTextColor(color)
        leftTeamHomeRecordValue.setTextColor(color)
        rightTeamHomeRecordValue.setTextColor(color)
        leftTeamAwayRecordValue.setTextColor(color)
        rightTeamAwayRecordValue.setTextColor(color)
    }

    /**
     * The secondary text colour applies to the six labels; their text is not set here and stays as
     * inflated.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        awayTeamOverallRecordLabel.setTextColor(color)
        homeTeamOverallRecordLabel.setTextColor(color)
        awayTeamHomeRecordLabel.setTextColor(color)
        homeTeamHomeRecordLabel.setTextColor(color)
        awayTeamAwayRecordLabel.setTextColor(color)
        homeTeamAwayRecordLabel.setTextColor(color)
    }

    /**
     * The secondary tint recolours the three separators and the vertical separator by setting
     * their background colour.
     */
    override fun updateCardSecondaryTintColor(color: Int) {
        separator1.setBackgroundColor(color)
        separator2.setBackgroundColor(color)
        separator3.setBackgroundColor(color)
        verticalSeparator.setBackgroundColor(color)
    }
}
