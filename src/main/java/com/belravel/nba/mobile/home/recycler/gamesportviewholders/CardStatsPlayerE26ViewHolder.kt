/*
 * Shows only the player's first stat group as label/value rows, with all medal counts set to 0.
 */
package com.belravel.nba.mobile.home.recycler.gamesportviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard

/**
 * A player's stat lines in the games layout.
 */
class CardStatsPlayerE26ViewHolder(itemView: View) : BaseGameSportViewHolder(itemView) {
    /**
     * A player with no stat groups gets no rows.
     */
    override fun detailOf(card: ShadowCard): SportDetail? = Card.getPlayerStatsItem(card)?.let { player ->
        SportDetail(player.id, player.player_card.name, player.player_card.image_url, Triple(0, 0, 0),
            player.statGroups.firstOrNull()?.stats?.map { Pair(it.name, it.value) } ?: emptyList(), player.cardData.clickthroughURL)
    }
}
