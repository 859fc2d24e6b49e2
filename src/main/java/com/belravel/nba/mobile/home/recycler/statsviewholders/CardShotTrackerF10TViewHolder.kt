package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder

/**
 * The team stats form of its game card: like CardLeadersE7TViewHolder it styles the card and, while
 * the card has no team stats attached, asks the loader for them.
 */
class CardShotTrackerF10TViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    override fun bind(card: ShadowCard) {
        updateStyling(card.getStyle())

        // If the loader is null and there is no data, the card is left as it was.
        if (Card.getTeamStatsItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        }
    }
}
