package com.belravel.nba.mobile.home.recycler.digitalcollectiblesviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso

/**
 * A digital collectible ticket: its picture and title; a tap opens its options sheet. A
 * card whose collectibles have not come yet goes to the loader; one that came back empty asks the
 * list to drop it.
 */
class DigitalCollectiblesH49ViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?,
    private val provider: MiscDataProvider?,
    private val viewHolderCache: ViewHolderCacheProvider?,
    private val popup: RedesignCardsListPopup?,
    private val actionProvider: CardsActionProvider?
) : BaseViewHolder(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.card_collectible_image)
    private val title: TextView = itemView.findViewById(R.id.card_collectible_title)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val items = card.data as? List<*>
        if (items == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        val ticket = items.firstOrNull() as? CollectibleTicketItem
        if (ticket == null) {
            actionProvider?.removeCardAtPosition(bindingAdapterPosition)
            return
        }
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, ticket.id))
        title.text = ticket.title
        if (ticket.imageUrl.isNotBlank()) Picasso.get().load(ticket.imageUrl.trim()).into(image) else { Picasso.get().cancelRequest(image); image.setImageDrawable(null) }
        setCardOnClickAction(View.OnClickListener { actionProvider?.showCardOptions(ticket.ticket, card.style) })
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }
}
