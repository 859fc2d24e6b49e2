/*
 * Binds a home-feed card that shows up to three highlighted team stats, read from
 * highlightOverviewStats rather than the full overview list. bind applies the non-null card style,
 * then either requests data through the optional loader when the card has none, or calls
 * bindTeamStatsData. That method reports the analytics minor type for the team, then shows slot i
 * with entry i or hides it when there is no entry i. The slots have no separators. The colors are
 * reversed compared with the five-slot overview holder: values take the secondary tint color and
 * names the primary text color.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.team.data.TeamData
import com.belravel.nba.rockets.R

class CardTeamStatsF38ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val teamStatsContainer: ViewGroup = itemView.findViewById(R.id.card_team_stats_container)

    private val teamStat1Name: TextView = itemView.findViewById(R.id.card_team_stats_stat1_name)
    private val teamStat1Value: TextView = itemView.findViewById(R.id.card_team_stats_stat1_value)
    private val teamStatContainer1: ViewGroup = itemView.findViewById(R.id.card_team_stats_container1)

    private val teamStat2Name: TextView = itemView.findViewById(R.id.card_team_stats_stat2_name)
    private val teamStat2Value: TextView = itemView.findViewById(R.id.card_team_stats_stat2_value)
    private val teamStatContainer2: ViewGroup = itemView.findViewById(R.id.card_team_stats_container2)

    private val teamStat3Name: TextView = itemView.findViewById(R.id.card_team_stats_stat3_name)
    private val teamStat3Value: TextView = itemView.findViewById(R.id.card_team_stats_stat3_value)
    private val teamStatContainer3: ViewGroup = itemView.findViewById(R.id.card_team_stats_container3)

    /**
     * Same flow as the other team stat holders. The style is applied first, and data is either
     * requested or bound.
     */
    public override fun bind(card: ShadowCard) {

        val style = card.getStyle()
        // A null style throws here, so cards bound by this holder must carry a style.
        updateStyling(style!!)

        if (Card.getTeamStatsItem(card) == null) {
            if (loader != null) {
                // When the card has no team data, the request uses adapterPosition, and no stat
                // views are touched on this pass.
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
     * Maps highlightOverviewStats onto three fixed slots by index.
     */
    private fun bindTeamStatsData(teamData: TeamData, card: ShadowCard) {

        overrideAnalyticsTypeMinor(cardView.getRedesignAnalyticsReporter().buildAnalyticsTypeMinor(card.getContentType(), card.getAnalyticsId(), card.getCarouselPosition(), teamData.id))

        // With two highlight stats, slots 1 and 2 show indexes 0 and 1 and slot 3 is hidden. Any
        // entry past index 2 is ignored.
        if (teamData.highlightOverviewStats.size > 0) {
            teamStat1Value.text = teamData.highlightOverviewStats[0].value
            // The secondary tint color must be non-null, since the non-null assertion throws
            // otherwise.
            teamStat1Value.setTextColor(card.getStyle()!!.getCardSecondaryTintColor(context)!!)
            teamStat1Name.text = teamData.highlightOverviewStats[0].name
            teamStat1Name.setTextColor(card.getStyle()!!.getCardPrimaryTextColor(context))
            show(teamStatContainer1)
        } else {
            // Hiding here keeps a recycled holder from showing a slot that an earlier card filled.
            hide(teamStatContainer1)
        }

        if (teamData.highlightOverviewStats.size > 1) {
            teamStat2Value.text = teamData.highlightOverviewStats[1].value
            teamStat2Value.setTextColor(card.getStyle()!!.getCardSecondaryTintColor(context)!!)
            teamStat2Name.text = teamData.highlightOverviewStats[1].name
            teamStat2Name.setTextColor(card.getStyle()!!.getCardPrimaryTextColor(context))
            show(teamStatContainer2)
        } else {
            hide(teamStatContainer2)
        }

        if (teamData.highlightOverviewStats.size > 2) {
            teamStat3Value.text = teamData.highlightOverviewStats[2].value
            teamStat3Value.setTextColor(card.getStyle()!!.getCardSecondaryTintColor(context)!!)
            teamStat3Name.text = teamData.highlightOverviewStats[2].name
            teamStat3Name.setTextColor(card.getStyle()!!.getCardPrimaryTextColor(context))
            show(teamStatContainer3)
        } else {
            hide(teamStatContainer3)
        }
    }
}
