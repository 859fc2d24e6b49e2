/*
 * Turns a roster item into a PersonDetail: picture, name, a number-and-position subtitle, and
 * height, weight and college lines.
 */
package com.belravel.nba.mobile.home.recycler.rosterviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.statsviewholders.BasePersonStatsViewHolder

/**
 * Base of the roster player cards: the player's picture, name, number and position, and his body
 * and college lines.
 */
open class BaseRosterPlayerViewHolder(itemView: View) : BasePersonStatsViewHolder(itemView, null) {

    override fun detailOf(card: ShadowCard): PersonDetail? {
        val player = Card.getRosterItem(card) ?: return null
        // Lines with an empty value are dropped, so a player with no college shows only height and
        // weight.
        val lines = listOf(
            Pair(context.getString(com.belravel.nba.rockets.R.string.cards_height), player.height),
            Pair(context.getString(com.belravel.nba.rockets.R.string.cards_weight), player.weight),
            Pair(context.getString(com.belravel.nba.rockets.R.string.cards_college), player.college)
        ).filter { it.second.isNotEmpty() }
        // With number 23 and position G, the subtitle is #23 • G. An empty part drops out along
        // with its separator, and if both are empty the subtitle is empty.
        return PersonDetail(
            player.id,
            player.name,
            listOf(if (player.number.isEmpty()) "" else "#${player.number}", player.position).filter { it.isNotEmpty() }.joinToString(" • "),
            player.imageUrl,
            lines,
            player.cardData.clickthroughURL
        )
    }
}
