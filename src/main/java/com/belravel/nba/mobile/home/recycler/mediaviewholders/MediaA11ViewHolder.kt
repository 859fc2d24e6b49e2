/*
 * Splits a card's media list into two child cards built inside this holder's container: a header
 * for the first item and a carousel for the rest. Each child gets an anonymous ShadowCard that
 * forwards most properties to the outer card. The wrapper overrides the preset, the embedded flag,
 * a trimmed copy of the style, and its own slice of the items. The header and carousel holders are
 * created and bound anew on every bind, and they receive the loader, cache and provider passed to
 * this holder. The outer card's styling is applied last, after the children are built.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import android.view.ViewGroup
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.Layout
import com.belravel.nba.mobile.home.cards.Parameters
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.NewCarouselViewHolder
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.rockets.R

/**
 * loader, viewHolderCache and provider are not used directly here. provider goes to both child
 * holders, and loader and viewHolderCache go only to the carousel.
 */
class MediaA11ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?, private val viewHolderCache: ViewHolderCacheProvider?, private val provider: MiscDataProvider?) : BaseViewHolder(itemView) {

    override fun bind(card: ShadowCard) {
        // Read once per bind; both wrapper cards close over this list and slice it when their
        // getData is called.
        val mediaItems : List<MediaItem>? = Card.getMediaItems(card)

        // If the container or item list is null, or the list is empty, no child views are rebuilt.
        // Whatever was added before is still removed.
        container?.let { cardContainer ->
            cardContainer.removeAllViews()
            mediaItems?.let { mediaItems ->

                if (mediaItems.isNotEmpty()) {
                    cardContainer.removeAllViews()

                    // The first media item is shown as an A3 header card
                    var mediaViewCard: View = inflater.inflate(R.layout.card_media_a3, cardContainer, false)
                    // A new A3 holder is inflated on each bind, so its state never carries over
                    // between binds.
                    var headerCard: MediaA3ViewHolder? = MediaA3ViewHolder(mediaViewCard, provider)
                    headerCard?.let {
                        // The date/author container is hidden and the overlay icon moved before
                        // binding; the trimmed style below turns those fields off as well.
                        it.hideDateAuthorContainer()
                        it.updateOverlayIconPosition()
                        cardContainer.addView(it.itemView)
                        // Each getter is evaluated on call, so the wrapper reflects the outer
                        // card's current values rather than a snapshot.
                        it.bind(object : ShadowCard {

                            override fun getCardType(): CardType = card.cardType

                            override fun getLayout(): Layout = card.layout

                            override fun getParameters(): Parameters = card.parameters

                            override fun getStartingColumnIndex(): Int = card.startingColumnIndex

                            override fun getAdditionalCardData(): HashMap<String, String> = card.additionalCardData

                            override fun getTimeFormat(): String = card.timeFormat

                            override fun getDateFormat(): String = card.dateFormat

                            override fun hasCardHeader(): Boolean = card.hasCardHeader()

                            // The header reports itself as not embedded, while the carousel
                            // wrapper below reports true.
                            override fun getIsCardEmbeddedInternally(): Boolean = false

                            override fun getResolvedPreset(): String = "A3"

                            override fun getPersistOnRefresh(): Boolean = card.persistOnRefresh

                            override fun getCarouselPosition(): Int = card.carouselPosition

                            override fun getAnalyticsId(): String = card.analyticsId

                            override fun getInternalName(): String = card.internalName

                            override fun getStyle(): Style {
                                // Copying the style leaves the outer card's Style unchanged. The
                                // header drops the type label, share button, author, date, shadow
                                // and corner rounding, and a new copy is built on every call.
                                val adjustedStyle = Style(card.style)
                                adjustedStyle.showMediaTypeLabel = false
                                adjustedStyle.showShareButton = false
                                adjustedStyle.showMediaAuthor = false
                                adjustedStyle.showDate = false
                                adjustedStyle.shadowVisible = false
                                adjustedStyle.cardCornerRadius = Style.CardCornerRadius.NONE
                                adjustedStyle.cardCornerRadiusValue = -1
                                return adjustedStyle
                            }

                            override fun getData(): Any {
                                val listOfMediaItems: MutableList<MediaItem> = ArrayList()
                                // Index 0 is always present here because the list was checked to
                                // be non-empty.
                                listOfMediaItems.add(mediaItems[0])
                                return listOfMediaItems

                            }

                            override fun getContentType(): ContentType = card.contentType

                        })

                        // The card background colour is used for both fill and border, with the
                        // outer card's four corner radii, applied after bind so the header keeps
                        // the outer card's shape.
                        it.updateBackgroundAndBorderColor(card.style.getCardBGColor(context), card.style.getCardBGColor(context),
                            card.style.cardTopLeftCornerRadiusInDp, card.style.cardTopRightCornerRadiusInDp,
                            card.style.cardBottomRightCornerRadiusInDp, card.style.cardBottomLeftCornerRadiusInDp
                        )
                    }

                    // The remaining media items go into an A5 carousel
                    mediaViewCard = inflater.inflate(R.layout.card_media_carousel, cardContainer, false)
                    var carousel: NewCarouselViewHolder? = NewCarouselViewHolder(mediaViewCard, loader, viewHolderCache, provider)
                    carousel?.let {
                        (it.itemView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = UiUtils.dpToPixels(4)
                        (it.itemView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = UiUtils.dpToPixels(16)
                        (it.itemView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = UiUtils.dpToPixels(10)
                        (it.itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = UiUtils.dpToPixels(16)
                        cardContainer.addView(it.itemView)
                        it.bind(object : ShadowCard {

                            override fun getCardType(): CardType = card.cardType

                            override fun getLayout(): Layout = card.layout

                            override fun getParameters(): Parameters = card.parameters

                            override fun getStartingColumnIndex(): Int = card.startingColumnIndex

                            override fun getAdditionalCardData(): HashMap<String, String> = card.additionalCardData

                            override fun getTimeFormat(): String = card.timeFormat

                            override fun getDateFormat(): String = card.dateFormat

                            override fun hasCardHeader(): Boolean = card.hasCardHeader()

                            // Marked as embedded, unlike the header.
                            override fun getIsCardEmbeddedInternally(): Boolean = true

                            override fun getResolvedPreset(): String = "A5"

                            override fun getPersistOnRefresh(): Boolean = card.persistOnRefresh

                            override fun getCarouselPosition(): Int = card.carouselPosition

                            override fun getAnalyticsId(): String = card.analyticsId

                            override fun getInternalName(): String = card.internalName

                            override fun getStyle(): Style {
                                // The carousel is trimmed like the header but also hides its page
                                // control, and it keeps the outer card's showDate setting.
                                val adjustedStyle = Style(card.style)
                                adjustedStyle.showMediaTypeLabel = false
                                adjustedStyle.showShareButton = false
                                adjustedStyle.showMediaAuthor = false
                                adjustedStyle.shadowVisible = false
                                adjustedStyle.cardCornerRadius = Style.CardCornerRadius.NONE
                                adjustedStyle.cardCornerRadiusValue = -1
                                adjustedStyle.showPageControl = false
                                return adjustedStyle
                            }

                            override fun getData(): Any {
                                val listOfMediaItems: MutableList<MediaItem> = ArrayList()
                                // The slice skips the header's item. With four items, the carousel
                                // gets items 1 to 3. With one item, the range 1 until 1 is empty
                                // and the carousel is bound with an empty list.
                                for (i in 1 until mediaItems.size) {
                                    listOfMediaItems.add(mediaItems[i])
                                }
                                return listOfMediaItems
                            }

                            override fun getContentType(): ContentType = card.contentType

                        })
                    }
                }
            }
        }

        // The outer card's styling runs after the children are added, even when no children were
        // built.
        card.style.let { cardStyle ->
            updateStyling(cardStyle)
        }
    }
}
