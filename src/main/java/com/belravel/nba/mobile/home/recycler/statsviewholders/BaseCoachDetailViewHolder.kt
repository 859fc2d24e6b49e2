package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard

/**
 * Base of the coach detail cards: the coach's picture, name and title, and his detail lines.
 */
open class BaseCoachDetailViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BasePersonStatsViewHolder(itemView, loader) {

    override fun detailOf(card: ShadowCard): PersonDetail? {
        val coach = Card.getCoachItem(card) ?: return null
        return PersonDetail(coach.id, coach.name, coach.title, coach.imageUrl, coach.details, coach.cardData.clickthroughURL)
    }
}
