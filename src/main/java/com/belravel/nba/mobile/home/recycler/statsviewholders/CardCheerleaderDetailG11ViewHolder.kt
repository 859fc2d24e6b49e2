/*
 * Maps a card whose first data item is a CheerleaderItem onto the shared person layout: her
 * hometown fills the info line and her details become the label/value rows.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.cheerleaderviewholders.CheerleaderItem

/**
 * A cheerleader's details: her picture, name and hometown, and her question/answer lines.
 */
open class CardCheerleaderDetailG11ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BasePersonStatsViewHolder(itemView, loader) {

    override fun detailOf(card: ShadowCard): PersonDetail? {
        // Any other data yields null, so the base hands the card to the loader.
        val cheerleader = (card.data as? List<*>)?.firstOrNull() as? CheerleaderItem ?: return null
        return PersonDetail(cheerleader.id, cheerleader.name, cheerleader.hometown, cheerleader.imageUrl, cheerleader.details, cheerleader.getCardData().clickthroughURL)
    }
}
