/*
 * Binds an event card that shows a date line and a single action button, on top of the shared
 * event views handled by BaseEventViewHolder. bind formats the item's date with dateformat and
 * connects the button to either the event detail screen or the first button's URL. It then picks
 * the button label and applies the card style through the update overrides, which recolor the
 * title, date, button and share icon.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.calendar.events.EventDetailActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import java.text.ParseException
import java.text.SimpleDateFormat

@SuppressLint("SimpleDateFormat", "SetTextI18n")
open class EventH5ViewHolder(
    itemView: View,
    miscDataProvider: MiscDataProvider?
) : BaseEventViewHolder(itemView, miscDataProvider) {
    protected val eventButton: AppCompatButton? = itemView.findViewById(R.id.card_event_button)
    /**
     * Read once at construction, while the button still holds the layout's text, so that a
     * recycled holder can restore it after an earlier card's title replaced it.
     */
    private val defaultButtonText: CharSequence? = eventButton?.text

    override fun bind(card: ShadowCard) {
        val cardItem = Card.getEventItem(card)
        // Without an event item nothing is bound, not even the base views, so a recycled holder
        // keeps whatever it showed before.
        if (cardItem == null) {
            return
        }
        super.bind(card)

        try {
            eventDateView?.text = DateFormatter.formatDate(
                cardItem.date,
                dateformat
            )
        } catch (e: ParseException) {
            // If we fail to parse as Date fall back to provided date_formatted
            eventDateView?.text = cardItem.date_formatted
        }
        eventButton?.setOnClickListener {
            // If there is no first button, or its URL is null or blank, the click opens the detail
            // screen for the item id. Otherwise the first button's URL goes to the resolver, and
            // nothing happens if YCUrlResolver.get() returns null.
            if (cardItem.buttons.firstOrNull()?.URL.isNullOrBlank()) {
                val intent = EventDetailActivity.createIntent(context)
                intent.putExtra("YinzMenuActivity id param", cardItem.id)
                context.startActivity(intent)
            } else {
                YCUrlResolver.get()
                    ?.resolveUrl(cardItem.buttons.first().URL, context)
            }

        }

        // A blank or missing title restores the button's text from the layout.
        (cardItem.buttons.firstOrNull()?.Title?.ifBlank { null } ?: defaultButtonText).let {
            eventButton?.text = it
        }
        updateStyling(card.style)
    }

    /**
     * Open so that a subclass can show the date in another pattern; bind reads it on every call.
     */
    open val dateformat: SimpleDateFormat
        get() = DateFormatter.DATE_FORMATTER_DOW_MONTH_DAY_TIME

    override fun updateCardPrimaryTextColor(color: Int) {
        eventTitle?.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        eventButton?.setBackgroundColor(color)
        eventButton?.backgroundTintList = ColorStateList.valueOf(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        eventDateView?.setTextColor(color)
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        // The base class styles its own views first; this override adds the button text and the
        // share icon tint.
        super.updateCardPrimaryTintTextColor(color)
        eventButton?.setTextColor(color)
        shareButton?.setColorFilter(color)
    }

}
