/*
 * Binds a media card whose title uses a semi-bold weight of the configured font and that can play
 * inline: starting playback swaps the thumbnail and its overlays for the inline player container,
 * and pausing swaps them back. After the base bind, it restyles from the card style, points
 * thumbnail taps at inline video or audio when the style allows, and picks the overlay icon from
 * the media type.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import androidx.compose.ui.text.font.FontWeight
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.FontService
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R

class MediaB19ViewHolder(itemView: View, dataProvider: MiscDataProvider?): BaseMediaViewHolder(itemView, dataProvider) {

    /**
     * Only the title gets the font, at the semi-bold weight value; nothing happens when the title
     * view is absent.
     */
    override fun updatePrimaryFont(fontId: String) {
        mediaTitle?.let { FontService.applyTypeface(fontId, it, FontWeight.SemiBold.weight) }
    }

    override fun bind(card: ShadowCard) {

        // Both playback lambdas are assigned before super.bind(card), so they already exist while
        // the base bind runs. The duration and live labels are touched only when their flags are
        // on, so pausing never reveals a label that is turned off.
        inlineMediaPlaybackPreAction = {
            inlineMediaViewContainer?.show()
            mediaImage?.hide()
            mediaOverlayIcon?.hide()
            mediaReadOverlay?.hide()
            if (durationTextEnabled) mediaDuration?.hide()
            if (liveIndicatorEnabled) mediaLiveIndicator?.hide()
        }

        // The read overlay returns on pause only when Config.readMediaOverlayDisable is false.
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            mediaImage?.show()
            mediaOverlayIcon?.show()
            if (!Config.readMediaOverlayDisable) mediaReadOverlay?.show()
            if (durationTextEnabled) mediaDuration?.show()
            if (liveIndicatorEnabled) mediaLiveIndicator?.show()
        }

        super.bind(card)

        val style = card.style

        updateStyling(style)

        (Card.getMediaItem(card))?.let { mediaItem ->
            if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }

            if (mediaItem.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }

            mediaOverlayIcon?.let {
                // Types other than AUDIO and VIDEO keep the icon's current image.
                when (mediaItem.type) {
                    MediaItem.Type.AUDIO -> {
                        it.setImageResource(R.drawable.audio_button_alt)
                    }
                    MediaItem.Type.VIDEO -> {
                        it.setImageResource(R.drawable.video_play_button_alt)
                    }
                    else -> {}
                }
                // Grid cards still get the icon image set, but the icon is hidden right after.
                if (card.cardType == CardType.Grid) it.hide()
            }

            // Non-single cards show the title on two lines
            if (card.cardType != CardType.Single) mediaTitle?.setLines(2)

        }
    }
}
