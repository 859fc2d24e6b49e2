/*
 * Binds a card that shows one promotion reward. The reward's name goes into the label and its
 * image is loaded into the thumbnail with Picasso. Tapping the thumbnail opens
 * PromotionsRewardActivity for that reward's promotion id, id and name. The card's style is
 * applied on every bind.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt

import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.rewards.PromotionsRewardActivity
import com.belravel.nba.rockets.R

class CardLoyaltyH18ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val rewardIconView: ImageView = itemView.findViewById(R.id.card_promotion_thumbnail)
    private val rewardTitleView: TextView = itemView.findViewById(R.id.card_promotion_label)

    override fun bind(card: ShadowCard) {

        // When the card has no reward item, this block is skipped. The text, image and click
        // listener are then not touched here, and only the styling below runs.
        Card.getPromotionRewardItem(card)?.let { promotionRewardItem ->
           rewardTitleView.text = promotionRewardItem.name
           Picasso.get().load(promotionRewardItem.imageUrl).into(rewardIconView)

           rewardIconView.setOnClickListener {
               context.startActivity(
                   PromotionsRewardActivity.buildIntent(
                       context,
                       promotionRewardItem.promotionUuid,
                       promotionRewardItem.id,
                       promotionRewardItem.name
                   )
               )
           }
       }

        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(@ColorInt color: Int) {
        rewardTitleView.setTextColor(color)
    }
}
