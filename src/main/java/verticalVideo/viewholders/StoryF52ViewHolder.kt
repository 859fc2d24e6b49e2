/*
 * Binds a story card with a title, a read overlay and a gradient border. bind fills the title,
 * sets analytics attributes, applies style colors through updateStyling, and tints the overlay's
 * background and arrow layers with tertiary colors. refreshReadOverlay reads the read flag on an
 * IO coroutine. On the main thread it then shows or hides the overlay and rebuilds the border, so
 * the border color depends on the read state. The two overrides route style colors to the title
 * and to an oval background.
 */
package verticalVideo.viewholders

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import com.example.verticalvideo.R
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.ShadowCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StoryF52ViewHolder (
    protected val parent: ViewGroup) : BaseStoriesViewHolder(parent) {

    override fun bind(card: ShadowCard) {
        super.bind(card)
        title?.text = data?.title
        // The title is hidden when it is null, empty or whitespace only.
        title?.visibility = if (!data?.title.isNullOrBlank()) { View.VISIBLE } else { View.GONE }
        refreshReadOverlay()
        data?.let {
            // Analytics falls back to "F52Card" when resourceMajor is null, and to the item id
            // when resourceMinor is null.
            setAnalyticsAttributes(it.resourceMajor
                    ?: "F52Card", it.resourceMinor ?: it.id, it.uuid)
        }
        updateStyling(card.style)
        (readOverlay.drawable.mutate()).also {
            // The layers are taken after mutate(), so the recoloring below affects only this
            // view's copy of the drawable.
            overlayBackgroundLayer = (readOverlay.drawable as LayerDrawable).findDrawableByLayerId(R.id.background)
            overlayArrowLayer = (readOverlay.drawable as LayerDrawable).findDrawableByLayerId(R.id.arrow)
        }
        (overlayBackgroundLayer as GradientDrawable).setColor(ColorStateList.valueOf(
            card.style?.getCardTertiaryTintColor(parent.context)
                ?: parent.context.getColor(
                    com.belravel.card.R.color.cards_tint_tertiary_color)
        ))
        // The arrow gets the tertiary tint text color only when readOverlayArrowEnabled is set;
        // otherwise it is transparent.
        overlayArrowLayer.setTint(
            if (card.style.readOverlayArrowEnabled)
            card.style?.getCardTertiaryTintTextColor(parent.context)
                ?: parent.context.getColor(com.belravel.card.R.color.cards_tertiary_tint_text_color)

            else Color.TRANSPARENT
        )
        readOverlay.setImageDrawable(readOverlay.drawable)

    }

    // Loads the read state off the main thread, then updates the overlay and the border gradient on the main thread.
    private fun refreshReadOverlay() = GlobalScope.launch(Dispatchers.IO) {
        val boundData = data
        val isRead = boundData?.getItemIsRead(context) ?: false
        launch (Dispatchers.Main) {
            // If the holder was rebound to other data while the flag loaded, this stale result is
            // dropped.
            if (data !== boundData) return@launch
            if (isRead) {
                if (readOverlay.visibility != View.VISIBLE) {
                    // A read card is moved to the end only when its overlay was not already
                    // visible.
                    moveToEndOfList()
                }
                // When a style disables the read overlay, the overlay still shows, but with a
                // transparent background, so only the arrow remains visible.
                if (card?.style != null && !card!!.style.readOverlayEnabled) {
                    card?.let {
                        readOverlay.show()
                        (overlayBackgroundLayer as GradientDrawable).setColor(ColorStateList.valueOf(
                            Color.TRANSPARENT
                        ))
                    }
                } else {
                    readOverlay.show()
                }

            } else {
                readOverlay.hide()
            }
            // For a read card both border colors are the tertiary text color, which gives a flat
            // fill. For an unread card with no style, the border runs from
            // cards_tint_primary_color at top-left to cards_tint_secondary_color at bottom-right.
            val cardTintSecondaryColor = if (isRead) {
                card?.style?.getCardTertiaryTextColor(parent.context) ?: parent.context.getColor(
                            com.belravel.card.R.color.cards_tertiary_text_color)
            } else {
                card?.style?.getCardPrimaryTintColor(parent.context) ?: parent.context.getColor(
                            com.belravel.card.R.color.cards_tint_primary_color)
            }
            val cardTintPrimaryColor = if (isRead) {
                cardTintSecondaryColor
            } else {
                card?.style?.getCardSecondaryTintColor(parent.context) ?: parent.context.getColor(
                            com.belravel.card.R.color.cards_tint_secondary_color)
            }
            // A new square-cornered GradientDrawable replaces the border background on every
            // refresh, read or unread.
            this@StoryF52ViewHolder.borderCard?.background = (GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(
                cardTintSecondaryColor, cardTintPrimaryColor
            )).apply{cornerRadius = 0f})

        }

    }

    /**
     * The title follows the secondary text color along with whatever the base method colors.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        super.updateCardSecondaryTextColor(color)
        title?.setTextColor(color)
    }

    override fun updateCardSecondaryTintTextColor(color: Int) {
        // The base method is not called; backgroundCard instead gets a new oval drawable filled
        // with the color.
        backgroundCard?.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
    }
}
