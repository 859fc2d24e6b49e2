/*
 * Shows a sport's parsed Stat name/value pairs unchanged as label/value rows, alongside its medal
 * counts.
 */
package com.belravel.nba.mobile.home.recycler.gamesportviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard

/**
 * A sport's stat lines.
 */
class CardGameSportE26SViewHolder(itemView: View) : BaseGameSportViewHolder(itemView) {
    override fun detailOf(card: ShadowCard): SportDetail? = Card.getGameSportItem(card)?.let {
        SportDetail(it.id, it.sportsName, it.iconUrl, Triple(it.gold, it.silver, it.bronze), it.stats, it.getCardData().clickthroughURL)
    }
}
