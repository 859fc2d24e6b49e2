/*
 * Binds a loyalty program summary card showing a reward image, the member's tier name and badge,
 * and left and right info slots filled from tier metadata. The style is applied first; if the card
 * has no program yet, the loader is asked for it and bind returns. Otherwise the first tier
 * membership id picks the matching tier, whose metadata entries place label and value text into
 * the slots.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.loyalty.model.program.LoyaltyHubProgram
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R
import java.util.Locale

class CardLoyaltyH14ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) :
    BaseViewHolder(itemView) {

    private val leftLabel: TextView =
        itemView.findViewById(R.id.card_loyalty_left_label)
    private val leftValue: TextView =
        itemView.findViewById(R.id.card_loyalty_left_value)
    private val leftInfoLayout: LinearLayout =
        itemView.findViewById(R.id.card_loyalty_linearLayout1)
    private val rightInfoLayout: LinearLayout =
        itemView.findViewById(R.id.card_loyalty_linearLayout3)
    private val tierLayout: LinearLayout =
        itemView.findViewById(R.id.card_loyalty_linearLayout2)
    private val tierBadge: ImageView =
        itemView.findViewById(R.id.card_loyalty_tier_logo)
    private val tierName: TextView =
        itemView.findViewById(R.id.card_loyalty_tier_name)
    private val rewardBadge: ImageView =
        itemView.findViewById(R.id.card_loyalty_reward_image)
    private val rightValue: TextView =
        itemView.findViewById(R.id.card_loyalty_right_value)

    override fun bind(card: ShadowCard) {
        val style = card.style
        updateStyling(style)

        // The loader receives bindingAdapterPosition so the loaded program can be tied back to
        // this row. A null loader means nothing is requested.
        if (card.getLoyaltyHubProgramItem() == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        } else {
            card.getLoyaltyHubProgramItem()?.let{
                bindLoyaltyCardData(it, card)
            }
        }
    }
    fun bindLoyaltyCardData(loyaltyData: LoyaltyHubProgram?, card: ShadowCard) {
        if (loyaltyData != null) {

            //Override the analytics reporter for this card with the type minor generated
            val analyticsTypeMinor = cardView.getRedesignAnalyticsReporter()
                .buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, "")
            // The type minor comes from the card's content type, analytics id and carousel
            // position, with an empty final argument.
            overrideAnalyticsTypeMinor(analyticsTypeMinor)

            // A blank reward URL hides the badge instead of loading, so a recycled row does not
            // keep an old reward image.
            if (!loyaltyData.rewardImageURL.isBlank()) {
                rewardBadge.show()
                Picasso.get().load(loyaltyData.rewardImageURL).into(rewardBadge)
            } else {
                rewardBadge.hide()
            }

            // Only the first entry of tierMemberships is used. It is compared against every tier,
            // and a tier with no match leaves the tier name text unchanged.
            if (loyaltyData.tierMemberships.isNotEmpty()) {
                tierName.show()
                for (tier in loyaltyData.tiers) {
                    // Ids are compared ignoring case, so "Gold" matches "gold". If several tiers
                    // match, the last one's values remain.
                    if (tier.id.equals(loyaltyData.tierMemberships[0], true)) {
                        tierName.text = tier.displayLabel
                        if (tier.badgeImageURL.isNotBlank()) {
                            tierBadge.show()
                            Picasso.get().load(tier.badgeImageURL).into(tierBadge)
                        } else {
                            tierBadge.hide()
                        }
                        // Entries are handled in list order, and a null order is skipped. Because
                        // order is lowercased with Locale.ROOT, "LEFT" also counts as left.
                        for (data in tier.metaData) {
                            if (data.order != null) {
                                when (data.order?.lowercase(Locale.ROOT)) {
                                    "left" -> {
                                        leftInfoLayout.show()
                                        // The left slot shows both a label and a value. Each is
                                        // hidden when it is null or empty.
                                        if (data.label?.isNotEmpty() == true) {
                                            leftLabel.show()
                                            leftLabel.text = data.label
                                        } else {
                                            leftLabel.hide()
                                        }
                                        if (data.value?.isNotEmpty() == true) {
                                            leftValue.show()
                                            leftValue.text = data.value
                                        } else {
                                            leftValue.hide()
                                        }
                                    }
                                    "right" -> {
                                        // The right slot shows only a value, and any label in the
                                        // entry is ignored.
                                        rightInfoLayout.show()
                                        if (data.value?.isNotEmpty() == true) {
                                            rightValue.show()
                                            rightValue.text = data.value
                                        } else {
                                            rightValue.hide()
                                        }
                                    }
                                    else -> {
                                        // Any other order hides both slots, including slots shown
                                        // by earlier entries. For entries [left, other], the left
                                        // slot is shown first and then hidden.
                                        leftInfoLayout.hide()
                                        rightInfoLayout.hide()
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // With no memberships, the tier name and badge are hidden.
                tierName.hide()
                tierBadge.hide()
            }
        }
    }

    /**
     * The primary text color is applied to the tier name and to the label and value texts in both
     * slots.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        leftLabel.setTextColor(color)
        tierName.setTextColor(color)
        rightValue.setTextColor(color)
        leftValue.setTextColor(color)
    }

}
