package com.belravel.nba.mobile.home.recycler.promotionsviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.promotions.model.promotion.Promotion
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso

/**
 * A promotion offer, as the offers server answers it or as it was saved for later: picture and
 * title; a tap opens its action sheet, where it is saved for later or removed. A card whose offer
 * has not come yet goes to the loader.
 */
class CardPromotionsOfferG52ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?, private val provider: MiscDataProvider?) : BaseViewHolder(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.card_offer_image)
    private val title: TextView = itemView.findViewById(R.id.card_offer_title)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val offer = (card.data as? List<*>)?.firstOrNull() as? Promotion
        if (offer == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, offer.id))
        title.text = offer.title
        if (offer.imageUrl.isNotBlank()) Picasso.get().load(offer.imageUrl.trim()).into(image) else { Picasso.get().cancelRequest(image); image.setImageDrawable(null) }
        setCardOnClickAction(View.OnClickListener { provider?.showCardMediaActionSheet(offer, card.style) })
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }
}
