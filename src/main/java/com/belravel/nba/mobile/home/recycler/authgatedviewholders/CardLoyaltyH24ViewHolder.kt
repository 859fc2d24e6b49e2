/*
 * Binds a card that shows the member's lifetime loyalty points. bind applies styling first. If the
 * card has no LoyaltyHubProgram yet, it asks the optional loader for data. Otherwise it passes the
 * program to bindLoyaltyCardData, which sets the points number, may replace the label text from
 * the card's extra data, and overrides the analytics minor type.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

import com.belravel.loyalty.model.program.LoyaltyHubProgram
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

class CardLoyaltyH24ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView){
    private val pointsLabelView: TextView = itemView.findViewById(R.id.card_loyalty_lifetime_points_label)

    private val pointsValueView: TextView =
        itemView.findViewById(R.id.card_loyalty_lifetime_points)


    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        if (Card.getLoyaltyHubProgramItem(card) == null) {
            // With a null loader nothing is requested, and the views keep what they already show.
            // The card is passed together with its current adapter position.
            loader?.loadDataFor(card, bindingAdapterPosition)
        } else {
            Card.getLoyaltyHubProgramItem(card)?.let { loyaltyCardItem ->
                bindLoyaltyCardData(loyaltyCardItem, card)
            }

        }
    }

    fun bindLoyaltyCardData(loyaltyData: LoyaltyHubProgram?, card: ShadowCard) {
        loyaltyData?.let { data ->
            val autoAppendText = (card.additionalCardData !=null && !card.additionalCardData.isEmpty() && card.additionalCardData.containsKey("lifetimePointsLabel"))
            overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, ""))
            pointsValueView.text = data.lifetimePoints.toString()
            if (autoAppendText)
                pointsLabelView.text = card.additionalCardData!!["lifetimePointsLabel"]
        }
    }

    /**
     * The primary color goes to the points number and the secondary color to its label.
     */
    override fun updateCardPrimaryTextColor(@ColorInt color: Int) {
        pointsValueView.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(@ColorInt color: Int) {
        pointsLabelView.setTextColor(color)
    }

}
