/*
 * Binds a media card that can play its video or audio inline in place of the thumbnail. Before
 * handing off to the base media binding, it registers two callbacks: one swaps the image, read
 * overlay and live indicator for the inline player, and the other reverses that swap. After the
 * base bind, it redirects the image tap to inline playback when the item type and the card style
 * allow it. A spacer is shown only inside carousels and grids. The tint overrides colour the media
 * label's rounded background and its text.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R

class MediaA10ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {

    /**
     * Reported as true so the base holder treats this layout as managed here.
     */
    override val handlesOwnLayout: Boolean = true
    
    val spacer: View = itemView.findViewById(R.id.card_in_carousel_spacer)
    
    override fun bind(card: ShadowCard) {

        // Both actions are assigned before super.bind, so they are already in place for this card
        // when the base bind runs.
        inlineMediaPlaybackPreAction = {
            inlineMediaViewContainer?.show()
            mediaImage?.hide()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled) {
                // The live indicator is toggled only when it is enabled, so a disabled indicator
                // stays as the base bind left it.
                mediaLiveIndicator?.hide()
            }
        }

        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            mediaImage?.show()
            if (!Config.readMediaOverlayDisable) {
                // The read overlay comes back on pause unless the configuration disables it.
                mediaReadOverlay?.show()
            }
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.show()
            }
        }

        super.bind(card)

        val mediaItem = Card.getMediaItem(card)
        mediaItem?.let {

            // If the item is VIDEO or AUDIO without the matching inline flag, or of any other
            // type, the image keeps the click listener that super.bind left on it.
            if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }
            if (mediaItem.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }
        }

        // The spacer is VISIBLE for Carousel and Grid cards and GONE for every other card type.
        if (card.cardType == CardType.Carousel || card.cardType == CardType.Grid) {
            spacer.visibility = View.VISIBLE
        } else {
            spacer.visibility = View.GONE
        }
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        // The fill and the 1 dp border share one colour, so the label reads as a solid rectangle
        // with 5 dp corners.
        mediaLabel?.background = GradientDrawable().getStyledRectangleDrawable(
            fillColor = color,
            borderColor = color,
            borderWidthInDp = 1,
            cornerRadiusInDp = 5
        )
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        mediaLabel?.setTextColor(color)
    }
}
