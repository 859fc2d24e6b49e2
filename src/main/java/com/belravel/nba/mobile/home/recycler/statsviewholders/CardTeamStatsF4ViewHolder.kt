/*
 * Binds a home-feed card that shows team stats as a vertical run of bar rows built at bind time,
 * not fixed slots. bind applies the non-null card style, then either asks the optional loader for
 * data or calls bindTeamStatsData. That method clears the container and walks the nested stats
 * lists, adding one TeamStatBarView per stat. Each bar's fill weight is the stat's rank percentage
 * parsed as a float. The value text color depends on whether that fraction reaches 0.1. A rank
 * that fails to parse still yields a row, but with an empty bar.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.team.data.TeamData
import com.belravel.nba.mobile.ui.TeamStatBarView
import com.belravel.nba.rockets.R

class CardTeamStatsF4ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    /**
     * Receives one TeamStatBarView per stat and is rebuilt on every bind.
     */
    private val teamStatsContainer: ViewGroup = itemView.findViewById(R.id.card_team_stats_container)

    public override fun bind(card: ShadowCard) {

        val style = card.getStyle()
        // A null style throws here, so cards bound by this holder must carry a style.
        updateStyling(style!!)

        if (Card.getTeamStatsItem(card) == null) {
            if (loader != null) {
                // With no team data, only a load is requested and the container keeps its current
                // rows.
                loader.loadDataFor(card, adapterPosition)
            }
        } else {
            val teamData = Card.getTeamStatsItem(card)
            if (teamData != null) {
                bindTeamStatsData(teamData, card)
            }
        }
    }

    /**
     * Flattens every stat group into one list of bar rows, in group order and then stat order.
     */
    fun bindTeamStatsData(teamData: TeamData, card: ShadowCard) {

        overrideAnalyticsTypeMinor(cardView.getRedesignAnalyticsReporter().buildAnalyticsTypeMinor(card.getContentType(), card.getAnalyticsId(), card.getCarouselPosition(), teamData.id))

        // Clearing first stops a rebind or a recycled holder from appending rows after the
        // previous card's rows.
        teamStatsContainer.removeAllViews()

        // With no stat groups, the container stays empty after the clear.
        if (teamData.stats.size > 0) {

            for (stats in teamData.stats) {

                for (stat in stats) {

                    // A fresh view per stat means a failed parse only affects that stat's row.
                    val teamStatBarView = TeamStatBarView(context)

                    try {

                        // The title is set before the rank is parsed, so it stays set when the
                        // parse fails. A null name throws a NullPointerException, which the catch
                        // does not handle.
                        teamStatBarView.setTeamStatTitle(stat.name!!, card.getStyle()!!.getCardPrimaryTextColor(context))

                        // The rank is parsed from text on each use. A rank of 0.25 takes the
                        // primary tint text color, and 0.05 takes the secondary tint text color.
                        if (stat.rankPercentage.toFloat() >= 0.1f) {
                            teamStatBarView.setTeamStatValue(stat.value!!, card.getStyle()!!.getCardPrimaryTintTextColor(context))
                        } else {
                            teamStatBarView.setTeamStatValue(stat.value!!, card.getStyle()!!.getCardSecondaryTintTextColor(context))
                        }

                        teamStatBarView.setTeamStatStandingValue(stat.shortDetail, card.getStyle()!!.getCardSecondaryTextColor(context))

                        // The fill and empty weights add up to 1. A rank of 0.25 gives a fill
                        // weight of 0.25 and an empty weight of 0.75.
                        teamStatBarView.setFillContainerWeight(stat.rankPercentage.toFloat(), 1.0f, card.getStyle()!!.getCardPrimaryTintColor(context)!!)

                        teamStatBarView.setEmptyContainerWeight(1 - stat.rankPercentage.toFloat(), 1.0f, card.getStyle()!!.getCardSecondaryTintColor(context)!!)

                        teamStatBarView.populate()

                        teamStatsContainer.addView(teamStatBarView)

                    } catch (e: NumberFormatException) {
                        // Only a NumberFormatException from parsing the rank is caught. The row is
                        // then finished here with the value, the detail text and a bar that has
                        // nothing filled.
                        DLog.e("Incorrect Rank Percentage value", e)

                        // Unparseable rank: show the stat with an empty bar
                        teamStatBarView.setTeamStatValue(stat.value!!, card.getStyle()!!.getCardSecondaryTintTextColor(context))

                        teamStatBarView.setTeamStatStandingValue(stat.shortDetail, card.getStyle()!!.getCardSecondaryTextColor(context))

                        // A fill weight of 0 and an empty weight of 1 draw the bar as fully empty.
                        teamStatBarView.setFillContainerWeight(0.0f, 1.0f, card.getStyle()!!.getCardPrimaryTintColor(context)!!)

                        teamStatBarView.setEmptyContainerWeight(1.0f, 1.0f, card.getStyle()!!.getCardSecondaryTintColor(context)!!)

                        teamStatBarView.populate()

                        teamStatsContainer.addView(teamStatBarView)
                    }

                }
            }
        }
    }
}
