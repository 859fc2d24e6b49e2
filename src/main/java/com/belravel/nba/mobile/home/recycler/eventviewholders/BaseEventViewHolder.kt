/*
 * Binds one event card from a ShadowCard into a reused card view. It pulls the event out of the
 * card, then fills in the title, date, image, a share-or-bookmark button, a click action and an
 * accessibility description, and applies the card style last. Subclasses call bind first and then
 * overwrite views it set. They turn on image corner rounding through enableImageBorderRadius. An
 * unused image is cleared and an unused button is hidden, so a reused view does not keep the
 * previous card's ones.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.belravel.common.android.accessibility.AccessibilityHelper
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.roundedCorners
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.calendar.events.EventDetailActivity
import com.belravel.nba.mobile.calendar.events.VenueEvent
import com.belravel.nba.mobile.calendar.events.cache.SavedEventCache
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.ui.YCShareButtonView
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import java.text.ParseException

/**
 * Base view holder to display an event item in card view
 *
 * [provider] is an optional data provider
 */
open class BaseEventViewHolder(itemView: View, protected val provider: MiscDataProvider?) : BaseViewHolder(itemView) {
    // Holders
    protected val eventTitle = itemView.findViewById<FontTextView>(R.id.card_event_title)
    protected val eventImage = itemView.findViewById<ImageView>(R.id.card_event_image)
    protected val shareButton = itemView.findViewById<YCShareButtonView?>(R.id.card_share_button)
    protected val eventDateView = itemView.findViewById<FontTextView>(R.id.card_event_date)

    // If the card enables Image Border Radius
    open val enableImageBorderRadius = false

    override fun bind(card: ShadowCard) {
        // Cards with no event item return here, before any view, listener or analytics value is
        // set.
        val cardObj = Card.getEventItem(card) ?: return
        val redesignAnalyticsReporter = cardView.getRedesignAnalyticsReporter()

        // The analytics minor type combines the card's content type, analytics id and carousel
        // position with the event id, so each event in a carousel reports its own value.
        overrideAnalyticsTypeMinor(
            redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType,
                card.analyticsId,
                card.carouselPosition,
                cardObj.id
            )
        )

        eventTitle?.text = cardObj.title

        try {
            // Shows the date in the short-month format; if the raw date cannot be parsed, the
            // feed's preformatted date is shown instead. CardEventH4ViewHolder later replaces this
            // text.
            eventDateView?.text = DateFormatter.formatDate(cardObj.date, DateFormatter.DATE_FORMATTER_MONTH_SHORT)
        } catch (e: ParseException) {
            // Fall back to the formatted date from the feed
            DLog.e("Invalid date format in Media Card. Using default format", e)
            eventDateView?.text = cardObj.date_formatted
        }

        // Roundedcorner version
        eventImage?.let {
            // Rounding runs only when a subclass turns it on; the four radii come from the card
            // style in dp, ordered top-left, top-right, bottom-right, bottom-left.
            if (enableImageBorderRadius) {
                it.roundedCorners(
                  card.style.cardTopLeftImageBorderRadiusInDp,
                  card.style.cardTopRightImageBorderRadiusInDp,
                  card.style.cardBottomRightImageBorderRadiusInDp,
                  card.style.cardBottomLeftImageBorderRadiusInDp
                )
            }
            // A blank URL skips the load and clears the view, so a recycled view drops the image it last showed.
            if (cardObj.image_url.isNotBlank()) {
                Picasso.get().load(cardObj.image_url).into(eventImage)
            } else {
                Picasso.get().cancelRequest(it)
                it.setImageDrawable(null)
            }
        }

