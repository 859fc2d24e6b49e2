package com.belravel.nba.mobile.home.recycler.gamesportviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard

/**
 * A sport's medal count: its name and icon, and its gold, silver and bronze medals.
 */
class CardGameSportE24SViewHolder(itemView: View) : BaseGameSportViewHolder(itemView) {
    override fun detailOf(card: ShadowCard): SportDetail? = Card.getGameSportItem(card)?.let {
        SportDetail(it.id, it.sportsName, it.iconUrl, Triple(it.gold, it.silver, it.bronze), emptyList(), it.getCardData().clickthroughURL)
    }
}
