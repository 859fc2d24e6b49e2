/*
 * Shows one voucher history entry in a home-feed card. bind extracts the VoucherHistory from the
 * ShadowCard, sets the points earned, the title and the formatted date, and then applies the card
 * style. The row's analytics type is overridden from the card before the text is filled in.
 * Primary colour goes to the three data fields and tertiary colour to the separator only.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.widget.TextView

import com.belravel.loyalty.model.voucher.VoucherHistory
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

class CardLoyaltyVoucherActivityH26PViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?
) : BaseViewHolder(itemView) {

    private val dateValue = itemView.findViewById<TextView>(R.id.card_loyalty_voucher_activity_date)
    private val titleValue =
        itemView.findViewById<TextView>(R.id.card_loyalty_voucher_activity_title)
    private val viewSeparator = itemView.findViewById<TextView>(R.id.card_loyalty_voucher_activity_separator)
    private val pointsValue =
        itemView.findViewById<TextView>(R.id.card_loyalty_voucher_activity_points)

    override fun bind(card: ShadowCard) {
        Card.getLoyaltyVoucherActivityItem(card)?.also { bindLoyaltyVoucherActivityData(it, card) }

        updateStyling(card.style)
    }

    /**
     * Does nothing for a null entry, leaving any earlier text in place.
     */
    fun bindLoyaltyVoucherActivityData(history: VoucherHistory?, card: ShadowCard) {
        history?.also {
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                faceType = card.contentType,
                faceId = card.analyticsId,
                cardRank = card.carouselPosition,
                ""
            ).also { overrideAnalyticsTypeMinor(it) }

            // Unlike the reward transaction row, this row always shows the points earned and never
            // falls back to a price.
            pointsValue.text = it.pointsEarned.toString()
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
