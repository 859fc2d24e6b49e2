/*
 * Renders a standings card into a container in a RecyclerView row, or asks a loader for the card's
 * team data when none is attached yet. setAnalyticsMajor must run before bind builds a view.
 */
package com.belravel.nba.mobile.home.recycler.standingsviewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.NBAStandingsCardCreator
import com.belravel.nba.mobile.home.cards.NFLStandingsCardCreator
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.statistics.team.data.TeamData
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R

class StandingsViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?): RecyclerView.ViewHolder(itemView) {
    private val standingsContainer = itemView.findViewById<ViewGroup>(R.id.card_standings_container)
    private val context = itemView.context
    /**
     * Set through setAnalyticsMajor; reading it in bind before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var analyticsMajor: String

    fun bind(card: Card) {
        val path = card.parameters.path
        // A null or blank path is replaced on the card itself, so the card keeps the default after
        // this bind.
        if (path == null || path.isBlank()) {
            card.parameters.path = "/Stats/Team"
        }

        val shadowCard = card as ShadowCard

        val teamStatsItem = Card.getTeamStatsItem(shadowCard)
        if (Card.getTeamStatsItem(shadowCard) == null) {
            // With no team data yet, the row is left as it is and the loader is asked for this
            // position; a null loader means nothing is requested.
            loader?.loadDataFor(shadowCard, adapterPosition)
            return
        }

        teamStatsItem?.let {
            val standingsView = if (Config.isNBAApp()) {
                NBAStandingsCardCreator.getStandingsCard(standingsContainer, it, context, analyticsMajor, null, card)
            } else {
                NFLStandingsCardCreator.getStandingsCard(standingsContainer, it, context, analyticsMajor, null, card.style)
            }
            // Clearing first keeps a single standings view in the container when a recycled holder
            // is bound again.
            standingsContainer.removeAllViews()
            standingsContainer.addView(standingsView)
        }
    }

    fun setAnalyticsMajor(major: String) {
        analyticsMajor = major
    }
}
