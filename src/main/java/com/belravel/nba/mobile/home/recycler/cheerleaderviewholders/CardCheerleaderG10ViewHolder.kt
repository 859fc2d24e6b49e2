/*
 * Turns the card's first CheerleaderItem into the PersonDetail that the person-stats base view
 * holder shows.
 */
package com.belravel.nba.mobile.home.recycler.cheerleaderviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.statsviewholders.BasePersonStatsViewHolder

/**
 * A cheerleader of the roster: her picture, name and hometown; a tap follows her link.
 */
class CardCheerleaderG10ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BasePersonStatsViewHolder(itemView, loader) {

    override fun detailOf(card: ShadowCard): PersonDetail? {
        // Returns null when the card's data is not a list, or when its first entry is not a
        // CheerleaderItem. No detail list is passed, and the tap link comes from the item's
        // CardData.
        val cheerleader = (card.data as? List<*>)?.firstOrNull() as? CheerleaderItem ?: return null
        return PersonDetail(cheerleader.id, cheerleader.name, cheerleader.hometown, cheerleader.imageUrl, emptyList(), cheerleader.getCardData().clickthroughURL)
    }
}
