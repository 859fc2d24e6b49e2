package com.belravel.nba.mobile.home.recycler.gamesportviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard

/**
 * A sport's medalists: one line per medalist, the medal against the name and event.
 */
class CardGameSportE25ViewHolder(itemView: View) : BaseGameSportViewHolder(itemView) {
    override fun detailOf(card: ShadowCard): SportDetail? = Card.getGameSportItem(card)?.let { sport ->
        SportDetail(sport.id, sport.sportsName, sport.iconUrl, Triple(sport.gold, sport.silver, sport.bronze),
            sport.medalists.map { Pair(if (it.event.isEmpty()) it.name else "${it.name} (${it.event})", it.medal) },
            sport.getCardData().clickthroughURL)
    }
}
