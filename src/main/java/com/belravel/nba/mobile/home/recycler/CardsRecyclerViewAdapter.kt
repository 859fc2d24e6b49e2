package com.belravel.nba.mobile.home.recycler

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.pager.CustomViewPagerAdapter

/**
 * Shows a card list's cards: each card gets the view holder registered for its content type and
 * preset (carousels, pagers and stacks the carousel holder, grids the grid holder), and keeps the
 * state its holder caches per position for as long as the list lives.
 */
class CardsRecyclerViewAdapter(
    private val context: Context?,
    private val activity: Activity?,
    private val analyticsMajor: String,
    private val analyticsMinor: String,
    private val leagueParam: String?,
    private val recyclerViewDataLoader: RecyclerViewDataLoader?,
    private val cardListPopup: RedesignCardsListPopup?,
    private val miscDataProvider: MiscDataProvider?,
    private val cardsActionProvider: CardsActionProvider?
) : RecyclerView.Adapter<BaseViewHolder>(), ViewHolderCacheProvider {

    private var cards: List<Card> = emptyList()

    /**
     * Set when the list is shown inside a dialog.
     */
    var isDialogContainer: Boolean = false
        private set

    private val webViewMap = HashMap<Int, WebView>()
    private val htmlDataMap = HashMap<Int, String>()
    private val f22TeamSelectionCache = HashMap<Int, Int>()
    private val h51LoyaltyReferralCache = HashMap<Int, String>()
    private val h15ProfileImageCache = HashMap<Int, Bitmap>()
    private val h22LoyaltyVoucherCache = HashMap<Int, String>()
    private val h26NPointHistoryExpandedCache = HashMap<Int, Boolean>()
    private val cardCollapseStateCache = HashMap<Int, Boolean>()
    private val h16SSOFormCache = HashMap<Int, Map<String, String>>()
    private val viewPagerScrollPositionMap = HashMap<Int, Int>()
    private val viewPagerAdapterMap = HashMap<Int, CustomViewPagerAdapter>()

    /**
     * Replaces the cards; the holders' cached state belongs to the old positions and is dropped.
     */
    fun setCards(cards: List<Card>?) {
        this.cards = cards ?: emptyList()
        viewPagerAdapterMap.clear()
        viewPagerScrollPositionMap.clear()
    }

    fun getCards(): List<Card> = cards

    fun setDialogContainer(isDialogContainer: Boolean) {
        this.isDialogContainer = isDialogContainer
    }

    /**
     * The items a card loaded from its own path become its data; an index out of the list is
     * ignored.
     */
    fun updateDataForCardAtIndex(items: List<Any>, atIndex: Int) {
        if (atIndex < 0 || atIndex >= cards.size) return
        val card = cards[atIndex]
        card.data = items
        card.updateStyleOverride()
        viewPagerAdapterMap.remove(atIndex)
        notifyItemChanged(atIndex)
    }

    override fun getItemCount(): Int = cards.size

    override fun getItemViewType(position: Int): Int {
        val card = cards[position]
        if (!PresetItemViewResolver.isCustomCarousel(card.contentType)) {
            when (card.cardType) {
                CardType.Carousel, CardType.Pager, CardType.TimedPager, CardType.Stack -> return NEW_CAROUSEL_VIEW_TYPE
                CardType.Grid -> return GRID_VIEW_TYPE
                else -> {}
            }
        }
        return CardsViewHolderFactory.getViewTypeFromContent(card.contentType, card.resolvedPreset)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return CardsViewHolderFactory.getCardViewHolder(
            viewType,
            parent,
            recyclerViewDataLoader,
            cardListPopup,
            this,
            miscDataProvider,
            cardsActionProvider
        )
    }

    /**
     * A card that loads by its own path is drawn once the loader has handed it its items
     * (updateDataForCardAtIndex); until then it is asked for them instead.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val card = cards[position]
        if (card.data == null && card.parameters.path.isNotEmpty()) {
            recyclerViewDataLoader?.loadDataFor(card, position)
            return
        }
        holder.bind(card)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetachedFromWindow()
    }

    override fun getWebViewMap(): MutableMap<Int, WebView> = webViewMap

    override fun getHtmlDataMap(): MutableMap<Int, String> = htmlDataMap

    override fun getF22teamSelectionCache(): MutableMap<Int, Int> = f22TeamSelectionCache

    override fun getH51LoyaltyReferralCache(): MutableMap<Int, String> = h51LoyaltyReferralCache

    override fun getH15ProfileImageCache(): MutableMap<Int, Bitmap> = h15ProfileImageCache

    override fun getH22LoyaltyVoucherCache(): MutableMap<Int, String> = h22LoyaltyVoucherCache

    override fun getH26NPointHistoryExpandedCache(): MutableMap<Int, Boolean> = h26NPointHistoryExpandedCache

    override fun getCardCollapseStateCache(): MutableMap<Int, Boolean> = cardCollapseStateCache

    override fun getH16SSOFormCache(): MutableMap<Int, Map<String, String>> = h16SSOFormCache

    override fun getViewPagerScrollPositionMap(): MutableMap<Int, Int> = viewPagerScrollPositionMap

    override fun getViewPagerAdapterMap(): MutableMap<Int, CustomViewPagerAdapter> = viewPagerAdapterMap

    private companion object {
        /** The view types the carousel and grid holders are registered under in BaseCardsInit. */
        const val NEW_CAROUSEL_VIEW_TYPE = 3997
        const val GRID_VIEW_TYPE = 3998
    }
}
