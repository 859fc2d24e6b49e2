/*
 * Customizes an A5 media card when the card is marked as embedded. bind stores the embedded flag
 * and the style's primary and tertiary tint colors in fields before calling the base binding, so
 * the overrides below use this card's values whenever the base class calls them. When the card is
 * embedded, the title is reduced to 14sp, the date is set to 12sp bold, and the description and
 * overlay icon are hidden.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import com.belravel.common.android.ui.hide
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

/**
 * Used to customize A5 media card when in embedded state.
 */
class MediaA5ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {


    /**
     * These fields hold resource defaults until the first bind. Each bind then overwrites them
     * from the card's style.
     */
    private var isCardEmbedded = false
    private var tertiaryTintColor = context.resources.getColor(R.color.cards_tint_tertiary_color)
    private var primaryTintColor = context.resources.getColor(R.color.cards_tint_primary_color)

    override fun bind(card: ShadowCard) {
        isCardEmbedded = card.isCardEmbeddedInternally
        tertiaryTintColor = card.style.getCardTertiaryTintColor(context)
        primaryTintColor = card.style.getCardPrimaryTintColor(context)

        super.bind(card)

        if (isCardEmbedded) {
            mediaTitle?.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                14f
            )

            mediaDescription?.hide()

            mediaDate?.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                12f
            )

            mediaDate?.setTypeface(null, Typeface.BOLD)
            mediaOverlayIcon?.hide()
        }
    }

    override fun updateBackgroundAndBorderColor(
        cardBGColor: Int,
        cardBorderColor: Int,
        topLeftBorderRadius: Int,
        topRightBorderRadius: Int,
        bottomRightBorderRadius: Int,
        bottomLeftBorderRadius: Int
    ) {
        // An embedded card takes its background from the primary tint and its border from the
        // tertiary tint, ignoring the passed colors. The corner radii pass through unchanged in
        // every case.
        super.updateBackgroundAndBorderColor(
            if(isCardEmbedded) primaryTintColor else cardBGColor,
            if(isCardEmbedded) tertiaryTintColor else cardBorderColor,
            topLeftBorderRadius, topRightBorderRadius, bottomRightBorderRadius, bottomLeftBorderRadius
        )
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        super.updateCardPrimaryTintTextColor(color)
        // Only for embedded cards, the title and share button also take the primary tint text
        // color, on top of what the base class applies.
        if(isCardEmbedded) {
            mediaTitle?.setTextColor(color)
            shareButton?.setColorFilter(color)
        }
    }
}
