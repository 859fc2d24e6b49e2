package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.ShadowCard

/**
 * One injury: the player's picture and name, his team and position, and the injury, status and
 * date as lines.
 */
class CardInjuryReportG51ViewHolder(itemView: View) : BasePersonStatsViewHolder(itemView, null) {

    override fun detailOf(card: ShadowCard): PersonDetail? {
        val injury = (card.data as? List<*>)?.firstOrNull() as? InjuryItem ?: return null
        return PersonDetail(
            injury.id,
            injury.playerName,
            listOf(injury.team, injury.position).filter { it.isNotEmpty() }.joinToString(" • "),
            injury.imageUrl,
            listOf(Pair(injury.injury, injury.status), Pair("", injury.date)).filter { it.first.isNotEmpty() || it.second.isNotEmpty() },
            injury.getCardData().clickthroughURL
        )
    }
}
