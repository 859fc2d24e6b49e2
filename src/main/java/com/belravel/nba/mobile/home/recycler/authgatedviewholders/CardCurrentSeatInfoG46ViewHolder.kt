/*
 * Binds the current-seat card from the first element of its data list when that element is a
 * SeatInfoItem. Otherwise it passes the card and the holder's adapter position to the loader and
 * returns, leaving earlier text in place. Section, row and seats are formatted through string
 * resources. The seat list is joined with commas, so ["4", "5"] becomes "4, 5". The entrance line
 * is hidden when empty. Event and seat details take the primary text colour, and the date and
 * entrance take the secondary one.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

/**
 * The member's seats for the current event: the event and its date, then section, row, seats and
 * entrance. A card whose seats have not come yet goes to the loader.
 */
class CardCurrentSeatInfoG46ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val event: TextView = itemView.findViewById(R.id.card_seat_info_event)
    private val date: TextView = itemView.findViewById(R.id.card_seat_info_date)
    private val section: TextView = itemView.findViewById(R.id.card_seat_info_section)
    private val row: TextView = itemView.findViewById(R.id.card_seat_info_row)
    private val seats: TextView = itemView.findViewById(R.id.card_seat_info_seats)
    private val entrance: TextView = itemView.findViewById(R.id.card_seat_info_entrance)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val info = (card.data as? List<*>)?.firstOrNull() as? SeatInfoItem
        if (info == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        event.text = info.eventName
        date.text = info.eventDate
        section.text = context.getString(R.string.cards_section, info.section)
        row.text = context.getString(R.string.cards_row, info.row)
        // An empty seat list is formatted into the resource as an empty string.
        seats.text = context.getString(R.string.cards_seats, info.seats.joinToString(", "))
        entrance.text = info.entrance
        entrance.visibility = if (info.entrance.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        event.setTextColor(color)
        section.setTextColor(color)
        row.setTextColor(color)
        seats.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        date.setTextColor(color)
        entrance.setTextColor(color)
    }
}
