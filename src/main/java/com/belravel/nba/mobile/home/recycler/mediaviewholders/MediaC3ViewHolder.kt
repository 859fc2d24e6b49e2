/*
 * Binds a media card whose inline playback hides the detail container and shows the inline player,
 * and the class is open for subclasses to extend. bind sets the pre-playback and pause actions
 * before the base bind. It then applies the background and text styling and picks the inline video
 * or audio click handler for the image.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import android.view.ViewGroup
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R

open class MediaC3ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {

    /**
     * This field is nullable, so a layout without this id still binds and the safe calls below
     * simply skip it.
     */
    private val detailContainer: ViewGroup? = itemView.findViewById(R.id.media_detail_container)

    override fun bind(card: ShadowCard) {

        inlineMediaPlaybackPreAction = {
            detailContainer?.hide()
            inlineMediaViewContainer?.show()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.hide()
            }
        }

        // Undoes the pre action; the read overlay comes back only if
        // Config.readMediaOverlayDisable is false.
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            detailContainer?.show()
            if (!Config.readMediaOverlayDisable) {
                mediaReadOverlay?.show()
            }
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.show()
            }
        }

        super.bind(card)

        applyBGGradient(card.style)

        setHardCodedTextColors(card.style)
        val mediaItem= Card.getMediaItem(card)
        mediaItem?.let {
            if (mediaItem.type == MediaItem.Type.VIDEO) {
                if (card.style.inlineVideoEnabled) {
                    mediaImage?.setOnClickListener(inlineVideoAction)
                }
            }
            if (mediaItem.type == MediaItem.Type.AUDIO) {
                if (card.style.inlineAudioEnabled) {
                    mediaImage?.setOnClickListener(inlineAudioAction)
                }
            }
        }
    }
}
