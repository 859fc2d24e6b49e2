/*
 * Extends the base event card with a state badge and a date line that includes times, and turns on
 * rounded image corners. bind runs the base bind first and then overwrites the date text, so this
 * holder's date line replaces the base one.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.view.View
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.calendar.events.VenueEvent
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R
import java.text.ParseException

class CardEventH4ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseEventViewHolder(itemView, provider) {

    private val eventState: TextView = itemView.findViewById(R.id.card_event_state)

    override fun bind(card: ShadowCard) {
        super.bind(card)

        // The event is fetched again because the base bind does not return it; cards without one
        // return here.
        val cardObj = Card.getEventItem(card) ?: return

        // Only live and expired events show the badge, each with its own tint and label; future
        // and unknown events hide it.
        when (cardObj.state) {
            VenueEvent.State.FUTURE -> {
                eventState.hide()
            }
            VenueEvent.State.LIVE -> {
                eventState.show()
                // mutate() gives this view its own drawable state, so the tint does not change
                // other views that share the same background.
                DrawableCompat.setTint(eventState.background.mutate(), context.getColor(R.color.card_h4_live_background))
                eventState.text = context.getString(R.string.card_h4_live)
            }
            VenueEvent.State.EXPIRED -> {
                eventState.show()
                DrawableCompat.setTint(eventState.background.mutate(), context.getColor(R.color.card_h4_expired_background))
                eventState.text = context.getString(R.string.card_h4_expired)
            }
            VenueEvent.State.UNKNOWN -> {
                eventState.hide()
            }
        }

        try {
            val d = DateFormatter.formatDate(cardObj.date, DateFormatter.DATE_FORMATTER_DOW_MONTH_NO_YEAR)
            // Only future events show a time range, using the end date if present and otherwise
            // the end time; every other state shows just the start time.
            val h = if (cardObj.state == VenueEvent.State.FUTURE && cardObj.endDate != null) {
                "${DateFormatter.formatDate(cardObj.date, DateFormatter.TIME_FORMATTER)} - ${DateFormatter.formatDate(cardObj.endDate, DateFormatter.TIME_FORMATTER)}"
            } else if (cardObj.state == VenueEvent.State.FUTURE && cardObj.endTime != null) {
                "${DateFormatter.formatDate(cardObj.date, DateFormatter.TIME_FORMATTER)} - ${DateFormatter.formatDate(cardObj.endTime, DateFormatter.TIME_FORMATTER)}"
            } else {
                DateFormatter.formatDate(cardObj.date, DateFormatter.TIME_FORMATTER)
            }
            eventDateView?.text = "$d | $h"
        } catch (e: ParseException) {
            // Fall back to the formatted date from the feed
            DLog.e("Invalid date format in Media Card. Using default format", e)
            // A parse failure in the date or in either time replaces the whole line with the
            // feed's preformatted date.
            eventDateView?.text = cardObj.date_formatted
        }


        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        super.updateCardPrimaryTextColor(color)
        eventTitle?.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        super.updateCardSecondaryTextColor(color)
        eventDateView?.setTextColor(color)
    }

    /**
     * Makes the base bind round the image corners with the card style's radii.
     */
    override val enableImageBorderRadius = true
}
