/*
 * Binds one loyalty reward transaction to a home-feed card row. bind pulls the transaction out of
 * the ShadowCard, fills the points, title and date views, and then applies the card style. Before
 * any text is set, the row's analytics type is overridden using the card's content type, analytics
 * id and carousel position. The colour overrides split the views into two groups: primary colour
 * for the three data fields and tertiary colour for the separator alone.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.widget.TextView

import com.belravel.loyalty.model.history.LoyaltyTransaction
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

class CardLoyaltyRewardTransactionH26RViewHolder(
    itemView: View
) : BaseViewHolder(itemView) {

    private val dateValue: TextView = itemView.findViewById<TextView>(R.id.card_reward_transaction_date)
    private val titleValue: TextView = itemView.findViewById<TextView>(R.id.card_reward_transaction_title)
    private val viewSeparator: TextView =
        itemView.findViewById<TextView>(R.id.card_reward_transaction_separator)
    private val pointsValue: TextView = itemView.findViewById<TextView>(R.id.card_reward_transaction_points)

    override fun bind(card: ShadowCard) {
        // Styling below runs whether or not the card carries a transaction.
        Card.getLoyaltyRewardTransactionItem(card)?.also { bindLoyaltyRewardTransactionData(it, card) }

        updateStyling(card.style)
    }

    /**
     * A null transaction changes nothing, so the views keep whatever text they held before.
     */
    fun bindLoyaltyRewardTransactionData(history: LoyaltyTransaction?, card: ShadowCard) {
        history?.also {
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                faceType = card.contentType,
                faceId = card.analyticsId,
                cardRank = card.carouselPosition,
                ""
            ).also { overrideAnalyticsTypeMinor(it) }

            // Point purchases show the points spent, everything else shows the price
            if (it.paymentMethod == it.POINT_PAYMENT_METHOD) pointsValue.text =
                it.points.toString()
            else pointsValue.text = it.price.toString()
            titleValue.text = it.title
            dateValue.text = it.getHistoryFormattedDate()
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        pointsValue.setTextColor(color)
        titleValue.setTextColor(color)
        dateValue.setTextColor(color)
    }

    override fun updateCardTertiaryTextColor(color: Int) {
        viewSeparator.setTextColor(color)
    }
}
