package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

/**
 * Base of the game stats cards. It holds the stats title view and styles the card; a card with no
 * game stats attached yet goes to the loader, and the subclass draws its rows once they come.
 */
open class BaseStatsViewHolder(itemView: View, protected val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {
    protected val cardStatTitle: FontTextView = itemView.findViewById(R.id.card_stats_title)

    override fun bind(card: ShadowCard) {
        updateStyling(card.getStyle())

        // If the loader is null and there is no data, the card is left as it was.
        if (Card.getGameStatsItem(card) == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
        }
    }
}
