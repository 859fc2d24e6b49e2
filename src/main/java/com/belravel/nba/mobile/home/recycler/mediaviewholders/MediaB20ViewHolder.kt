/*
 * Binds a media card with inline playback: starting playback shows the inline player container and
 * hides the thumbnail, overlay icon, read overlay and any enabled duration and live labels, and
 * pausing reverses this. After the base bind, it points thumbnail taps at the inline video or
 * audio action when the card style allows, and it sets the overlay icon for audio or video items.
 * Unlike the B19 holder, it does no restyling, grid icon hiding or title line limit.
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

class MediaB20ViewHolder(itemView: View, dataProvider: MiscDataProvider?): BaseMediaViewHolder(itemView, dataProvider) {

    override fun bind(card: ShadowCard) {

        // Assigned before super.bind(card), so the lambdas already exist during the base bind. The
        // flag checks leave the duration and live labels alone when they are turned off.
        inlineMediaPlaybackPreAction = {
            inlineMediaViewContainer?.show()
            mediaImage?.hide()
            mediaOverlayIcon?.hide()
            mediaReadOverlay?.hide()
            if (durationTextEnabled) mediaDuration?.hide()
            if (liveIndicatorEnabled) mediaLiveIndicator?.hide()
        }

        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            mediaImage?.show()
            mediaOverlayIcon?.show()
            if (!Config.readMediaOverlayDisable) mediaReadOverlay?.show()
            if (durationTextEnabled) mediaDuration?.show()
            if (liveIndicatorEnabled) mediaLiveIndicator?.show()
        }

        super.bind(card)

        (Card.getMediaItem(card))?.let { mediaItem ->
            if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }

            if (mediaItem.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }

            mediaOverlayIcon?.let {
                // Other media types keep whatever image the icon already had.
                when (mediaItem.type) {
                    MediaItem.Type.AUDIO -> {
                        it.setImageResource(R.drawable.audio_button_alt)
                    }
                    MediaItem.Type.VIDEO -> {
                        it.setImageResource(R.drawable.video_play_button_alt)
                    }
                    else -> {}
                }
            }

        }
    }


}
