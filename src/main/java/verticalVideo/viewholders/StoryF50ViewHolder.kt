/*
 * Binds a circular story card that reflects whether its item has been read, then keeps that state
 * current. bind runs the base binding, sets analytics attributes, and tints the two layers of the
 * read overlay from the card style. refreshReadOverlay reads the read status on an IO coroutine,
 * then updates the overlay and a one-dp border on the main thread. A broadcast receiver,
 * registered only while the overlay view is attached, reruns that refresh whenever a read-status
 * broadcast arrives. Both background overrides force a transparent border and four equal corner
 * radii, because the visible border comes from borderCard instead.
 */
package verticalVideo.viewholders

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.example.verticalvideo.R
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledCircleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.ShadowCard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import verticalVideo.carousel.VerticalVideoPageModel

/**
 * this class is responsible for showing each F50 card Item.
 * @param parent ViewGroup used to create view holder.
 */
open class StoryF50ViewHolder(private val parent: ViewGroup) :
    BaseStoriesViewHolder(
        parent,
        R.layout.vertical_video_f50_carousal_item_layout
    ) {

    /**
     * Receiver registration is tied to attach and detach, so each register call is matched by one
     * unregister call; unregisterReceiver would throw if detach came without a matching attach.
     */
    init {
        // this receiver is used to refresh overlay when the read status is changed
        val readStatusReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                refreshReadOverlay()
            }
        }
        // it is registered only while the view is attached to a window
        readOverlay.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver, so only
                // in-app broadcasts of the read action trigger a refresh.
                ContextCompat.registerReceiver(
                    parent.context,
                    readStatusReceiver,
                    IntentFilter(VerticalVideoPageModel.isReadBroadcastAction()),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
                // a change broadcast while it was detached is picked up now
                refreshReadOverlay()
            }

            override fun onViewDetachedFromWindow(v: View) {
                parent.context.unregisterReceiver(readStatusReceiver)
            }
        })
    }

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // This card type never shows a title, and the title is hidden after the base binding has
        // run.
        title?.hide()
        refreshReadOverlay()
        data?.let {
            // When resourceMajor is null it falls back to "F50Card", and when resourceMinor is
            // null it falls back to the item id.
            this.setAnalyticsAttributes(
                it.resourceMajor ?: "F50Card",
                it.resourceMinor ?: it.id, it.uuid
            )
        }
        card.style.let { style ->
            updateStyling(style)
            // mutate gives this holder its own drawable state, so recoloring the layers below does
            // not change other views that share the same overlay resource.
            readOverlay.drawable.mutate()
            overlayBackgroundLayer =
                (readOverlay.drawable as LayerDrawable).findDrawableByLayerId(R.id.background)
            overlayArrowLayer =
                (readOverlay.drawable as LayerDrawable).findDrawableByLayerId(R.id.arrow)
            (overlayBackgroundLayer as GradientDrawable).setColor(
                ColorStateList.valueOf(
                    card.style?.getCardTertiaryTintColor(parent.context) ?: parent.context.getColor(
                        com.belravel.card.R.color.cards_tint_tertiary_color
                    )
                )
            )
            // When readOverlayArrowEnabled is false the arrow is tinted transparent, so only the
            // background layer remains visible.
            overlayArrowLayer.setTint(
                if (card.style.readOverlayArrowEnabled)
                    card.style?.getCardTertiaryTintTextColor(parent.context) ?: parent.context.getColor(
                        com.belravel.card.R.color.cards_tertiary_tint_text_color
                    )
                else Color.TRANSPARENT
            )
            readOverlay.setImageDrawable(readOverlay.drawable)
        }
    }

    /**
     * this method refreshes the read overlay and the border of the F50CardItem from its read status
     */
    private fun refreshReadOverlay() = GlobalScope.launch(Dispatchers.IO) {
        val boundData = data
        // With no bound data the item counts as unread, so the overlay is hidden and the border
        // uses the primary color.
        val isItemRead = boundData?.getItemIsRead(context) ?: false
        launch(Dispatchers.Main) {
            // A recycled holder may be rebound while the IO read is in flight; in that case the
            // result belongs to the old item and is dropped.
            if (data !== boundData) return@launch
            if (isItemRead) {
                // moveToEndOfList runs only on the change from not-visible to visible, so repeated
                // refreshes of an already-read item do not call it again.
                if (readOverlay.visibility != View.VISIBLE) {
                    moveToEndOfList()
                }
                // If bind runs on the main thread, this Main block runs after bind finishes, so
                // this transparent color overrides the tertiary color set in bind.
                if (card?.style?.readOverlayEnabled == false) {
                    readOverlay.show()
                    // when the read overlay is disabled, show it with a transparent background
                    (overlayBackgroundLayer as GradientDrawable).setColor(
                        ColorStateList.valueOf(
                            Color.TRANSPARENT
                        )
                    )
                } else readOverlay.show()
            } else readOverlay.hide()

            // Read items get the secondary tint and unread items get the primary tint, and
            // resource colors are used when the card has no style.
            val strokeColor = if (isItemRead) {
                card?.style?.let {
                    it.getCardSecondaryTintColor(parent.context)
                } ?: parent.context.getColor(com.belravel.card.R.color.cards_tint_secondary_color)
            } else {
                card?.style?.let {
                    it.getCardPrimaryTintColor(parent.context)
                } ?: parent.context.getColor(R.color.cards_tint_primary_color)
            }

            // The border is a circle with a transparent fill and a 1dp stroke in strokeColor, and
            // it is rebuilt on every refresh.
            borderCard?.background = (GradientDrawable().getStyledCircleDrawable(
                Color.TRANSPARENT,
                strokeColor,
                UiUtils.dpToPixels(1F)
            ) as Drawable)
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
        // The incoming border color and radii are ignored: the border becomes transparent and each
        // corner uses half of story_card_dimension, passed through dpToPixels.
        super.updateBackgroundAndBorderColor(
            cardBGColor, Color.TRANSPARENT,
            UiUtils.dpToPixels(parent.resources.getDimension(R.dimen.story_card_dimension) / 2),
            UiUtils.dpToPixels(parent.resources.getDimension(R.dimen.story_card_dimension) / 2),
            UiUtils.dpToPixels(parent.resources.getDimension(R.dimen.story_card_dimension) / 2),
            UiUtils.dpToPixels(parent.resources.getDimension(R.dimen.story_card_dimension) / 2)
        )
    }

    override fun updateCardBackgroundImage(
        cardBackgroundImageUrl: String,
        cardBGColor: Int,
        cardBorderColor: Int,
        topLeftRadius: Int,
        topRightRadius: Int,
        bottomRightRadius: Int,
        bottomLeftRadius: Int
    ) {
        // This applies the same override as for plain backgrounds, so cards with a background
        // image also get a transparent border and equal half-dimension corners.
        super.updateCardBackgroundImage(
            cardBackgroundImageUrl, cardBGColor, Color.TRANSPARENT,
            UiUtils.dpToPixels(parent.resources.getDimension(R.dimen.story_card_dimension) / 2),
            UiUtils.dpToPixels(parent.resources.getDimension(R.dimen.story_card_dimension) / 2),
            UiUtils.dpToPixels(parent.resources.getDimension(R.dimen.story_card_dimension) / 2),
            UiUtils.dpToPixels(parent.resources.getDimension(R.dimen.story_card_dimension) / 2)
        )
    }

}
