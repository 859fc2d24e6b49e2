/*
 * Shows one loyalty activity history entry as a card: the points earned, the title and the
 * formatted date. When the card carries an entry, the card's analytics type minor is overridden
 * before the text is set. The style is applied on every bind, even when there is no entry.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.widget.TextView
import com.belravel.loyalty.model.history.AchievementHistory
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

class CardLoyaltyActivityH26ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(
    itemView) {

    private val dateValue: TextView = itemView.findViewById(R.id.card_loyalty_activity_date)
    private val titleValue: TextView = itemView.findViewById(R.id.card_loyalty_activity_title)
    private val viewSeparator: TextView = itemView.findViewById(R.id.card_separator)
    private val pointsValue: TextView = itemView.findViewById(R.id.card_loyalty_activity_points)

    override fun bind(card: ShadowCard) {
        card.getLoyaltyActivityItem()?.let {
            bindLoyaltyActivityData(it, card)
        }

        val style = card.style
        updateStyling(style)
    }

    /**
     * A null history leaves all three text views unchanged.
     */
    fun bindLoyaltyActivityData(history: AchievementHistory?, card: ShadowCard) {
        if (history != null) {

            //Override the analytics reporter for this card with the type minor generated
            val analyticsTypeMinor = cardView.getRedesignAnalyticsReporter()
                .buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, "")
            // The type minor is built from the card's content type, analytics id and carousel
            // position, with an empty final argument.
            overrideAnalyticsTypeMinor(analyticsTypeMinor)


            // Points are converted with toString and no locale formatting, so 1500 shows as
            // "1500".
            pointsValue.text = history.pointsEarned.toString()
            titleValue.text = history.title
            dateValue.text = history.getHistoryFormattedDate()
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        pointsValue.setTextColor(color)
        titleValue.setTextColor(color)
        dateValue.setTextColor(color)
    }

    /**
     * The separator is a TextView, so it takes the tertiary color as a text color.
     */
    override fun updateCardTertiaryTextColor(color: Int) {
        viewSeparator.setTextColor(color)
    }
}
