/*
 * Shows a home card's list of items as one horizontal carousel, either in a ViewPager (when
 * magnification is enabled or the card type is a pager type) or as a row of child view holders
 * inside a horizontal scroll view. bind picks the path: the pager path builds a fresh ViewPager,
 * stores a new CustomViewPagerAdapter in the shared cache under adapterPosition, then attaches it
 * through setupViewPagerFromCache, which also restores the saved page and keeps it updated. The
 * scroll path builds, binds and sizes one child holder per item. A PageControl row of dots follows
 * the selected page or the first fully visible child. For timed pagers a coroutine job pages the
 * carousel; it is cancelled on rebind, drag and detach, and started again on idle and on reattach.
 */
package com.belravel.nba.mobile.home.recycler

import android.app.Activity
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.belravel.common.android.accessibility.AccessibilityHelper
import com.belravel.common.android.model.CardData
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.Layout
import com.belravel.nba.mobile.home.cards.Parameters
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.carousel.ReactiveHorizontalScrollView
import com.belravel.nba.mobile.home.cards.pager.CarouselTransformer
import com.belravel.nba.mobile.home.cards.pager.CustomViewPagerAdapter
import com.belravel.nba.mobile.home.cards.pager.PageControl
import com.belravel.nba.mobile.home.cards.ui.WrapContentViewPager
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.nba.rockets.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * viewHolderCache must be given; loader and provider may be null, and a null loader only means no
 * data request is made for a card without data.
 */
class NewCarouselViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?,
    private val viewHolderCache: ViewHolderCacheProvider?,
    private val provider: MiscDataProvider?,
) : BaseViewHolder(itemView) {

    /**
     * Replaced by a new WrapContentViewPager on each setUpViewPager call; bind checks
     * isInitialized before using it on the no-data path.
     */
    lateinit var viewPager: ViewPager
    private val TAG = NewCarouselViewHolder::class.simpleName
    /**
     * The adapter last attached by setupViewPagerFromCache; onDetachedFromWindow forwards the
     * detach to its views.
     */
    private var mViewPagerAdapter : CustomViewPagerAdapter? = null
    private var currentViewPagerItem : Int = 0
    /**
     * The running timed paging job, or null when none runs; every start site checks for null
     * first, which keeps a second job from starting.
     */
    private var timedPagerJob: Job? = null
    // Starts the bound timed pager's paging again when the card comes back on screen
    private var timedPagerRestart: (() -> Job)? = null


    /**
     * Kotlin runs this block before the property initializers below, so a missing cache fails here
     * with a clear message before the `!!` reads run.
     */
    init {
        if(viewHolderCache == null){
            throw IllegalArgumentException("Must provide viewpager cache")
        }
    }

    private val viewPagerContainer: ViewGroup = itemView.findViewById(R.id.card_new_carousel_viewpager_container)
    private val pageControl: PageControl = itemView.findViewById(R.id.card_media_carousel_viewpager_page_control)
    /**
     * Adapters and saved pages live in the shared cache keyed by adapter position, so whichever
     * holder is later bound to that position reuses what an earlier bind built.
     */
    private val viewPagerAdapterMap = viewHolderCache!!.viewPagerAdapterMap
    private val viewPagerCurrentItemMap = viewHolderCache!!.viewPagerScrollPositionMap
    private val scrollViewContainer = itemView.findViewById<ViewGroup>(R.id.card_new_carousel_scroll_view_container)
    private val horizontalScrollView: ReactiveHorizontalScrollView = itemView.findViewById(R.id.card_new_carousel_scroll_view)
    private val cardBGImage: ImageView = itemView.findViewById(R.id.card_view_carousel_bg_image)
    /**
     * Chooses by card.data: null asks the loader for data and shows whatever adapter the cache
     * already holds for this position, hiding the card if there is none; a non-empty list builds
     * the carousel; anything else, including an empty list, hides the item view. The outer
     * background is updated in all three cases.
     */
    override fun bind(card: ShadowCard) {
        // A new bind ends the paging of the card bound before; a timed pager starts its own below.
        timedPagerJob?.cancel()
        timedPagerJob = null
        timedPagerRestart = null
        val preset = card.resolvedPreset
        // Presets limited to a single item leave the holder untouched, after the old paging job
        // has already been stopped above.
        if(CardsViewHolderFactory.getIsPresetLimitedToSingle(preset)){
            return
        }

        cardView.isRedesignCarouselCard = true
        if (card.data == null) {
            loader?.loadDataFor(card, adapterPosition)
            // A recycled holder can reach this branch before any data bind, so a pager is created
            // to host a cached adapter.
            if (!::viewPager.isInitialized) setUpViewPager(card.style, card.cardType)
            setupViewPagerFromCache(card.style, card.cardType == CardType.TimedPager, card.cardType == CardType.Stack)
        } else if (card.data is List<*> && (card.data as List<*>).isNotEmpty()) {
            val adapter = viewPagerAdapterMap[adapterPosition]
            adapter?.dataItems
            val cardItems = card.data as List<*>
            if (isUseViewpager(card)) {
                setUpViewPager(card.style, card.cardType)
                // Each data bind replaces the cached adapter; setupViewPagerFromCache on the next
                // line reads it back from the map by the same key.
                viewPagerAdapterMap[adapterPosition] = createNewViewPagerAdapter(card, cardItems.size)
                setupViewPagerFromCache(card.style, card.cardType == CardType.TimedPager, card.cardType == CardType.Stack)
                viewPagerContainer.show()
                horizontalScrollView.hide()
            } else {
                horizontalScrollView.show()
                viewPagerContainer.hide()
                populateItemsInHorizontalSV(card)

            }
            // Runs after the pager is attached, so a default game overrides the page restored from
            // the cache.
            scrollToDefaultItem(card)
        } else {
            itemView.visibility = View.GONE
        }
        // Both background updates run for every card that gets past the single-item check, hidden
        // ones included.
        updateCardOuterBackground(card.style.cardCarouselBackgroundImageUrl, Style.CardCornerRadius.NONE.radiusInDp)
        updateBackgroundAndBorderColorAndWidth(
            0,
            0,
            0,
            Style.CardCornerRadius.NONE.radiusInDp,
            Style.CardCornerRadius.NONE.radiusInDp,
            Style.CardCornerRadius.NONE.radiusInDp,
            Style.CardCornerRadius.NONE.radiusInDp
        )
    }

    /**
     * Builds the scroll-view row: one child holder per item, each bound to a wrapper card holding
     * only that item, sized as a share of the screen width and spaced by margins from the card
     * style. Items whose holder reports no data, or whose setup throws, are left out, and the dots
     * count only the added items.
     */
    private fun populateItemsInHorizontalSV(card: ShadowCard){
        val cardItems = card.data as? List<*>
        val itemsNotAdded = mutableListOf<Int>()
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Maps the style's alignment to the gravity the scroll view itself gets in its parent.
        layoutParams.gravity = when (card.style.cardHorizontalCarousalAlignment) {
            Style.CardHorizontalCarousalAlignment.LEFT -> Gravity.START
            Style.CardHorizontalCarousalAlignment.RIGHT -> Gravity.END
            Style.CardHorizontalCarousalAlignment.CENTER -> Gravity.CENTER
        }
        horizontalScrollView.layoutParams = layoutParams
        if (cardItems != null) {
            if (cardItems.isNotEmpty()) {
                // Views from an earlier bind of this holder are removed before the new row is
                // built.
                scrollViewContainer.removeAllViews()
                var cardContentDescriptionMap: MutableMap<View, String> = mutableMapOf()
                for ((index, item) in cardItems.withIndex()) {
                    try {
                        // A fresh holder is created for each item on each bind, with the row
                        // container as parent.
                        val cardItemViewHolder = CardsViewHolderFactory.getCardViewHolder(
                            card.cardType,
                            card.contentType,
                            card.resolvedPreset,
                            scrollViewContainer,
                            null,
                            null,
                            viewHolderCache,
                            provider,
                            null
                        )
                        if (cardItemViewHolder != null) {
                            if (card.style.viewShadowVisible) {
                                // 3 dp elevation in this path, against 4 dp in the pager path.
                                val cardPadding = UiUtils.dpToPixels(3).toFloat()
                                cardItemViewHolder.updateInnerViewElevation(cardPadding,card.style)
                            }
                            // The wrapper forwards every property to the carousel card except
                            // data, style and carousel position, so the child holder binds one
                            // item as if it were a one-item card.
                            val shadowCardWrapper: ShadowCard = object : ShadowCard {
                                override fun getData(): Any? {
                                    // Returns a new one-item list on each call, matching the list
                                    // shape of the parent's data.
                                    return cardDataToList(item)
                                }

                                override fun getStyle(): Style {
                                    // Apply the style overrides of the wrapped item
                                    val innerData = data

                                    // Overrides are looked up with the first inner item's override
                                    // conditions, only when that item is a
                                    // CardData.CardDataProvider; otherwise, or when no override
                                    // matches, the style built from the carousel style is kept.
                                    var effectiveStyle: Style = Style(card.style)
                                    var innerItem: Any? = null
                                    if (innerData != null && innerData is List<*> && innerData.isNotEmpty()) {
                                        innerItem = innerData[0]
                                    }
                                    if (innerItem is CardData.CardDataProvider) {
                                        effectiveStyle = effectiveStyle.styleOverrides?.getStyle(innerItem.cardData.overrideConditions) ?: effectiveStyle
                                    }
                                    // The child gets no background image and no shadow of its own;
                                    // the carousel's background image is applied to the outer card
                                    // in bind.
                                    effectiveStyle.cardBackgroundImageUrl = ""
                                    effectiveStyle.shadowVisible = false
                                    return effectiveStyle
                                }

                                override fun getCardType(): CardType {
                                    return card.cardType
                                }

                                override fun getContentType(): ContentType {
                                    return card.contentType
                                }

                                override fun getParameters(): Parameters {
                                    return card.parameters
                                }

                                override fun getLayout(): Layout {
                                    return card.layout
                                }

                                override fun getResolvedPreset(): String {
                                    return card.resolvedPreset
                                }

                                override fun hasCardHeader(): Boolean? {
                                    return card.hasCardHeader()
                                }

                                override fun getStartingColumnIndex(): Int {
                                    return card.startingColumnIndex
                                }

                                override fun getAnalyticsId(): String {
                                    return card.analyticsId
                                }

                                override fun getInternalName(): String {
                                    return card.internalName
                                }

                                override fun getCarouselPosition(): Int {
                                    // Index in the full item list, so it still counts items
                                    // skipped earlier in the loop.
                                    return index
                                }

                                override fun getAdditionalCardData(): HashMap<String, String> {
                                    return card.additionalCardData
                                }

                                override fun getTimeFormat(): String {
                                    return card.timeFormat
                                }

                                override fun getDateFormat(): String {
                                    return card.dateFormat
                                }

                                override fun getPersistOnRefresh(): Boolean {
                                    return card.persistOnRefresh
                                }

                                override fun getIsCardEmbeddedInternally(): Boolean {
                                    return card.isCardEmbeddedInternally
                                }
                            }

                            cardItemViewHolder.bind(shadowCardWrapper)
                            if (!cardItemViewHolder.isCardHasData) {
                                // This skips only this item, which then gets no dot. The remaining
                                // items are still added, and the accessibility list, dot count and
                                // scroll listener are set up after the loop.
                                itemsNotAdded.add(index)
                                continue
                            }
                            // Only children with a content description go into the accessibility
                            // map; the others are just logged.
                            if(cardItemViewHolder.itemView.contentDescription != null){
                                cardContentDescriptionMap[cardItemViewHolder.cardView] = cardItemViewHolder.itemView.contentDescription.toString()
                            }else{
                                DLog.v(
                                    "ACCESSIBILITY",
                                    "Carousel contentDescription is null. Go find it and set it"
                                )
                            }
                            val displayMetrics = DisplayMetrics()
                            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                            val screenHeight = displayMetrics.heightPixels
                            val screenWidth = displayMetrics.widthPixels
                            val childLayoutParams = cardItemViewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                            val pageWidthType =
                                getPageWidthTypeForPreset(card.cardType, card.resolvedPreset)
                            // Example: on a 1080 px wide screen, preset A2 with 3 items gives 0.8,
                            // so the child is 864 px wide; F50, F51 and F52 keep WRAP_CONTENT and
                            // size to their content.
                            val pageWidth = if (pageWidthType == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            } else {
                                (screenWidth * getPageWidthForPreset(card.cardType, card.resolvedPreset, cardItems.size, card.isCardEmbeddedInternally)).toInt()
                            }
                            childLayoutParams.width = pageWidth
                            // Only the first child gets a start margin, and only when
                            // Card.addCarouselStartMargin allows it for this style.
                            if (index == 0) {
                                childLayoutParams.marginStart = if(Card.addCarouselStartMargin(card.style)) UiUtils.dpToPixels(card.style.cardHorizontalMarginInDp) else 0
                            }
                            // The last list index gets the card's horizontal margin at its end;
                            // every other child gets cardHorizontalViewPaddingInDp as the gap to
                            // the next one.
                            if (index == cardItems.size - 1) {
                                childLayoutParams.marginEnd = UiUtils.dpToPixels(card.style.cardHorizontalMarginInDp)
                            } else {
                                childLayoutParams.marginEnd = UiUtils.dpToPixels(card.style.cardHorizontalViewPaddingInDp)
                            }
                            scrollViewContainer.addView(cardItemViewHolder.itemView, childLayoutParams)
                        }
                    } catch (e: Exception) {
                        // Any exception while building one item is logged and that item skipped,
                        // so the remaining items are still added.
                        DLog.v(TAG, "Error adding card $card due to $e")
                        itemsNotAdded.add(index)
                        continue
                    }
                }
                AccessibilityHelper.createAccessibilityList("",cardContentDescriptionMap)
                // Dots match the children actually added, e.g. 5 items with 1 skipped give 4 dots.
                val addedItems = cardItems.filterIndexed { index, _ -> !itemsNotAdded.contains(index) }
                pageControl.setNumberOfDots(addedItems.size)
                pageControl.updateStyling(card.style.getPageControlSelectedColor(context), card.style.getPageControlUnSelectedColor(context), card.style.cardCarousalPaginationStyles)
                // Dots are hidden when at most one child was added or when the style turns them
                // off.
                pageControl.visibility = if ((addedItems.size  <= 1) || !card.style.showPageControl) View.GONE else View.VISIBLE
                // The dot follows the first child lying fully inside the visible area; while no
                // child does, the previous selection stays.
                horizontalScrollView.setOnScrollListener { _, _, _, _ ->
                    val visibleViewIndex = getVisibleView(scrollViewContainer)
                    if (visibleViewIndex >= 0) {
                        pageControl.setSelected(visibleViewIndex)
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the first child lying wholly inside the scroll view's drawing rect, or
     * -1. getDrawingRect includes the scroll offset, so the rect and child.x are both in the row's
     * coordinates. Example: scrolled 500 px in a 1080 px view gives 500 to 1580; a child at x 864
     * with width 864 ends at 1728 and fails, and one at x 0 fails on the left edge. A child wider
     * than the view never matches. The row must be a direct child of a HorizontalScrollView, or
     * the cast throws.
     */
    private fun getVisibleView(horizontalLayout: ViewGroup): Int {
        val scrollViewDrawArea = Rect()
        val horizontalScrollView = horizontalLayout.parent as HorizontalScrollView
        horizontalScrollView.getDrawingRect(scrollViewDrawArea)
        val childCount = horizontalLayout.childCount
        for (i in 0 until childCount) {
            val child = horizontalLayout.getChildAt(i)
            val childLeftEdge = child.x
            val childRightEdge = childLeftEdge + child.width
            if (scrollViewDrawArea.right >= childRightEdge && scrollViewDrawArea.left <= childLeftEdge) {
                return i
            }
        }
        return -1
    }

    @Deprecated("this is not needed to determine if card is in carousel", replaceWith = ReplaceWith("card.cardType == CardType.Carousel"))
    interface CardInCarouselDetector {
        fun setInCarousel(value: Boolean)
    }

    /**
     * Attaches the adapter cached for this position, or hides the card when there is none. With an
     * adapter it sets one dot per adapter item, restores the saved page and installs one page
     * listener that saves each selected page and selects its dot. For timed pagers it starts the
     * paging job when none runs and keeps a lambda that onAttachedToWindow uses to start paging
     * again.
     */
    private fun setupViewPagerFromCache(style: Style, isTimedPager: Boolean, isStackPager: Boolean) {
        val pagerAdapter = viewPagerAdapterMap[adapterPosition]
        if (pagerAdapter != null) {
            mViewPagerAdapter = pagerAdapter
            viewPager.adapter = pagerAdapter
            pageControl.setNumberOfDots(pagerAdapter.dataItems.size)
            pageControl.updateStyling(style.getPageControlSelectedColor(context), style.getPageControlUnSelectedColor(context), style.cardCarousalPaginationStyles)
            // Unlike the scroll path, the dot row here depends only on showPageControl, not on the
            // item count.
            pageControl.visibility = if (style.showPageControl) View.VISIBLE else View.GONE
            if(viewPagerCurrentItemMap.containsKey(adapterPosition)){
                // Restores the page last selected at this position; the default-item scroll in
                // bind may move it afterwards.
                viewPager.currentItem = viewPagerCurrentItemMap[adapterPosition]!!
            }
            // Clearing first leaves only this bind's listener on a reused pager, so each page
            // change is saved and shown once.
            viewPager.clearOnPageChangeListeners()
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }
                override fun onPageSelected(position: Int) {
                    // For stack pagers the adapter's getCurrentPosition maps the pager position,
                    // and the same mapped value is both saved and used for the dot.
                    viewPagerCurrentItemMap[adapterPosition] = if(isStackPager) pagerAdapter.getCurrentPosition(position) else position
                    pageControl.setSelected(if(isStackPager) pagerAdapter.getCurrentPosition(position) else position)
                }

                override fun onPageScrollStateChanged(state: Int) {

                    // A drag stops timed paging; the idle branch starts a new job only for timed
                    // pagers and only when none runs, so paging resumes after the user lets go.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        timedPagerJob?.cancel()
                        timedPagerJob = null
                    } else if (isTimedPager && state == ViewPager.SCROLL_STATE_IDLE && timedPagerJob == null) {
                        timedPagerJob = getTimedPagerCoroutine(style,pagerAdapter)
                    }
                    super.onPageScrollStateChanged(state);
                }

            })
            viewPager.visibility = View.VISIBLE
            itemView.visibility = View.VISIBLE
        } else {
            // Without a cached adapter the whole card is hidden.
            viewPager.visibility = View.GONE
            itemView.visibility = View.GONE
        }
        // Start the timed paging job only if none is running
        if (isTimedPager && timedPagerJob == null) {
            timedPagerJob = getTimedPagerCoroutine(style,pagerAdapter)
            // The lambda captures this bind's style and adapter; bind clears it, so a later bind
            // cannot restart an earlier card's paging.
            timedPagerRestart = { getTimedPagerCoroutine(style, pagerAdapter) }
        }
    }

    /**
     * Replaces any earlier pager in the container with a new full-width WrapContentViewPager. The
     * side padding equals the page margin, both taken from cardHorizontalMarginInDp, and turning
     * clipToPadding off lets neighbouring pages draw into that padding.
     */
    private fun setUpViewPager(style: Style, cardType: CardType) {
        viewPagerContainer.removeAllViews()
        viewPager = WrapContentViewPager(context)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        viewPager.layoutParams = layoutParams
        viewPagerContainer.addView(viewPager)
        val padding = UiUtils.dpToPixels(style.cardHorizontalMarginInDp)
        viewPager.pageMargin = padding
        viewPager.setPadding(padding, 0, padding, 0)
        viewPager.clipToPadding = false
        // Magnification wins over the stack setting; other pagers get no transformer.
        if (style.magnificationEffectEnabled) {
            viewPager.setPageTransformer(false, CarouselTransformer(context))
        } else if (cardType == CardType.Stack) {
            (viewPager as WrapContentViewPager).setAllowFreestyleMovementOfCard(true)
        } else {
            viewPager.setPageTransformer(false, null)
        }

    }

    /**
     * The page width uses the same share-of-width table as the scroll path, so pager card types
     * always pass 1 to the adapter.
     */
    private fun createNewViewPagerAdapter(card: ShadowCard, cardItemsSize: Int): CustomViewPagerAdapter {
        val pageWidth = getPageWidthForPreset(card.cardType, card.resolvedPreset, cardItemsSize,card.isCardEmbeddedInternally)
        val viewPagerAdapter = CustomViewPagerAdapter(pageWidth,card)
        populateAdapterByContentType(card, viewPagerAdapter)
        return viewPagerAdapter
    }

    /**
     * Creates one child holder per item with the pager as parent and adds it to the adapter in
     * list order; the holders are not bound here. Data that is not a list, or an empty list, adds
     * nothing.
     */
    private fun populateAdapterByContentType(card: ShadowCard, adapter: CustomViewPagerAdapter) {
        val cardItems = card.data as? List<*>
        if (cardItems != null) {
            if (cardItems.isNotEmpty()) {
                for (item in cardItems) {
                    val cardItemViewHolder = CardsViewHolderFactory.getCardViewHolder(
                        card.cardType,
                        card.contentType,
                        card.resolvedPreset,
                        viewPager,
                        null,
                        null,
                        viewHolderCache,
                        provider,
                        null
                    )
                    if (card.style.viewShadowVisible) {
                        val cardPadding = UiUtils.dpToPixels(4).toFloat()
                        cardItemViewHolder.updateInnerViewElevation(cardPadding,card.style)
                    }
                    adapter.addView(cardItemViewHolder)
                }
            }
        }
    }

    /**
     * WRAP_CONTENT marks presets F50, F51 and F52 as sized by their content; 0 means the width
     * comes from getPageWidthForPreset.
     */
    private fun getPageWidthTypeForPreset(type: CardType, preset: String?): Int {
        return when (preset) {
            "F50", "F51", "F52" -> ViewGroup.LayoutParams.WRAP_CONTENT
            else -> 0
        }
    }

    /**
     * Share of the screen width for one carousel item. Pager card types always return 1. Many
     * presets drop to 0.8 to 0.9 when there is more than one item, leaving part of the next one in
     * view, and use 0.95 for a single item. A5 in an internally embedded card is 0.41 whatever the
     * count. Unlisted presets and a null preset get 0.70. Example: B7 with 3 items gives 0.45.
     */
    private fun getPageWidthForPreset(type: CardType, preset: String?, itemsCount: Int,isCardEmbeddedInternally : Boolean=false): Float {
        if(Card.isCardPagerType(type)){
            return 1f
        }
        return when (preset) {
            "A2", "A2I" -> {
                if (itemsCount > 1) {
                    0.8f
                } else {
                    0.95f
                }
            }
            "A3" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }
            "A5" -> { if(isCardEmbeddedInternally) { 0.41f } else {if (itemsCount > 1) 0.8f else 0.95f} }
            "A15" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }
            "A24" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }
            "A33" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }
            "A34" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }
            "B1" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }

            "B9", "B10", "B13" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }

            "B4" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }
            "B6" -> {
                0.9f
            }
            "B7" -> {
                if (itemsCount > 1) {
                    0.45f
                } else {
                    0.95f
                }
            }
            "B12" -> {
                if (itemsCount > 1) {
                    0.8f
                } else {
                    0.95f
                }
            }
            "B17" -> {
                if (itemsCount > 1) {
                    0.45f
                } else {
                    0.95f
                }
            }
            "B18", "B19", "B20", "B21" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }
            "B8" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }
            "C1", "C8", "C13" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }
            "C2" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }
            "C3" -> {
                0.9f
            }

            "C5" -> {
                if (itemsCount > 1) {
                    0.8f
                } else {
                    0.95f
                }
            }
            "C3I" -> {
                0.9f
            }
            "C6" -> {
                0.95f
            }
            "C7" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }
            "D1" -> {
                0.9f
            }
            "D2" -> {
                0.27f
            }
            "D14" -> {
                0.45f
            }
            "D19" -> {
                0.30f
            }
            "D1B" -> {
                0.9f
            }
            "D21" -> {
                0.27f
            }
            "D1S" -> {
                0.90f
            }
            "D33" -> {
                0.95f
            }
            "D34" -> {
                0.80f
            }
            "E22" -> {
                0.35f
            }
            "E24" -> {
                0.85f
            }
            "F7" -> {
                0.65f
            }
            "F21" -> {
                0.80f
            }
            "G6" -> {
                0.3f
            }
            "G9" -> {
                0.95f
            }
            "G35" -> {
                0.9f
            }

            "G38" -> {
                0.95f
            }

            "G41" -> {
                0.85f
            }

            "G42" -> {
                0.3f
            }

            "G43" -> {
                0.4f
            }

            "G46" -> {
                if (itemsCount > 1) {
                    0.85f
                } else {
                    0.95f
                }
            }

            "G51" -> {
                0.45f
            }

            "G52" -> {
                if (itemsCount > 1) {
                    0.85f
                } else {
                    0.95f
                }
            }

            "G55" -> {
                0.44f
            }
            "H1" -> {
                0.9f
            }

            "H10", "H10B" -> {
                if (itemsCount > 1) {
                    0.9f
                } else {
                    0.95f
                }
            }

            "A10" -> 0.65f

            "A16" -> 0.95f

            "A17" -> 0.95f

            "A18" -> 0.95f

            "A27" -> 0.90f

            "A31" -> 0.80f

            "A32" -> 0.90f

            "B14" -> 0.90f

            "B16" -> 0.52f

            "B24" -> {
                0.95f
            }

            "B25" -> {
                0.65f
            }

            "B26" -> {
                0.45f
            }

            "H36" -> {
                0.9f
            }

            "H49" -> {
                if (itemsCount > 1) {
                    0.90f
                } else {
                    0.95f
                }
            }
            "D14S" -> {
                0.45f
            }
            "E24S" -> 0.85f

            else -> 0.70f
        }
    }

    /**
     * Only game schedule and game score cards look for a default: each ScheduleGame or Game marked
     * isDefault moves the carousel to it, so with several defaults the last one in list order is
     * applied last. Other cards in the scroll path are scrolled to their first child.
     */
    private fun scrollToDefaultItem(card: ShadowCard) {
        if (card.contentType == ContentType.GameSchedule || card.contentType == ContentType.GameScores) {
            // bind calls this only from its non-empty list branch, so the cast holds.
            val cardItems = card.data as List<*>
            for (i in cardItems.indices) {
                if (cardItems[i] is ScheduleGame) {
                    if ((cardItems[i] as ScheduleGame).isDefault) {
                        DLog.d("Test", "Viewpager scroll set")
                        if (isUseViewpager(card)) {
                            viewPager.setCurrentItem(i)
                        } else {
                            // Posting waits until the children added in this bind are laid out, so
                            // their left edges are set when the scroll runs.
                            horizontalScrollView.post {
                                if (scrollViewContainer.childCount > 0) {
                                    // Scrolling to the item before the default leaves that one in
                                    // view at the left. Example: a default at index 3 scrolls to
                                    // child 2. Child indices equal list indices only when no item
                                    // was skipped while the row was populated.
                                    if (i >= 1) {
                                        scrollViewContainer.getChildAt(i - 1)?.let { horizontalScrollView.smoothScrollTo(it.left, 0) }
                                    } else {
                                        scrollViewContainer.getChildAt(i)?.let { horizontalScrollView.smoothScrollTo(it.left, 0) }
                                    }
                                }
                            }
                        }
                    }
                }else if (cardItems[i] is Game) {
                    if ((cardItems[i] as Game).isDefault) {
                        DLog.d("Test", "Viewpager scroll set")
                        if (isUseViewpager(card)) {
                            viewPager.setCurrentItem(i)
                        } else {
                            horizontalScrollView.post {
                                // Same as the ScheduleGame case but without the child-count check;
                                // getChildAt gives null past the end, and the let then does
                                // nothing.
                                if (i >= 1) {
                                    scrollViewContainer.getChildAt(i - 1)?.let { horizontalScrollView.smoothScrollTo(it.left, 0) }
                                } else {
                                    scrollViewContainer.getChildAt(i)?.let { horizontalScrollView.smoothScrollTo(it.left, 0) }
                                }
                            }
                        }
                    }
                }
            }
        }else if (!isUseViewpager(card)) {
            // Other cards in the scroll path start at the first child's left edge.
            horizontalScrollView.post {
                scrollViewContainer.getChildAt(0)?.let { horizontalScrollView.smoothScrollTo(it.left, 0) }
            }
        }
    }


    /**
     * The paging of a timed pager scrolled back on screen starts again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Acts only when no job runs and a timed pager was bound, since timedPagerRestart is null
        // otherwise.
        if (timedPagerJob == null) timedPagerJob = timedPagerRestart?.invoke()
    }

    /**
     * Stops the timed paging while the card is off screen, and forwards the detach to every item
     * view held by the current pager adapter.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timedPagerJob?.cancel()
        timedPagerJob = null
        // Only views held by the pager adapter receive this; children of the scroll row are not
        // forwarded.
        mViewPagerAdapter?.viewsList?.forEach {
            it.onDetachedFromWindow()
        }
    }

    /**
     * Wraps one item in a new one-element list for the wrapper card's data.
     */
    private fun <T> cardDataToList(data: T): List<T> {
        val result = ArrayList<T>()
        result.add(data)
        return result
    }

    /**
     * The job runs on the IO dispatcher in its own scope. Within this class it is cancelled when
     * the user starts dragging the pager, when the holder is bound again and while it is detached.
     */
    private fun getTimedPagerCoroutine(style: Style, adapter: CustomViewPagerAdapter?): Job {
        // A new scope is made on each call and not kept, so the returned Job is the only handle
        // for cancelling it.
        return CoroutineScope(Dispatchers.IO).launch {
            timedPagerCoroutine(style, this@NewCarouselViewHolder, adapter)
        }
    }

    /**
     * Both bind and scrollToDefaultItem choose between the pager and the scroll row with this same
     * test.
     */
    private fun isUseViewpager(card: ShadowCard): Boolean {
        return card.style.magnificationEffectEnabled || Card.isCardPagerType(card.cardType)
    }
}
