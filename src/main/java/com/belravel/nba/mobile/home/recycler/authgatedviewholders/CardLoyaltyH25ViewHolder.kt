/*
 * Binds a card that shows the member's loyalty tier: its name, its badge, and up to a left and a
 * right label/value pair taken from the tier's metadata. bind applies styling, then either asks
 * the optional loader for data or hands the present LoyaltyHubProgram to bindLoyaltyCardData. That
 * method picks the tier matching the first membership and shows or hides each block and view
 * according to which fields are present.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.loyalty.model.program.LoyaltyHubProgram
import com.belravel.loyalty.model.tiers.TierMetaData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

import java.util.Locale

class CardLoyaltyH25ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?): BaseViewHolder(itemView) {

    private val leftLabel: TextView = itemView.findViewById(R.id.card_h25_left_label)
    private val leftValue: TextView = itemView.findViewById(R.id.card_h25_left_value)

    private val logo: ImageView = itemView.findViewById(R.id.card_h25_tier_logo)
    private val tierName: TextView = itemView.findViewById(R.id.card_h25_tier_name)

    private val rightLabel: TextView = itemView.findViewById(R.id.card_h25_right_label)
    private val rightValue: TextView = itemView.findViewById(R.id.card_h25_right_value)

    /**
     * These containers hold the left metadata entry, the right one, and the tier name and logo.
     * Each whole block is shown or hidden as a unit.
     */
    private val leftInfoLayout: LinearLayout = itemView.findViewById(R.id.card_h25_linearLayout1)
    private val rightInfoLayout: LinearLayout = itemView.findViewById(R.id.card_h25_linearLayout3)
    private val tierLayout: LinearLayout = itemView.findViewById(R.id.card_h25_linearLayout2)



    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        if (Card.getLoyaltyHubProgramItem(card) == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
        } else {
            Card.getLoyaltyHubProgramItem(card)?.let { loyaltyCardItem ->
                bindLoyaltyCardData(loyaltyCardItem, card)
            }
        }



    }

    fun bindLoyaltyCardData(loyaltyData: LoyaltyHubProgram?, card: ShadowCard) {
        loyaltyData?.let { data ->

            overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, ""))

            // A null or empty membership list hides the tier block and both info blocks. Otherwise
            // the tier block and name are shown before any tier is matched, so if no tier id
            // matches, the name keeps its previous text.
            if (!loyaltyData.tierMemberships.isNullOrEmpty()) {
                tierLayout.show()
                tierName.show()

                for (tier in loyaltyData.tiers!!) {
                    // Only the first membership is used, and it is compared with tier ids ignoring
                    // case, so "abc" matches "ABC". If several tiers share that id, each one is
                    // applied in turn and the last one wins.
                    if (tier.id.equals(loyaltyData.tierMemberships[0], true)) {
                        tierName.text = tier.displayLabel
                        // A null or blank badge URL hides the logo instead of loading it.
                        if (tier.badgeImageURL?.isNotBlank() == true) {
                            logo.show()
                            Picasso.get().load(tier.badgeImageURL).into(logo)
                        }
                        else {
                            logo.hide()
                        }
                        for (data: TierMetaData in tier.metaData!!) {
                            // entries without an order are skipped
                            if (data.order == null) continue
                            // Order is matched ignoring case, so "Left" and "LEFT" both fill the
                            // left block. Entries are applied in sequence, so an entry with any
                            // other order hides both blocks even if an earlier entry showed them.
                            // For example, [left, center] ends with the left block hidden, while
                            // [center, left] ends with it shown.
                            when (data.order?.lowercase(Locale.ROOT)) {
                                "left" -> {
                                    leftInfoLayout.show()
                                    // The label and value are shown or hidden independently. A
                                    // null or empty string hides only that view, and the block
                                    // itself stays visible.
                                    if (!data.label.isNullOrEmpty()) {
                                        leftLabel.show()
                                        leftLabel.text = data.label
                                    } else
                                        leftLabel.hide()
                                    if (!data.value.isNullOrEmpty()) {
                                        leftValue.show()
                                        leftValue.text = data.value
                                    } else
                                        leftValue.hide()
                                }

                                "right" -> {
                                    // The right views follow the same rules as the left block.
                                    rightInfoLayout.show()
                                    if (!data.label.isNullOrEmpty()) {
                                        rightLabel.show()
                                        rightLabel.text = data.label
                                    } else
                                        rightLabel.hide()
                                    if (!data.value.isNullOrEmpty()) {
                                        rightValue.show()
                                        rightValue.text = data.value
                                    } else
                                        rightValue.hide()
                                }
                                else -> {
                                    leftInfoLayout.hide()
                                    rightInfoLayout.hide()
                                }
                            }
                        }
                    }
                }

            } else {
                tierLayout.hide()
                leftInfoLayout.hide()
                rightInfoLayout.hide()
            }

        }
    }

    /**
     * The primary color goes to both labels and the tier name, and the tertiary color goes to the
     * two values. The logo is not tinted.
     */
    override fun updateCardPrimaryTextColor(@ColorInt color: Int) {
        leftLabel.setTextColor(color)
        tierName.setTextColor(color)
        rightLabel.setTextColor(color)
    }

    override fun updateCardTertiaryTextColor(@ColorInt color: Int) {
        leftValue.setTextColor(color)
        rightValue.setTextColor(color)
    }

}
