package com.belravel.nba.mobile.home.recycler.eventcalendarviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.common.android.activity.YinzActivity
import com.belravel.nba.mobile.calendar.events.EventDetailActivity
import com.belravel.nba.mobile.calendar.events.VenueEvent
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * The venue's event calendar (D33): the card's events by day, a header for each day (its
 * formatted date) and a row for each event with its title and type. A row's tap follows the
 * event's link, else opens the event's page, as the event cards do. A card whose events have not
 * come yet goes to the loader.
 */
class CardEventCalendarD33ViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?,
    private val cacheProvider: ViewHolderCacheProvider?
) : BaseViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.card_event_calendar_title)
    private val days: ViewGroup = itemView.findViewById(R.id.card_event_calendar_container)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val events = (card.data as? List<*>)?.filterIsInstance<VenueEvent>().orEmpty()
        if (events.isEmpty()) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        card.additionalCardData?.get("title")?.let { title.text = it }
        days.removeAllViews()
        // events keep the feed's order; a day's header comes before its first event
        for ((day, dayEvents) in events.groupBy { it.date_formatted }) {
            val header = inflater.inflate(R.layout.card_event_calendar_day, days, false) as TextView
            header.text = day
            header.setTextColor(card.style.getCardSecondaryTextColor(context))
            days.addView(header)
            for (event in dayEvents) {
                val row = inflater.inflate(R.layout.card_event_calendar_row, days, false)
                row.findViewById<TextView>(R.id.card_event_calendar_event_title).apply {
                    text = event.title
                    setTextColor(card.style.getCardPrimaryTextColor(context))
                }
                row.findViewById<TextView>(R.id.card_event_calendar_event_type).apply {
                    text = event.itemTypeString
                    setTextColor(card.style.getCardSecondaryTextColor(context))
                }
                row.setOnClickListener { openEvent(event) }
                days.addView(row)
            }
        }
    }

    private fun openEvent(event: VenueEvent) {
        if (event.cardData.clickthroughURL.isNotBlank()) {
            YCUrlResolver.get()?.resolveUrl(event.cardData.clickthroughURL, context)
        } else {
            val intent = EventDetailActivity.createIntent(context)
            intent.putExtra(YinzActivity.EXTRA_ID, event.id)
            intent.putExtra(YinzActivity.EXTRA_TITLE, event.title)
            context.startActivity(intent)
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }
}
