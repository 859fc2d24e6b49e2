/*
 * Builds a player's medal counts by searching the stats of all of the player's stat groups for
 * Gold, Silver and Bronze.
 */
package com.belravel.nba.mobile.home.recycler.gamesportviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard

/**
 * A player's medal count, read from his stats named Gold, Silver and Bronze.
 */
class CardStatsPlayerE24ViewHolder(itemView: View) : BaseGameSportViewHolder(itemView) {
    override fun detailOf(card: ShadowCard): SportDetail? = Card.getPlayerStatsItem(card)?.let { player ->
        val stats = player.statGroups.flatMap { it.stats }
        // Takes the first case-insensitive name match. A missing stat or a non-numeric value
        // counts as 0, so 3 gives 3 and n/a gives 0.
        fun count(name: String) = stats.firstOrNull { it.name.equals(name, true) }?.value?.toIntOrNull() ?: 0
        SportDetail(player.id, player.player_card.name, player.player_card.image_url, Triple(count("Gold"), count("Silver"), count("Bronze")), emptyList(), player.cardData.clickthroughURL)
    }
}
