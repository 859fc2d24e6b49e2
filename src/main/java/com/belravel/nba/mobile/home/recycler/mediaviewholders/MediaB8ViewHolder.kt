/*
 * Binds a media card with rounded image corners. It shows a stacked type icon over the media,
 * tinted with the card's primary tint, and fits the description length to the card type.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

class MediaB8ViewHolder(itemView: View, miscDataProvider: MiscDataProvider?) : BaseMediaViewHolder(itemView, miscDataProvider) {

    override fun bind(card: ShadowCard) {
        super.bind(card)

        val mediaItem = Card.getMediaItem(card)
        if (mediaItem != null) {

            // Runs only when there is a media item; otherwise the icon keeps its earlier image and
            // visibility.
            mediaOverlayIcon?.let { icon ->

                when (mediaItem.type) {
                    MediaItem.Type.VIDEO -> {
                        icon.setImageResource(R.drawable.icon_video_stack)
                    }
                    MediaItem.Type.NEWS -> {
                        icon.setImageResource(R.drawable.icon_news_stack)
                    }
                    MediaItem.Type.PHOTOS -> {
                        icon.setImageResource(R.drawable.icon_photo_stack)
                    }
                    MediaItem.Type.AUDIO -> {
                        icon.setImageResource(R.drawable.icon_audio_stack)
                    }
                    else -> {
                        icon.setImageResource(R.drawable.icon_news_stack)
                    }
                }

                icon.show()
                // Recoloured on each bind, so a recycled holder takes the new card's tint.
                icon.setColorFilter(card.style.getCardPrimaryTintColor(context))
            }

            // Single cards get three description lines; every other card type gets two.
            mediaDescription?.setLines(if (card.cardType != CardType.Single) 2 else 3)

        }
    }

    override val enableImageBorderRadius: Boolean get() {
        return true
    }
}
