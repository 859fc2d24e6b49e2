/*
 * Binds a ShadowCard into a media card whose image carries a top-to-bottom gradient foreground,
 * and sets up inline playback. bind assigns the pre-playback and pause lambdas first, then calls
 * super.bind. After that it sets the text colors and the gradient, and finally it may point the
 * image click at inline video or audio playback. The two lambdas toggle between two states: title
 * visible, or inline player visible.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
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

/**
 * C5 has an inline image whose foreground is a gradient fading into the card background color.
 */
class MediaC5ViewHolder(
        itemView: View,
        miscDataProvider: MiscDataProvider?)
    : BaseMediaViewHolder(itemView, miscDataProvider) {

    override val handlesOwnLayout: Boolean get() {
        return true
    }

    override fun bind(card: ShadowCard) {
        // These lambdas are assigned ahead of super.bind on every bind, so any use of them during
        // the base binding sees this card's lambdas rather than those of a card bound earlier.
        inlineMediaPlaybackPreAction = {
            mediaTitleContainer?.let { it.hide() }
            inlineMediaViewContainer?.let { it.show() }
            mediaReadOverlay?.let { it.hide() }
        }

        // This reverses the pre-action. The read overlay comes back only while
        // Config.readMediaOverlayDisable is false, so with that flag set it stays hidden after a
        // pause.
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.let { it.hide() }
            mediaTitleContainer?.let { it.show() }
            if (!Config.readMediaOverlayDisable) mediaReadOverlay?.let { it.show() }
        }

        super.bind(card)

        setHardCodedTextColors(card.style)

        applyBGGradient(card.style)

        val item = Card.getMediaItem(card)
        // With no media item, or with an inline flag that is off, no listener is set here and
        // mediaImage keeps whatever listener it already had.
        if (item != null) {
            //when the style enables inline playback, a click on the image plays the
            //  video or audio inline
            if (item.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled)
                // A type is either VIDEO or AUDIO, so at most one of these two listeners is set.
                mediaImage?.setOnClickListener(inlineVideoAction)
            if (item.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled)
                mediaImage?.setOnClickListener(inlineAudioAction)
        }
    }

    /**
     * The color stops sit at 0.25, 0.8 and 1 of the height. The top quarter stays fully clear,
     * then the gradient moves toward the card color adjusted by UiUtils.updateAlpha with 0.4 at
     * 80% and 0.6 at the bottom.
     */
    override fun applyBGGradient(style: Style) {
        var cardBGColor = Color.BLACK
        if (style.hasCardBGColor)
            cardBGColor = style.getCardBGColor(context)
        val newColors = intArrayOf(
                Color.TRANSPARENT,
                UiUtils.updateAlpha(cardBGColor, 0.4f),
                UiUtils.updateAlpha(cardBGColor, 0.6f))
        val gd = GradientDrawable()
        gd.mutate()
        gd.gradientType = GradientDrawable.LINEAR_GRADIENT
        gd.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        gd.setColors(newColors, floatArrayOf(0.25f, .8f, 1f))
        // mediaImage is nullable, so a layout without it simply gets no gradient.
        mediaImage?.foreground = gd
    }
}
