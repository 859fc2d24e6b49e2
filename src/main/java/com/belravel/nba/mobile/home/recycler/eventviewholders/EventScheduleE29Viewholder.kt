/*
 * Binds a table card that lists several events, one inflated row per event with title, sport and
 * date columns under a fixed header. bind clears the row container and both view lists, rebuilds a
 * row for each event, and records which labels received text and which divider belongs to each
 * row. Those lists are state shared with the style callbacks: updateCardPrimaryTextColor recolors
 * only the recorded labels and updateBackgroundAndBorderColor paints the recorded dividers. For
 * that reason styling has to run after the rows exist.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * Card for showing a series of Events
 */
@SuppressLint("UnknownNullness")
class EventScheduleE29Viewholder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Holds only labels that were given non-blank text or a formatted date; empty cells are left
     * out and keep the color from their layout.
     */
    val primaryTextViewList = ArrayList<TextView>()
    /**
     * One divider view per row, in row order.
     */
    val borderViewList = ArrayList<View>()
    val headerContainer: LinearLayout = itemView.findViewById(R.id.card_header_container)
    val eventHeaderLabel: TextView = itemView.findViewById(R.id.card_event_header_label)
    val sportHeaderLabel: TextView = itemView.findViewById(R.id.card_sport_header_label)
    val dateHeaderLabel: TextView = itemView.findViewById(R.id.card_date_header_label)
    val rowContainer: LinearLayout = itemView.findViewById(R.id.card_medalist_row_container)

    override fun bind(card: ShadowCard) {
        // When getEventItems returns null none of this runs: rows from an earlier bind stay in
        // place, and styling is still applied to them below.
        Card.getEventItems(card)?.let { events ->
            rowContainer.removeAllViews()
            // Cleared together with the container so that neither list holds views from rows that
            // were just removed.
            primaryTextViewList.clear()
            borderViewList.clear()
            // An empty list leaves the table with no rows and hides the header.
            if (events.isNotEmpty()) {
                headerContainer.show()
                events.forEach { event ->
                    val rowView = LayoutInflater.from(context)
                        .inflate(R.layout.event_table_row, rowContainer, false)

                    // Each label is looked up inside the freshly inflated row, not the card.
                    val eventLabel = rowView.findViewById<TextView>(R.id.card_event_label)
                    val sportLabel = rowView.findViewById<TextView>(R.id.card_sport_label)
                    val dateLabel = rowView.findViewById<TextView>(R.id.card_date_label)

                    // A null or blank title gives an empty cell that is not added to the recolored
                    // list; sport follows the same rule.
                    if (!event.title.isNullOrBlank()) {
                        eventLabel.text = event.title
                        primaryTextViewList.add(eventLabel)
                    } else {
                        eventLabel.text = ""
                    }
                    if (!event.sport.isNullOrBlank()) {
                        sportLabel.text = event.sport
                        primaryTextViewList.add(sportLabel)
                    } else {
                        sportLabel.text = ""
                    }


                    // Format event date
                    event.date?.let {
                        try {
                            // Gives the full month name, a two-digit day and a four-digit year in
                            // the default locale. If formatting throws, the error is logged and
                            // the cell is left empty and uncolored.
                            val formatter = SimpleDateFormat("MMMM dd, yyyy")
                            dateLabel.text = formatter.format(it)
                            primaryTextViewList.add(dateLabel)
                        } catch (e: Exception) {
                            DLog.e("Date parsing failed for CountDownClock card", e)
                            dateLabel.text = ""
                        }
                    } ?: run { dateLabel.text = "" }


                    rowContainer.addView(rowView)
                    // The divider is looked up in the row just added, so each row contributes one
                    // entry.
                    borderViewList.add(rowView.findViewById(R.id.card_event_row_divider))
                }
            } else {
                headerContainer.hide()
            }
        }
        // Called after the lists are filled, because the color callbacks iterate over them.
        updateStyling(card.style)

    }

    override fun updateCardPrimaryTextColor(color: Int) {
        primaryTextViewList.forEach {
            it.setTextColor(color)
        }
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        eventHeaderLabel.setTextColor(color)
        sportHeaderLabel.setTextColor(color)
        dateHeaderLabel.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        // Base handling runs first, then the header strip takes the tint as its background.
        super.updateCardPrimaryTintColor(color)
        headerContainer.setBackgroundColor(color)
    }

    override fun updateBackgroundAndBorderColor(
        cardBGColor: Int,
        cardBorderColor: Int,
        topLeftBorderRadius: Int,
        topRightBorderRadius: Int,
        bottomRightBorderRadius: Int,
        bottomLeftBorderRadius: Int
    ) {
        super.updateBackgroundAndBorderColor(
            cardBGColor,
            cardBorderColor,
            topLeftBorderRadius,
            topRightBorderRadius,
            bottomRightBorderRadius,
            bottomLeftBorderRadius
        )

        // Dividers take the card border color, so the separators between rows match the card
        // outline.
        borderViewList.forEach {
            it.setBackgroundColor(cardBorderColor)
        }
    }
}
