package com.belravel.nba.mobile.home.cards.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.belravel.common.android.model.CardData
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.Layout
import com.belravel.nba.mobile.home.cards.Parameters
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder

/**
 * The pages of a carousel card's pager: one item view holder per item of the card's data, each
 * bound to a one-item card that shares the carousel card's values. [pageWidth] is each page's
 * share of the pager's width (0 means a full page). Stack cards page endlessly, their positions
 * wrapping onto the items.
 */
class CustomViewPagerAdapter(private val pageWidth: Float, private val card: ShadowCard) : PagerAdapter() {

    val viewsList: MutableList<BaseViewHolder> = ArrayList()

    val dataItems: List<*> = (card.data as? List<*>) ?: emptyList<Any>()

    fun addView(holder: BaseViewHolder) {
        viewsList.add(holder)
    }

    /**
     * With 5 items, a Stack card's position 7 is item 2; other cards use the position unchanged.
     */
    fun getCurrentPosition(position: Int): Int {
        return if (card.cardType == CardType.Stack && viewsList.isNotEmpty()) position % viewsList.size else position
    }

    override fun getCount(): Int {
        return if (card.cardType == CardType.Stack && viewsList.size > 2) Int.MAX_VALUE else viewsList.size
    }

    override fun getPageWidth(position: Int): Float = if (pageWidth > 0f) pageWidth else 1f

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val index = getCurrentPosition(position)
        val holder = viewsList[index]
        val itemView = holder.itemView
        (itemView.parent as? ViewGroup)?.removeView(itemView)
        holder.bind(itemCard(index))
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * The card one page shows: its item as a one-item list, with the item's style overrides and
     * without the background image and shadow the carousel card already draws.
     */
    private fun itemCard(index: Int): ShadowCard = object : ShadowCard {
        override fun getData(): Any? = if (index < dataItems.size) listOf(dataItems[index]) else null

        override fun getStyle(): Style {
            var style = Style(card.style)
            val item = dataItems.getOrNull(index)
            if (item is CardData.CardDataProvider) {
                style = style.styleOverrides?.getStyle(item.cardData.overrideConditions) ?: style
            }
            style.cardBackgroundImageUrl = ""
            style.shadowVisible = false
            return style
        }

        override fun getCardType(): CardType = card.cardType
        override fun getContentType(): ContentType = card.contentType
        override fun getParameters(): Parameters = card.parameters
        override fun getLayout(): Layout = card.layout
        override fun getResolvedPreset(): String = card.resolvedPreset
        override fun hasCardHeader(): Boolean? = card.hasCardHeader()
        override fun getStartingColumnIndex(): Int = card.startingColumnIndex
        override fun getAnalyticsId(): String = card.analyticsId
        override fun getInternalName(): String = card.internalName
        override fun getCarouselPosition(): Int = index
        override fun getAdditionalCardData(): HashMap<String, String> = card.additionalCardData
        override fun getTimeFormat(): String = card.timeFormat
        override fun getDateFormat(): String = card.dateFormat
        override fun getPersistOnRefresh(): Boolean = card.persistOnRefresh
        override fun getIsCardEmbeddedInternally(): Boolean = card.isCardEmbeddedInternally
    }
}
