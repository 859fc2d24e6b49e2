/*
 * Binds a ShadowCard into a media card whose image foreground fades from transparent to the
 * style's card background color, or to black without one. bind installs lambdas that swap the
 * detail container with the inline player container, then calls super.bind. It then applies the
 * gradient and text colors and may route image clicks to inline video or audio playback. The
 * primary tint color reaches only the title divider.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

/**
 * C8 has an inline image whose foreground is a transparent gradient that fades to the [Style.getCardBGColor], or to black without one.
 */
class MediaC8ViewHolder(
        itemView: View,
        miscDataProvider: MiscDataProvider?)
    : BaseMediaViewHolder(itemView, miscDataProvider) {

    /**
     * This lookup happens once, at construction. It may be null when the layout lacks the id,
     * which is why both lambdas go through ?.let.
     */
    private val detailContainer = itemView.findViewById<ViewGroup>(R.id.media_detail_container)

    override fun bind(card: ShadowCard) {
        // The live indicator is touched only when liveIndicatorEnabled is true. Otherwise its
        // visibility is left as super.bind set it, both here and on pause.
        inlineMediaPlaybackPreAction = {
            detailContainer?.let { it.hide() }
            inlineMediaViewContainer?.let { it.show() }
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.let { it.hide() }
            }
        }

        // This is the inverse of the pre-action: the player is hidden and the details and
        // indicator are shown again.
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.let { it.hide() }
            detailContainer?.let { it.show() }
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.let { it.show() }
            }
        }

        super.bind(card)

        applyBGGradient(card.style)

        setHardCodedTextColors(card.style)

        val item = Card.getMediaItem(card)
        // A click on the image starts inline playback only when the item type matches a style flag
        // that is on.
        if (item != null) {
            //when the style enables inline playback, a click on the image plays the
            //  video or audio inline
            if (item.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled)
                mediaImage?.setOnClickListener(inlineVideoAction)
            if (item.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled)
                mediaImage?.setOnClickListener(inlineAudioAction)
        }
    }

    /**
     * Two stops at 0 and 1 spread the fade over the full height. For example, at mid-height the
     * foreground is about halfway between clear and the card color.
     */
    override fun applyBGGradient(style: Style) {
        val newColors = intArrayOf(
                Color.TRANSPARENT,
                if (style.hasCardBGColor) style.getCardBGColor(context) else Color.BLACK
        )

        val gd = GradientDrawable()
        gd.mutate()
        gd.gradientType = GradientDrawable.LINEAR_GRADIENT
        gd.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        gd.setColors(newColors, floatArrayOf(0.0f, 1.0f))
        mediaImage?.foreground = gd
    }

    /**
     * Only mediaTitleDivider takes the tint here; no other view in this holder is recolored.
     */
    override fun updateCardPrimaryTintColor(@ColorInt color: Int) {
        mediaTitleDivider?.setBackgroundColor(color)
    }
}
