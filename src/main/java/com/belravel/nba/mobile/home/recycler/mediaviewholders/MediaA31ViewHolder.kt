/*
 * Binds a media card that adds a small type icon, chosen from the card's media items and tinted
 * with the primary text color, and shows the title in semibold. bind runs the base binding first
 * and then sets the icon.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import android.widget.ImageView

import androidx.compose.ui.text.font.FontWeight

import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.util.FontService
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

open class MediaA31ViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseMediaViewHolder(itemView, provider) {

    val typeIcon = itemView.findViewById<ImageView>(R.id.card_media_stack_item_type_icon)

    override fun bind(card: ShadowCard) {
        super.bind(card)

        // update type icon
        val mediaItem = Card.getMediaItems(card)?.findLast { it.type != null }
        // The last item with a non-null type decides the icon; with no such item, the icon keeps
        // its previous image.
        mediaItem?.let {
            typeIcon?.setImageResource(
                when (it.type) {
                    MediaItem.Type.AUDIO -> R.drawable.icon_audio
                    MediaItem.Type.VIDEO -> R.drawable.icon_play
                    MediaItem.Type.PHOTOS -> R.drawable.icon_photo
                    MediaItem.Type.NEWS -> R.drawable.icon_news
                    else -> R.drawable.icon_news
                }
            )
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        super.updateCardPrimaryTextColor(color)
        // The icon takes the same color as the primary text.
        typeIcon?.setColorFilter(color)
    }

    override fun updatePrimaryFont(fontId: String) {
        mediaTitle?.let {
            FontService.applyTypeface(fontId, it, FontWeight.SemiBold.weight)
        }
    }

}
