package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.statistics.player.data.PlayerData

/**
 * Base of the player stats cards: the player's name, number and position, headshot, and the stats
 * of his first stat group (abbreviation and value).
 */
open class BasePlayerStatsViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BasePersonStatsViewHolder(itemView, loader) {

    override fun detailOf(card: ShadowCard): PersonDetail? {
        val player: PlayerData = Card.getPlayerStatsItem(card) ?: return null
        val playerCard = player.player_card
        return PersonDetail(
            player.id,
            playerCard.name,
            listOf(if (playerCard.number.isEmpty()) "" else "#${playerCard.number}", playerCard.position).filter { it.isNotEmpty() }.joinToString(" • "),
            playerCard.headshotUrl?.takeIf { it.isNotBlank() } ?: playerCard.image_url,
            player.statGroups.firstOrNull()?.stats?.map { Pair(it.abbreviation, it.value) } ?: emptyList(),
            player.cardData.clickthroughURL
        )
    }
}
