/*
 * Renders a card whose data is a list as a grid of child view holders, built by
 * CardsViewHolderFactory and placed in horizontal LinearLayout rows of gridNumColumns cells inside
 * the container. When the card's data is still null, the loader is asked to fetch it instead, and
 * a non-list or empty list hides the item. Each child is bound to a per-item ShadowCard that
 * copies the parent card's fields. Children are kept in mGridItems so that detach events are
 * forwarded to them.
 */
package com.belravel.nba.mobile.home.recycler

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import com.belravel.common.android.model.CardData
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.Layout
import com.belravel.nba.mobile.home.cards.Parameters
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style

class CardGridViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?, private val provider: MiscDataProvider?) : BaseViewHolder(itemView) {
    /**
     * Child holders of the grid currently built; cleared on each rebuild and used to forward
     * detach events.
     */
    private val mGridItems = ArrayList<BaseViewHolder>()

    override fun bind(card: ShadowCard) {
        // When the factory reports the resolved preset as limited to single, nothing is bound or
        // restyled at all.
        if (CardsViewHolderFactory.getIsPresetLimitedToSingle(card.resolvedPreset)) {
            return
        }

        if (card.data == null) {
            // Passes adapterPosition so the loader can target this row; with a null loader nothing
            // is requested, but the styling below still runs.
            loader?.loadDataFor(card, adapterPosition)
        } else {
            if (card.data is List<*> && (card.data as List<*>).isNotEmpty()) {
                setUpGridCard(card)
            } else {
                // Hides the whole item for non-list or empty data; setUpGridCard makes it visible
                // again when a recycled holder gets real data.
                itemView.visibility = View.GONE
            }
        }

        // The outer background uses the carousel image with no corner radius, and the inner border
        // and background are zeroed.
        updateCardOuterBackground(card.style.cardCarouselBackgroundImageUrl, Style.CardCornerRadius.NONE.radiusInDp)
        updateBackgroundAndBorderColorAndWidth(0, 0, 0, Style.CardCornerRadius.NONE.radiusInDp, Style.CardCornerRadius.NONE.radiusInDp, Style.CardCornerRadius.NONE.radiusInDp, Style.CardCornerRadius.NONE.radiusInDp)
    }

    private fun setUpGridCard(card: ShadowCard) {
        // Clears earlier rows and their holders so rebinding a recycled holder does not stack a
        // second grid.
        container?.removeAllViews()
        mGridItems.clear()

        if (card.data is List<*>) {
            val dataAsList = card.data as List<*>
            if (dataAsList.isNotEmpty()) {
                // Always assigned at index 0 before use, since 0 % columns is 0.
                lateinit var categoryItemsRow: LinearLayout
                // Row number of the last item: 7 items in 3 columns gives 6 / 3 = 2, so only rows
                // 0 and 1 get the 10dp bottom margin.
                val lastRowIndex = dataAsList.lastIndex / card.parameters.gridNumColumns

                dataAsList.forEachIndexed {index, item ->
                    // Each row holds gridNumColumns items
                    if (index % card.parameters.gridNumColumns == 0) {
                        categoryItemsRow = LinearLayout(context)
                        val lp = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                        if (lastRowIndex != index / card.parameters.gridNumColumns) {
                            lp.bottomMargin = UiUtils.dpToPixels(10)
                        }
                        categoryItemsRow.layoutParams = lp
                        categoryItemsRow.orientation = LinearLayout.HORIZONTAL
                        container?.addView(categoryItemsRow)
                    }

                    // The adapter is passed as cache provider only if it implements
                    // ViewHolderCacheProvider; otherwise null.
                    val holder = CardsViewHolderFactory.getCardViewHolder(card.cardType, card.contentType, card.resolvedPreset,
                            categoryItemsRow, null, null, bindingAdapter as? ViewHolderCacheProvider, provider,null)
                    // Zero width with weight 1 splits each row evenly, and every cell except the
                    // first in a row gets a 10dp gap on its left.
                    val layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f)
                    if (index % card.parameters.gridNumColumns != 0) {
                        layoutParams.leftMargin = UiUtils.dpToPixels(10)
                    }
                    holder.itemView.layoutParams = layoutParams
                    mGridItems.add(holder)

                    if (card.style.viewShadowVisible) {
                        holder.updateInnerViewElevation(UiUtils.dpToPixels(4).toFloat(), card.style)
                    }

                    // The child sees a single item wrapped as a one-element list, with its grid
                    // index as carousel position.
                    holder.bind(object: ShadowCard {
                        override fun getData(): Any? = cardDataToList(item)
                        override fun getCardType(): CardType = card.cardType
                        override fun getContentType(): ContentType = card.contentType
                        override fun getParameters(): Parameters = card.parameters
                        override fun getLayout(): Layout = card.layout
                        override fun getResolvedPreset(): String = card.resolvedPreset
                        override fun hasCardHeader() = card.hasCardHeader()
                        override fun getStartingColumnIndex(): Int = card.startingColumnIndex
                        override fun getAnalyticsId(): String = card.analyticsId
                        override fun getInternalName(): String = card.internalName
                        override fun getCarouselPosition(): Int = index
                        override fun getAdditionalCardData(): HashMap<String, String> = card.additionalCardData
                        override fun getTimeFormat(): String = card.timeFormat
                        override fun getDateFormat(): String = card.dateFormat
                        override fun getPersistOnRefresh(): Boolean = card.persistOnRefresh
                        override fun getIsCardEmbeddedInternally(): Boolean = card.isCardEmbeddedInternally

                        override fun getStyle(): Style {
                            var style = card.style
                            // Takes the first element of this child's own one-item list, which is
                            // the grid item itself.
                            val cardDataProvider = if (data != null && data is List<*> && (data as List<*>).isNotEmpty()) {
                                (data as List<*>)[0]
                            } else {
                                null
                            }
                            if (cardDataProvider is CardData.CardDataProvider) {
                                // An override style chosen from the item's overrideConditions
                                // replaces the card style; if none matches, the card style is
                                // kept.
                                style = style.styleOverrides?.getStyle(cardDataProvider.cardData.overrideConditions) ?: style
                            }

                            // Inner cells never show their own background image or shadow.
                            style.cardBackgroundImageUrl = ""
                            style.shadowVisible = false
                            return style
                        }

                    })

                    categoryItemsRow.addView(holder.itemView)
                }

                // Pad the last row with empty cells so items keep their column width
                val remainingItems = dataAsList.size % card.parameters.gridNumColumns
                if (remainingItems > 0) {
                    // With 7 items and 3 columns, remainingItems is 1, so 3 - 1 = 2 weighted empty
                    // cells fill the last row.
                    for (i in 1..(card.parameters.gridNumColumns - dataAsList.size % card.parameters.gridNumColumns)) {
                        val empty = LinearLayout(context)
                        empty.layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f)

                        categoryItemsRow.addView(empty)
                    }
                }

            }
        }

        itemView.apply {
            visibility = View.VISIBLE
        }

    }

    /**
     * Gives child holders List-shaped data, matching what the grid itself receives.
     */
    private fun <T> cardDataToList(data: T): List<T> {
        val list = mutableListOf<T>()
        list.add(data)
        return list
    }

    /**
     * Children are not attached through the adapter, so the grid forwards detach to each one
     * itself.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mGridItems.forEach {
            it.onDetachedFromWindow()
        }
    }
}
