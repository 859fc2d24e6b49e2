/*
 * Draws the injury report card. bind collects the InjuryItem entries of the card's data and
 * rebuilds one row per injury, showing player and position, injury and status. Whether the rows
 * are hidden is kept in the holder cache keyed by adapter position, so the state survives
 * rebinding; a tap on the card flips it and saves it. A card whose data arrived but holds no
 * injuries is removed through the action provider.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.rockets.R

/**
 * The injury report: one row per injury (player and position, injury, status). The card can be
 * collapsed to its title by a tap on it; the state is kept per position in the holder cache. An
 * empty report asks the list to drop the card.
 */
class CardInjuryReportF40ViewHolder(
    itemView: View,
    private val viewHolderCache: ViewHolderCacheProvider?,
    private val actionProvider: CardsActionProvider?
) : BaseViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.card_injury_report_title)
    private val rows: ViewGroup = itemView.findViewById(R.id.card_injury_report_container)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val injuries = (card.data as? List<*>)?.filterIsInstance<InjuryItem>().orEmpty()
        if (injuries.isEmpty()) {
            // Null data means nothing has loaded yet, so the card stays; non-null data with no
            // InjuryItem, such as an empty list, is removed.
            if (card.data != null) actionProvider?.removeCardAtPosition(bindingAdapterPosition)
            return
        }
        card.additionalCardData?.get("title")?.let { title.text = it }
        rows.removeAllViews()
        for (injury in injuries) {
            val row = inflater.inflate(R.layout.card_injury_report_row, rows, false)
            row.findViewById<TextView>(R.id.card_injury_player).apply {
                // Empty parts are dropped before joining, so a missing position gives just the
                // name and no trailing comma.
                text = listOf(injury.playerName, injury.position).filter { it.isNotEmpty() }.joinToString(", ")
                setTextColor(card.style.getCardPrimaryTextColor(context))
            }
            row.findViewById<TextView>(R.id.card_injury_description).apply {
                text = injury.injury
                setTextColor(card.style.getCardSecondaryTextColor(context))
            }
            row.findViewById<TextView>(R.id.card_injury_status).apply {
                text = injury.status
                setTextColor(card.style.getCardPrimaryTintTextColor(context))
            }
            rows.addView(row)
        }
        // Positions never toggled read as expanded.
        val collapsed = viewHolderCache?.cardCollapseStateCache?.get(bindingAdapterPosition) ?: false
        rows.visibility = if (collapsed) View.GONE else View.VISIBLE
        setCardOnClickAction(View.OnClickListener {
            // The new state is the opposite of what is shown: visible rows mean the tap collapses
            // them.
            val nowCollapsed = rows.visibility == View.VISIBLE
            viewHolderCache?.cardCollapseStateCache?.put(bindingAdapterPosition, nowCollapsed)
            rows.visibility = if (nowCollapsed) View.GONE else View.VISIBLE
        })
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }
}
