/*
 * Binds a story card that marks read items with an image overlay built from a background layer and
 * an arrow layer. bind colors both layers from the card style, or from app color resources when
 * the style gives none. refreshReadOverlay loads the read flag on an IO coroutine and then shows
 * or hides that overlay on the main thread. The main-thread step may clear the background layer
 * that bind assigned.
 */
package verticalVideo.viewholders

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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

@Suppress("USELESS_ELVIS")
class StoryF51ViewHolder(private val parent: ViewGroup) : BaseStoriesViewHolder(parent,
    R.layout.vertical_video_f51_card) {

    override fun bind(card: ShadowCard) {
        super.bind(card)
        refreshReadOverlay()
        // Analytics falls back to "F51Card" when resourceMajor is null, and to the item id when
        // resourceMinor is null.
        data?.let {
            setAnalyticsAttributes(it.resourceMajor
                ?: "F51Card", it.resourceMinor ?: it.id, it.uuid)
        }
        (readOverlay.drawable.mutate()).also {
            overlayBackgroundLayer = (readOverlay.drawable as LayerDrawable).findDrawableByLayerId(R.id.background)
            overlayArrowLayer = (readOverlay.drawable as LayerDrawable).findDrawableByLayerId(R.id.arrow)
        }
        (overlayBackgroundLayer as ColorDrawable).setColor(
            card.style?.getCardPrimaryTintColor(parent.context) ?: parent.context.getColor(
                            R.color.cards_tint_primary_color)
        )

        // The arrow gets the style's primary tint text color only when readOverlayArrowEnabled is
        // set; otherwise it is transparent and only the background layer shows.
        overlayArrowLayer.setTint(
            if (card.style.readOverlayArrowEnabled)
                card.style?.getCardPrimaryTintTextColor(parent.context) ?: parent.context.getColor(
                            R.color.cards_primary_tint_text_color)
            else Color.TRANSPARENT)
        readOverlay.setImageDrawable(readOverlay.drawable)
    }

    // Loads the read state off the main thread, then shows or hides the overlay on the main thread.
    private fun refreshReadOverlay() = GlobalScope.launch(Dispatchers.IO) {
        val boundData = data
        // With no bound data the card counts as unread, so the overlay is hidden.
        val isRead = boundData?.getItemIsRead(context) ?: false
        launch (Dispatchers.Main) {
            // This is an identity check. If the holder was rebound while the flag loaded, the
            // result belongs to the old item and is dropped.
            if (data !== boundData) return@launch
            if (isRead) {
                if (readOverlay.visibility !=View.VISIBLE) {
                    // moveToEndOfList runs only when a read card's overlay is not yet visible, so
                    // a card already showing it is not moved again.
                    moveToEndOfList()
                }

                // When a style exists and readOverlayEnabled is false, the overlay is still shown,
                // but its background is made transparent and only the arrow remains. With no
                // style, it shows as bind colored it.
                if (card?.style != null && !card!!.style.readOverlayEnabled == true) {
                    card?.let {
                        readOverlay.show()
                        (overlayBackgroundLayer as ColorDrawable).setColor(Color.TRANSPARENT)
                    }
                } else {
                    readOverlay.show()
                }
            } else {
                readOverlay.hide()
            }
        }
    }
}
