/*
 * Renders a picks activity entry on a home-feed card. bind takes the promotion entry from the
 * ShadowCard, sets its name as the title, loads its image into the icon with Picasso and shows its
 * entry date, then applies the card style. Primary colour goes to the title and secondary colour
 * to the date.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.widget.ImageView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

import java.text.SimpleDateFormat

class CardPicksActivityG57ViewHolder(
    itemView: View
) : BaseViewHolder(itemView) {

    private val activityIconView = itemView.findViewById<ImageView>(R.id.card_activity_icon)
    private val activityTitleView = itemView.findViewById<FontTextView>(R.id.card_activity_title)
    private val activityDateView = itemView.findViewById<FontTextView>(R.id.card_activity_date)

    override fun bind(card: ShadowCard) {
        Card.getPromotionEntryItem(card)?.also { entryItem ->
            activityTitleView.text = entryItem.name
            // The image load is asynchronous, so the icon is filled only when Picasso finishes.
            Picasso.get().load(entryItem.imageUrl).into(activityIconView)
            // If the date does not parse, the error is logged and the date view is cleared.
            try {
                val date = DateFormatter.parseIso8601(entryItem.entryDate)
                // The ISO 8601 entry date is reformatted as two-digit month, day and year
                // separated by slashes, using the device's default locale.
                val format = SimpleDateFormat("MM/dd/yy")
                activityDateView.text = format.format(date).toString()
            } catch (e: Exception) {
                DLog.e("Date parsing failed for PicksActivity card", e)
                activityDateView.text = ""
            }
        }

        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        activityTitleView.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        activityDateView.setTextColor(color)
    }
}
