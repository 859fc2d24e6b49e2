/*
 * Binds a home-feed card that shows up to five team overview stats, each a name/value pair in its
 * own row container, with separators after the first four. bind applies the card's style, then
 * either asks the optional loader for team data when the card has none yet, or passes the data to
 * bindTeamStatsData. That method first reports an analytics minor type built from the card and the
 * team id. It then fills slot i from overviewStats[i] and shows it, or hides the slot when the
 * list is too short. All colors come from the card's style, which must be non-null.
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

/**
 * The loader may be null; in that case a card without team data gets its style but no stat values.
 */
class CardTeamStatsF11ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val teamStatsContainer: ViewGroup = itemView.findViewById(R.id.card_team_stats_container)

    /**
     * Each slot pairs a name and a value TextView inside its own container. Slots 1 to 4 also have
     * a separator view, which is shown or hidden together with the container.
     */
    private val teamStat1Name: TextView = itemView.findViewById(R.id.card_team_stats_stat1_name)
    private val teamStat1Value: TextView = itemView.findViewById(R.id.card_team_stats_stat1_value)
    private val teamStatSeparator1: View = itemView.findViewById(R.id.card_team_stats_separator1)
    private val teamStatContainer1: ViewGroup = itemView.findViewById(R.id.card_team_stats_container1)

    private val teamStat2Name: TextView = itemView.findViewById(R.id.card_team_stats_stat2_name)
    private val teamStat2Value: TextView = itemView.findViewById(R.id.card_team_stats_stat2_value)
    private val teamStatSeparator2: View = itemView.findViewById(R.id.card_team_stats_separator2)
    private val teamStatContainer2: ViewGroup = itemView.findViewById(R.id.card_team_stats_container2)

    private val teamStat3Name: TextView = itemView.findViewById(R.id.card_team_stats_stat3_name)
    private val teamStat3Value: TextView = itemView.findViewById(R.id.card_team_stats_stat3_value)
    private val teamStatSeparator3: View = itemView.findViewById(R.id.card_team_stats_separator3)
    private val teamStatContainer3: ViewGroup = itemView.findViewById(R.id.card_team_stats_container3)

    private val teamStat4Name: TextView = itemView.findViewById(R.id.card_team_stats_stat4_name)
    private val teamStat4Value: TextView = itemView.findViewById(R.id.card_team_stats_stat4_value)
    private val teamStatSeparator4: View = itemView.findViewById(R.id.card_team_stats_separator4)
    private val teamStatContainer4: ViewGroup = itemView.findViewById(R.id.card_team_stats_container4)

    private val teamStat5Name: TextView = itemView.findViewById(R.id.card_team_stats_stat5_name)
    private val teamStat5Value: TextView = itemView.findViewById(R.id.card_team_stats_stat5_value)
    /**
     * Slot 5 has no separator, so its branch toggles only the container.
     */
    private val teamStatContainer5: ViewGroup = itemView.findViewById(R.id.card_team_stats_container5)

    /**
     * Marks every name view as selected, the state a TextView needs before marquee scrolling can
     * run.
     */
    init {
        teamStat1Name.isSelected = true
        teamStat2Name.isSelected = true
        teamStat3Name.isSelected = true
        teamStat4Name.isSelected = true
        teamStat5Name.isSelected = true
    }

    public override fun bind(card: ShadowCard) {

        val style = card.getStyle()
        // A null style throws here, before any data check, so every card bound by this holder must
        // carry a style.
        updateStyling(style!!)

        // With no team data yet, the holder requests it for its current binding position. It binds
        // nothing else on this pass, so the stat views keep what they last showed.
        if (Card.getTeamStatsItem(card) == null) {
            if (loader != null) {
                loader.loadDataFor(card, bindingAdapterPosition)
            }
        } else {
            val teamData = Card.getTeamStatsItem(card)
            if (teamData != null) {
                bindTeamStatsData(teamData, card)
            }
        }
    }

    /**
     * Fills the five fixed slots in order from overviewStats. Each slot depends only on the list
     * size and its own index, so slots never shift to fill gaps.
     */
    private fun bindTeamStatsData(teamData: TeamData, card: ShadowCard) {

        // Reported before the views are filled, using the team id from the bound data together
        // with the card's content type, analytics id and carousel position.
        overrideAnalyticsTypeMinor(cardView.getRedesignAnalyticsReporter().buildAnalyticsTypeMinor(card.getContentType(), card.getAnalyticsId(), card.getCarouselPosition(), teamData.id))

        // Slots are gated by list size. With three stats, slots 1 to 3 show indexes 0 to 2, and
        // slots 4 and 5 are hidden with their separators. Entries past index 4 are never shown.
        if (teamData.overviewStats.size > 0) {
            teamStat1Value.text = teamData.overviewStats[0].value
            // Values use the primary text color and names the secondary text color. The separator
            // uses the secondary tint color, which must be non-null.
            teamStat1Value.setTextColor(card.getStyle()!!.getCardPrimaryTextColor(context))
            teamStat1Name.text = teamData.overviewStats[0].name
            teamStat1Name.setTextColor(card.getStyle()!!.getCardSecondaryTextColor(context))
            teamStatSeparator1.setBackgroundColor(card.getStyle()!!.getCardSecondaryTintColor(context)!!)
            show(teamStatContainer1)
            show(teamStatSeparator1)
        } else {
            // Hiding in the else branch keeps a recycled holder from showing a slot that an
            // earlier card filled.
            hide(teamStatContainer1)
            hide(teamStatSeparator1)
        }

        if (teamData.overviewStats.size > 1) {
            teamStat2Value.text = teamData.overviewStats[1].value
            teamStat2Value.setTextColor(card.getStyle()!!.getCardPrimaryTextColor(context))
            teamStat2Name.text = teamData.overviewStats[1].name
            teamStat2Name.setTextColor(card.getStyle()!!.getCardSecondaryTextColor(context))
            teamStatSeparator2.setBackgroundColor(card.getStyle()!!.getCardSecondaryTintColor(context)!!)
            show(teamStatContainer2)
            show(teamStatSeparator2)
        } else {
            hide(teamStatContainer2)
            hide(teamStatSeparator2)
        }

        if (teamData.overviewStats.size > 2) {
            teamStat3Value.text = teamData.overviewStats[2].value
            teamStat3Value.setTextColor(card.getStyle()!!.getCardPrimaryTextColor(context))
            teamStat3Name.text = teamData.overviewStats[2].name
            teamStat3Name.setTextColor(card.getStyle()!!.getCardSecondaryTextColor(context))
            teamStatSeparator3.setBackgroundColor(card.getStyle()!!.getCardSecondaryTintColor(context)!!)
            show(teamStatContainer3)
            show(teamStatSeparator3)
        } else {
            hide(teamStatContainer3)
            hide(teamStatSeparator3)
        }

        if (teamData.overviewStats.size > 3) {
            teamStat4Value.text = teamData.overviewStats[3].value
            teamStat4Value.setTextColor(card.getStyle()!!.getCardPrimaryTextColor(context))
            teamStat4Name.text = teamData.overviewStats[3].name
            teamStat4Name.setTextColor(card.getStyle()!!.getCardSecondaryTextColor(context))
            teamStatSeparator4.setBackgroundColor(card.getStyle()!!.getCardSecondaryTintColor(context)!!)
            show(teamStatContainer4)
            show(teamStatSeparator4)
        } else {
            hide(teamStatContainer4)
            hide(teamStatSeparator4)
        }

        if (teamData.overviewStats.size > 4) {
            teamStat5Value.text = teamData.overviewStats[4].value
            teamStat5Value.setTextColor(card.getStyle()!!.getCardPrimaryTextColor(context))
            teamStat5Name.text = teamData.overviewStats[4].name
            teamStat5Name.setTextColor(card.getStyle()!!.getCardSecondaryTextColor(context))
            show(teamStatContainer5)
        } else {
            hide(teamStatContainer5)
        }
    }
}
