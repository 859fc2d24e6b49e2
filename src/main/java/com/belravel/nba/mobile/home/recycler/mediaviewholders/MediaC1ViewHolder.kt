/*
 * Binds a media card whose inline playback swaps the info block for the inline player view and
 * shows its tint color on a decorator view. bind installs the pre-playback and pause actions
 * first, then runs the base bind and styling, and last points the image's click at inline video or
 * audio when the style allows. Text color updates do nothing here.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R

class MediaC1ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {

    /**
     * These views are typed non-null, so the layout must contain both ids or building the holder
     * fails.
     */
    private val playerDecorator: View = itemView.findViewById(R.id.card_player_decorator)
    private val mediaInfoContainer: View = itemView.findViewById(R.id.card_media_info_container)

    override fun bind(card: ShadowCard) {

        // Both actions are set before super.bind, so they already exist when the base bind runs.
        inlineMediaPlaybackPreAction = {
            mediaInfoContainer.hide()
            inlineMediaViewContainer?.show()
            mediaReadOverlay?.hide()
            mediaOverlayIcon?.hide()
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.hide()
            }
        }

        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            if (!Config.readMediaOverlayDisable) {
                mediaReadOverlay?.show()
            }
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.show()
            }
            mediaInfoContainer.show()
            mediaOverlayIcon?.show()
        }

        super.bind(card)

        applyBGGradient(card.style)
        setHardCodedTextColors(card.style)

        val mediaItem= Card.getMediaItem(card)
        // A missing item, or a type whose style flag is off, leaves the image's current click
        // listener as it was.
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

    override fun updateCardPrimaryTextColor(color: Int) {

    }

    override fun updateCardSecondaryTextColor(color: Int) {}

    override fun updateCardPrimaryTintColor(color: Int) {
        playerDecorator.setBackgroundColor(color)
    }
}