        // The button needs both the style flag and the global media-options config; if either is
        // off it is hidden, so a reused view does not keep a button from an earlier card.
        if (card.style.showShareButton && Config.USE_CARDS_MEDIA_OPTIONS) {
            when {
                //Add a share event option to action list or overflow menu for event item type
                cardObj.social.isShareable -> {
                    // Shareable events get an overflow icon whose tap passes the event and style
                    // to the provider's action sheet; with no provider, the tap does nothing.
                    shareButton?.setImageResource(R.drawable.icon_more_vertical)
                    shareButton?.contentDescription =
                        context.resources.getString(R.string.acc_card_view_share_btn_with_title, cardObj.title)
                    shareButton?.setOnClickListener {
                        provider?.showCardMediaActionSheet(cardObj, card.style)
                    }
                }

                else -> {
                    // Events that are not shareable turn the button into a bookmark, whose icon
                    // shows the saved state as it is at bind time.
                    shareButton?.setImageResource(
                            if (SavedEventCache.getInstance(context).isEventSaved(cardObj.id)) R.drawable.icon_bookmark_fill
                            else R.drawable.icon_bookmark
                    )
                    // Each tap reads the saved-event cache again, so the toggle follows the
                    // current state: a saved event is removed and gets the empty icon, and any
                    // other event is stored and gets the filled icon.
                    shareButton?.setOnClickListener { v ->
                        if (SavedEventCache.getInstance(context).isEventSaved(cardObj.id)) {
                            shareButton.setImageResource(R.drawable.icon_bookmark)
                            shareButton.contentDescription = context.resources.getString(R.string.acc_card_view_media_unsave_btn)
                            SavedEventCache.getInstance(context).removeStoredEvent(cardObj.id, context)
                        } else {
                            shareButton.setImageResource(R.drawable.icon_bookmark_fill)
                            shareButton.contentDescription =
                                context.resources.getString(R.string.acc_card_view_media_save_btn)
                            SavedEventCache.getInstance(context).storeSelectedEvent(cardObj, context)
                        }
                    }
                }
            }
            shareButton?.show()
        } else {
            shareButton?.hide()
        }

        val listener = View.OnClickListener {
            // A non-blank clickthrough URL goes to the URL resolver, and nothing opens if no
            // resolver is returned; otherwise the event detail screen starts with the event id and
            // title as extras.
            if (cardObj.cardData.clickthroughURL.isNotBlank()) {
                YCUrlResolver.get()?.resolveUrl(cardObj.cardData.clickthroughURL, context)
            } else {
                val intent = EventDetailActivity.createIntent(context)
                intent.putExtra("YinzMenuActivity id param", cardObj.id)
                intent.putExtra("YinzMenuActivity title param", cardObj.title)
                context.startActivity(intent)
            }
        }

        addAccessibility(cardObj)
        setCardOnClickAction(listener)

        updateStyling(card.style)
    }

    /**
     * Builds the card's spoken description from the item type, date and title, with the same parse
     * fallback as the date view, and passes the open-action label to the accessibility helper.
     */
    private fun addAccessibility(event: VenueEvent) {
        var eventDate = ""
        try {
            eventDate = context.getString(
                    R.string.acc_event_date,
                DateFormatter.formatDate(event.date, DateFormatter.DATE_FORMATTER_MONTH_SHORT)
            )
        } catch (e: ParseException) {
            DLog.e("Invalid date format in Media Card. Using default format", e)
            eventDate = context.getString(R.string.acc_event_date, event.date_formatted)
        }

        val eventDesc = getItemTypeString(event)
        itemView.contentDescription = context.getString(R.string.acc_event_template, eventDesc, eventDate, event.title)
        AccessibilityHelper.setCustomAccessibilityNodeInfo(itemView, null, context.getString(R.string.acc_open_action), false)
    }

    private fun getItemTypeString(event: VenueEvent?): String {
        // A null event, or an item type string that is missing or blank, falls back to the default
        // event item type string.
        return if (event != null && event.itemTypeString?.isNotBlank() == true) {
            event.itemTypeString
        } else {
            context.getString(R.string.default_event_item_type)
        }
    }

    /**
     * The primary color tints both the title and the share button icon, so the button matches the
     * title.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        eventTitle?.setTextColor(color)
        shareButton?.setColorFilter(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        eventDateView?.setTextColor(color)
    }
}
