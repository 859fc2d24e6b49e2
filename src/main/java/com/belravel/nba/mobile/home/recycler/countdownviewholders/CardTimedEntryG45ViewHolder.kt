/*
 * Shows a Countdown item's title and, at bind time, either the open text or the hours and minutes
 * until its date. The card can be tapped only once the date has passed and the item has a link.
 */
package com.belravel.nba.mobile.home.recycler.countdownviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import java.util.concurrent.TimeUnit

/**
 * A timed entry: the Countdown item's title and how long until its entry opens; once the date has
 * passed the entry shows as open and a tap follows its link.
 */
class CardTimedEntryG45ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.card_timed_entry_title)
    private val time: TextView = itemView.findViewById(R.id.card_timed_entry_time)

    override fun bind(card: ShadowCard) {
        // Styling runs before the item check, so it is applied even when the card has no
        // CountdownItem and bind returns early.
        updateStyling(card.style)
        val item = (card.data as? List<*>)?.firstOrNull() as? CountdownItem ?: return
        title.text = item.title
        // A null date counts as 0, so left is negative and the entry shows as open.
        val left = (item.date?.time ?: 0L) - System.currentTimeMillis()
        time.text = if (left <= 0) {
            context.getString(R.string.cards_timed_entry_open)
        } else {
            // Hours are not wrapped at 24: 97,500,000 ms left shows as 27h 5m.
            val hours = TimeUnit.MILLISECONDS.toHours(left)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(left) % 60
            context.getString(R.string.cards_timed_entry_opens_in, "${hours}h ${minutes}m")
        }
        val url = item.getCardData().clickthroughURL
        // A closed entry, or one with no link, gets a null click action.
        setCardOnClickAction(if (left <= 0 && url.isNotEmpty()) View.OnClickListener { YCUrlResolver.get()?.resolveUrl(url, context) } else null)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        time.setTextColor(color)
    }
}
