package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.rockets.R

class MediaA32ViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseMediaViewHolder(itemView, provider) {

    private val typeIcon = itemView.findViewById<ImageView>(R.id.card_media_stack_item_type_icon)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // apply alpha + gradient fade
        applyBGGradient(card.style)
        // setup typeIcon
        typeIcon?.setImageResource(R.drawable.icon_play)
        // The icon is always the white play glyph, whatever the item's type.
        typeIcon?.setColorFilter(Color.WHITE)

        // setup image
        val mediaItem = Card.getMediaItems(card)?.findLast { it.type != null }
        mediaItem?.let {
            // This return leaves bind, so with no image view nothing is loaded.
            val imageView = mediaImage ?: return
            // The generic bitmap is a placeholder that Glide replaces once fullImageUrl loads.
            // With a blank URL it stays, and a load from an earlier bind is cleared so it can't replace it.
            Glide.with(context).clear(imageView)
            imageView.setImageBitmap(MediaIconFactory.getGenericBitmap(context, it.type))
            val thumbUrl = it.fullImageUrl
            if (!thumbUrl.isNullOrBlank()) {
                Glide.with(context)
                    .load(thumbUrl.trim())
                    .into(imageView)
            }
        }
    }


    override fun applyBGGradient(style: Style) {
        val baseColor = if (style.hasCardBGColor) style.getCardBGColor(context) else Color.BLACK
        // Edges use the base color at alpha 0.8, black when the card has no BG color. Colors pair
        // with gradientStops by index, so both need four entries.
        val gradientColors = intArrayOf(
            UiUtils.updateAlpha(baseColor, 0.8f),
            Color.TRANSPARENT,
            Color.TRANSPARENT,
            UiUtils.updateAlpha(baseColor, 0.8f)
        )
        // The array below determines the position of each gradient color
        val gradientStops = floatArrayOf(0f, 0.2f, 0.4f, 1f)
        val backgroundImageGradient = GradientDrawable().apply {
            // This is the top-bottom gradient
            mutate()
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
        // Set the location of the gradient stops
        backgroundImageGradient.setColors(gradientColors, gradientStops)
        mediaImage?.foreground = backgroundImageGradient
    }

}
