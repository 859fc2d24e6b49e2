/*
 * Binds a media card that tints its image with its background color and, during inline playback,
 * swaps the title block for the inline player. bind sets the pre-playback and pause actions and
 * runs the base bind. It then applies its own overrides for the image tint and label color, then
 * the media labels, the date visibility and the inline click target.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.Color
import android.view.View
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config

class MediaC2ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {

    override fun bind(card: ShadowCard) {

        inlineMediaPlaybackPreAction = {
            mediaTitleContainer?.hide()
            inlineMediaViewContainer?.show()
            mediaReadOverlay?.hide()
        }

        // Reverses the pre action, except that the read overlay returns only when
        // Config.readMediaOverlayDisable is false.
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            mediaTitleContainer?.show()
            if (!Config.readMediaOverlayDisable) {
                mediaReadOverlay?.show()
            }
        }

        super.bind(card)
        applyBGGradient(card.style)
        setHardCodedTextColors(card.style)
        updateMediaLabels(card.style.largeMediaTypeIndicatorEnabled)
        if (liveIndicatorEnabled) {
            mediaDate?.hide()
        } else {
            mediaDate?.show()
        }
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

    override fun applyBGGradient(style: Style) {
        // Falls back to black when the style has no card color; black is then passed through
        // updateAlpha with 0.60f and becomes the filter color laid over the image.
        val cardBGColor = if (style.hasCardBGColor) style.getCardBGColor(context) else Color.BLACK
        val color = UiUtils.updateAlpha(cardBGColor, 0.60f)
        mediaImage?.setColorFilter(color)
    }

    override fun setHardCodedTextColors(style: Style) {
        // The base colors go first, so the label color below is set after them; without a primary
        // tint the label is white.
        super.setHardCodedTextColors(style)
        if (style.hasCardPrimaryTintColor) {
            mediaLabel?.setTextColor(style.getCardPrimaryTintColor(context))
        }
        else {
            mediaLabel?.setTextColor(Color.WHITE)
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {}
    override fun updateCardSecondaryTextColor(color: Int) {}

}
