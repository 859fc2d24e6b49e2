/*
 * Binds a loyalty card with two point totals from the LoyaltyHubProgram that
 * Card.getLoyaltyHubProgramItem returns for the card. When that returns null, the card and the
 * holder's adapter position go to the loader instead and no values are set. Each value is its
 * number converted with toString. Each label can be replaced per card through additionalCardData.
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

/**
 * Shows both the redeemable points (as H23 does) and the lifetime points (as H24 does).
 */
class CardLoyaltyH27ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val redeemableLabel: TextView = itemView.findViewById(R.id.card_h27_redeemable_points_label)
    private val redeemableValue: TextView = itemView.findViewById(R.id.card_h27_redeemable_points)
    private val lifetimeLabel: TextView = itemView.findViewById(R.id.card_h27_lifetime_points_label)
    private val lifetimeValue: TextView = itemView.findViewById(R.id.card_h27_lifetime_points)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        // Null means no program data is present yet. The loader is asked for it, and the views
        // keep their previous text until a later bind.
        val loyaltyCardItem = Card.getLoyaltyHubProgramItem(card)
        if (loyaltyCardItem == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
        } else {
            bindLoyaltyCardData(loyaltyCardItem, card)
        }
    }

    /**
     * The labels keep their layout text unless additionalCardData has a "redeemablePointsLabel" or
     * "lifetimePointsLabel" key.
     */
    fun bindLoyaltyCardData(loyaltyData: LoyaltyHubProgram, card: ShadowCard) {
        // This card passes an empty item id to the analytics builder, where the other cards pass
        // their item's id.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, ""))
        redeemableValue.text = loyaltyData.redeemablePoints.toString()
        lifetimeValue.text = loyaltyData.lifetimePoints.toString()
        // When a key is absent, the label keeps whatever text it last had, which on a recycled
        // holder can be an earlier card's custom label.
        card.additionalCardData?.get("redeemablePointsLabel")?.let { redeemableLabel.text = it }
        card.additionalCardData?.get("lifetimePointsLabel")?.let { lifetimeLabel.text = it }
    }

    /**
     * Only the two values take the primary colour; the labels are coloured in
     * updateCardSecondaryTextColor.
     */
    override fun updateCardPrimaryTextColor(@ColorInt color: Int) {
        redeemableValue.setTextColor(color)
        lifetimeValue.setTextColor(color)
    }

    /**
     * The labels use the secondary colour; the points values use the primary one.
     */
    override fun updateCardSecondaryTextColor(@ColorInt color: Int) {
        redeemableLabel.setTextColor(color)
        lifetimeLabel.setTextColor(color)
    }
}
