/*
 * Shows a server-driven list of cards in three RecyclerViews: a main list plus a header list and a
 * footer list that float over it, all filled from one parsed XML response. The fragment hands the
 * base loader a URL, headers and query parameters through overrides and gets back a Node in
 * onDataAvailable. That Node is wrapped in a CardsListResponse, topped up with fallback sources
 * taken from the launch arguments, and its sources are loaded in a coroutine before
 * CardTransformer splits the result into main, header and footer rows. The same instance is passed
 * to every adapter as its loader, popup, action and data provider, so card taps come back here to
 * open bottom sheets and edit dialogs. Activity and permission results are passed on to cards over
 * RxBus. cardsListResponse must be set before any list build, and isRefreshing separates the first
 * build, which scrolls and resolves a one-time deep link, from later rebuilds.
 */
package com.belravel.nba.mobile.home.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.belravel.common.android.accessibility.AccessibilityHelper
import com.belravel.common.android.activity.YinzActivity
import com.belravel.common.android.ads.AdService
import com.belravel.common.android.ads.AdsData
import com.belravel.common.android.ads.DFPCustomParametersProvider
import com.belravel.common.android.bus.events.CallAutoPlayEvent
import com.belravel.common.android.bus.events.CameraPermissionGrantedEvent
import com.belravel.common.android.bus.events.CardOptionsUpdated
import com.belravel.common.android.bus.events.CardRefreshEvent
import com.belravel.common.android.bus.events.CardResizeEvent
import com.belravel.common.android.bus.events.UserSelectedImageEvent
import com.belravel.common.android.loading.RxLoadingFragment
import com.belravel.common.android.model.Button
import com.belravel.common.android.model.DynamicTitleBarData
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.model.ShareData
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.setHeight
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.ui.recycler.customlayoutmanager.SmoothScrollToTopLinearLayoutManager
import com.belravel.common.android.util.Popup
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.belravel.common.android.web.YinzBaseWebChromeClient
import com.belravel.common.android.xml.Node
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.events.ForceRefreshCardsListEvent
import com.belravel.nba.mobile.accounts.events.ForceScrollListToPositionEvent
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.calendar.events.VenueEvent
import com.belravel.nba.mobile.calendar.events.cache.SavedEventCache
import com.belravel.nba.mobile.calendar.util.CalendarHelper
import com.belravel.nba.mobile.digitalcollectibles.model.CommemorativeTicket
import com.belravel.nba.mobile.digitalcollectibles.model.Menu
import com.belravel.nba.mobile.digitalcollectibles.rxevents.UserSelectedContentImage
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardListFragmentHost
import com.belravel.nba.mobile.home.cards.CardsListResponse
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.ModalCardsFragmentHost
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopupType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.transformations.CardTransformer
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.digitalcollectiblesviewholders.h49utils.CardH49AutoPlayEvent
import com.belravel.nba.mobile.home.recycler.digitalcollectiblesviewholders.h49utils.H49PreferenceManager
import com.belravel.nba.mobile.home.recycler.eventcalendarviewholders.d33.D33Analytics
import com.belravel.nba.mobile.home.recycler.fragment.F6BTopCategoriesDialogFragment
import com.belravel.nba.mobile.home.recycler.fragment.RosterListDialogFragment
import com.belravel.nba.mobile.home.recycler.fragment.SelectTopCategoryListDialogFragment
import com.belravel.nba.mobile.home.recycler.fragment.TopCategoriesDialogFragment
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.BackgroundAudioStateHandler
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioManager
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer
import com.belravel.nba.mobile.home.recycler.inlinevideoplayer.ImaInlineVideoPlayer
import com.belravel.nba.mobile.home.recycler.mediaviewholders.BaseMediaViewHolder
import com.belravel.nba.mobile.home.sources.Source
import com.belravel.nba.mobile.media.MediaQueueCache
import com.belravel.nba.mobile.media.cache.SavedMediaCache
import com.belravel.nba.mobile.promotions.cache.SavedPromotionsCache
import com.belravel.nba.mobile.promotions.model.promotion.Promotion
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity
import com.belravel.nba.mobile.social.ShareLauncher
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.util.urlresolver.resolvers.SnackbarResolver
import com.belravel.nba.mobile.util.urlresolver.resolvers.SnackbarResolver.Companion.showSnackbar
import com.belravel.nba.rockets.R
import java.util.Locale
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * Implements four provider interfaces and passes itself as each of them to all three adapters. The
 * MainScope delegation makes the bare launch calls run on the main dispatcher; that scope's Job is
 * cancelled in onDestroy, which stops source loading and shadow-card loading together.
 */
class CardListFragment : RxLoadingFragment<Node>(), RecyclerViewDataLoader, RedesignCardsListPopup, CardsActionProvider, MiscDataProvider, CoroutineScope by MainScope() {

    companion object {
        /**
         * Argument keys written by newInstance and read back in onCreate, injectFallbackSources
         * and makeListAndUpdateAdapter; both sides must use the same constant or the value
         * silently falls back to its default.
         */
        private const val KEY_ANALYTICS_MAJOR = "cardlist_analytics_major"
        private const val KEY_ANALYTICS_MINOR = "cardlist_analytics_minor"
        private const val KEY_AUTO_REFRESH = "cardlist_auto_refresh"
        private const val KEY_LOADING_PATH = "cardlist_loading_path"
        private const val KEY_YCURL_PARAM = "cardlist_ycurl_param"
        private const val KEY_YCURL_SOURCES = "cardlist_ycurlsources"
        private const val KEY_CARDS_ABOVE_WAISTBAND = "cardlist_aboveWaistbandList"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            path: String,
            cardsFeatureYcUrl: YCUrl? = null,
            analyticsMajor: String? = "",
            analyticsMinor: String? = "",
            aboveWaistband: Boolean = false
        ): Fragment = CardListFragment().apply {
            val args = Bundle()
            args.putString(KEY_ANALYTICS_MAJOR, analyticsMajor)
            args.putString(KEY_ANALYTICS_MINOR, analyticsMinor)
            args.putString(KEY_LOADING_PATH, path)

            // If default YCURL is present in YCURL feature, pass it in as a query parameter
            if (cardsFeatureYcUrl?.hasQueryParameter("ycURL") == true) {
                // Stored only when the feature URL carries the parameter; makeListAndUpdateAdapter
                // resolves this link after the first build and then removes it from the arguments
                // so it fires once.
                args.putString(KEY_YCURL_PARAM, cardsFeatureYcUrl.getQueryParameter("ycURL"))
            }

            // If sources are present in YCURL feature, pass them in as a query parameter
            if (cardsFeatureYcUrl != null) {
                // The list is stored as a Serializable and read back untyped in
                // injectFallbackSources, which re-checks the type of every element before use.
                args.putSerializable(KEY_YCURL_SOURCES, extractSourcesFrom(cardsFeatureYcUrl))
                // Background Refresh by default will always be true
                // otherwise it is determined by the query param backgroundRefresh in YCURL
                args.putBoolean(KEY_AUTO_REFRESH, overrideBackgroundRefresh(cardsFeatureYcUrl))
            }

            // Is the card being displayed above the waistband (allows us to
            // determine what the background will be)
            args.putBoolean(KEY_CARDS_ABOVE_WAISTBAND, aboveWaistband)
            // Assigned inside apply on the new instance, so onCreate sees these values through
            // arguments.
            arguments = args
        }

        /**
         * Returns true when the parameter is missing or empty, true for "true" in any letter case,
         * and false for any other value, so "TRUE" gives true and "no" or "0" gives false.
         */
        private fun overrideBackgroundRefresh(ycurl: YCUrl): Boolean {
            val backgroundRefreshParam = ycurl.getQueryParameter("backgroundRefresh")

            return if (!backgroundRefreshParam.isNullOrEmpty()) {
                backgroundRefreshParam.equals("true", ignoreCase = true)
            } else true
        }

        /**
         * Asks the URL for one query parameter per ContentType, using the key
         * Source.keyForContentType gives, and keeps only non-empty values. The pairs come out in
         * ContentType.values() order, and a type with no parameter is simply absent.
         */
        private fun extractSourcesFrom(ycurl: YCUrl): java.util.ArrayList<Pair<ContentType, String>> {
            val pairs = java.util.ArrayList<Pair<ContentType, String>>()
            for (contentType in ContentType.values()) {
                val sourceUrl = ycurl.getQueryParameter(Source.keyForContentType(contentType))
                if (sourceUrl.isNullOrEmpty()) continue

                pairs.add(Pair(contentType, sourceUrl))
            }
            return pairs
        }
    }

    /**
     * Implemented by a host activity that wants extra parameters passed to cards;
     * getInjectedParameters returns this map, or null when the activity does not implement it.
     */
    interface InjectedParametersProvider {
        val injectedParameters: Map<String, String>
    }
    
    /**
     * Used as the loading path when the arguments carry none.
     */
    private val DEFAULT_PATH = "/Card/Index"
    private val TAG = "CardListFragment"
    private lateinit var root: ViewGroup
    private lateinit var recyclerView: RecyclerView
    /**
     * Created on first access, so getContext(), activity and leagueParam are read at that moment.
     * That must be after attach. The first access is normally in onCreateView, or earlier when a
     * CardRefreshEvent arrives.
     */
    internal val cardsAdapter: CardsRecyclerViewAdapter by lazy { CardsRecyclerViewAdapter(getContext(), activity, analyticsMajor,
        analyticsMinor, leagueParam, this, this, this, this) }
    private lateinit var headerRecyclerView: RecyclerView
    /**
     * A second, independent adapter built the same way; it holds only the header rows that
     * CardTransformer splits out.
     */
    private val headerAdapter: CardsRecyclerViewAdapter by lazy { CardsRecyclerViewAdapter(getContext(), activity, analyticsMajor,
        analyticsMinor, leagueParam, this, this, this, this) }
    private lateinit var footerRecyclerView: RecyclerView
    /**
     * Holds only the footer rows that CardTransformer splits out, and is shown in the RecyclerView
     * below the main list.
     */
    private val footerAdapter: CardsRecyclerViewAdapter by lazy { CardsRecyclerViewAdapter(getContext(), activity, analyticsMajor,
        analyticsMinor, leagueParam, this, this, this, this) }
    /**
     * The last main-list rows built by CardTransformer; removeCardAtPosition edits this list in
     * place and casts it to ArrayList.
     */
    private var cards: List<Card>? = null
    /**
     * Holds the inline-ad request subscription added in each onResume; it is cleared on pause.
     */
    private val rxSubscriptions = CompositeSubscription()
    /**
     * Holds the path without its query string once onCreate has run
     * extractAdditionalParamFromPath.
     */
    private lateinit var relativeLoadingPath: String
    private lateinit var analyticsMajor: String
    private lateinit var analyticsMinor: String
    private val cardTransformer = CardTransformer()
    private lateinit var forceRefreshSubscription: Subscription
    private lateinit var forceScrollListToPositionEvent: Subscription
    /**
     * Set in onDataAvailable. The scroll listener, applyListStyling and getDynamicTitleBarData
     * read it without an isInitialized check, so they rely on a response having arrived first.
     */
    internal lateinit var cardsListResponse: CardsListResponse
    /**
     * The single name/value pair taken from the path's query string, added to every request by
     * getAdditionalParametersMapObservable.
     */
    private var additionalPathQueryParam: Pair<String, String>? = null
    /**
     * False until the first list build; the first build also handles auto scroll and the deep
     * link, while later builds only replace data. onCreateView resets it, so a recreated view gets
     * a first build again.
     */
    private var isRefreshing: Boolean = false
    /**
     * The most recent inline-ad data from onResume. It is read only when the list is next built,
     * so new ads show up at the next rebuild rather than at once.
     */
    private var inlineAds: AdsData.InlineAds? = null
    private var firstLoad: Boolean = true
    private val backgroundAudioStateHandler: BackgroundAudioStateHandler = InlineAudioPlayer
    /**
     * Holds the pending camera and file-chooser callbacks that onActivityResult completes for web
     * content inside cards.
     */
    private lateinit var webChromeClient: YinzBaseWebChromeClient
    /**
     * Starts true and is set to false by setUpInlineAdsHandling once any response contains an Ad
     * source; nothing here sets it back to true.
     */
    private var useLegacyInlineAds: Boolean = true
    private var autoRefresh: Boolean = true
    /**
     * The latest source-loading coroutine, kept so that a new load can cancel a running one before
     * starting.
     */
    private var sourceLoadJob: Job? = null
    private var cardRefreshSubscription: Subscription? = null
    private var aboveWaistbandList: Boolean = false

    /**
     * Set to this in onCreate and sent inside the image, content-image and camera events, so
     * listeners can tell which fragment the result belongs to.
     */
    lateinit var mFragmentRef: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments are read before super.onCreate, and the path is read before
        // extractAdditionalParamFromPath splits it.
        analyticsMajor = arguments?.getString(KEY_ANALYTICS_MAJOR) ?: ""
        analyticsMinor = arguments?.getString(KEY_ANALYTICS_MINOR) ?: ""
        relativeLoadingPath = arguments?.getString(KEY_LOADING_PATH) ?: DEFAULT_PATH
        // getBoolean's default of true covers instances created without a feature URL, where the
        // key is never written.
        autoRefresh = arguments?.getBoolean(KEY_AUTO_REFRESH, true) ?: true
        aboveWaistbandList = arguments?.getBoolean(KEY_CARDS_ABOVE_WAISTBAND) ?: false
        
        extractAdditionalParamFromPath()
        mFragmentRef = this
        // Registered here rather than in onCreateView, so refresh events are handled for the whole
        // fragment lifetime, until onDestroy unsubscribes.
        setUpCardRefreshAction()

        webChromeClient = YinzBaseWebChromeClient(
            this,
            true,
            true
        )
        webChromeClient.setFragment(this)

        // Reloads the whole list through the base class's loadData on the UI thread; when the
        // fragment is detached the event is dropped.
        forceRefreshSubscription = RxBus.getInstance().register(ForceRefreshCardsListEvent::class.java) {
            if (activity != null) {
                activity!!.runOnUiThread {
                    loadData()
                }
            }
        }
        // Finds a target row and scrolls to it. A non-empty internalNameQuery takes precedence
        // over listPosition. For example, cards named a, b, c with query "b" give index 1, and a
        // query that matches nothing gives -1, which ends the handler. When no list has been built
        // yet, a query gives 0, which scrolls to the top.
        forceScrollListToPositionEvent = RxBus.getInstance().register(ForceScrollListToPositionEvent::class.java) { event ->
            var index = event.listPosition

            val query = event.internalNameQuery
            if (!query.isNullOrEmpty()) {
                index = cards?.indexOfFirst { it.internalName == query } ?: 0
            }

            if (index < 0)
                return@register

            // The event can arrive before onCreateView has run or while no view exists; scrolling
            // is skipped in that case.
            if (!this@CardListFragment::recyclerView.isInitialized)
                return@register

            recyclerView.let { recyclerView ->
                if (recyclerView.adapter!!.itemCount > 0) {
                    // The grid case jumps straight to the target, and the single-column case
                    // animates. Both clamp the index: with 5 items, 8 becomes 4 (the last item),
                    // and 0 or less becomes 0.
                    if (recyclerView.layoutManager is GridLayoutManager) {
                        when {
                            index > 0 && recyclerView.adapter!!.itemCount > index -> {
                                (recyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(index, 0)
                            } 
                            index <= 0 -> {
                                (recyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(0, 0)
                            }
                            else -> {
                                (recyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(recyclerView.adapter!!.itemCount - 1, 0)
                            }
                        }
                    } else if (recyclerView.layoutManager is SmoothScrollToTopLinearLayoutManager) {
                        when {
                            index > 0 && recyclerView.adapter!!.itemCount > index -> {
                                (recyclerView.layoutManager as SmoothScrollToTopLinearLayoutManager).smoothScrollToPosition(recyclerView, null, index)
                            }
                            index <= 0 -> {
                                (recyclerView.layoutManager as SmoothScrollToTopLinearLayoutManager).smoothScrollToPosition(recyclerView, null, 0)
                            }
                            else -> {
                                (recyclerView.layoutManager as SmoothScrollToTopLinearLayoutManager).smoothScrollToPosition(recyclerView, null, recyclerView.adapter!!.itemCount - 1)
                            }
                        }
                    }
                }
            }
        }

        // Called last, after the arguments are read and the bus subscriptions registered.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.card_list_fragment, container, false)

        // Height of the whole display in pixels, used as the reference for the 30 percent
        // threshold that turns off sticky header and footer rows.
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels

        root = view.findViewById(R.id.card_list_parent)

        recyclerView = view.findViewById(R.id.card_activity_recycler_view)
        headerRecyclerView = view.findViewById(R.id.card_activity_recycler_view_header)
        footerRecyclerView = view.findViewById(R.id.card_activity_recycler_view_footer)

        // lastHeight ensures resize events are posted only when the list's height actually
        // changes, not on every layout pass; -1 makes the first measured height count as a change.
        recyclerView.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            if (v != null && v.height != lastHeight) {
                lastHeight = v.height
                // only trigger this if the height is visible
                // and not empty
                if (v.visibility == View.VISIBLE && v.height > 0) {
                    RxBus.getInstance().post(CardResizeEvent())
                    activity?.runOnUiThread {
                        //Set size of background image to match what we see
                        if (aboveWaistbandList) {
                            // The background image is stretched to the list's height only for
                            // lists shown above the waistband.
                            view.findViewById<ImageView>(R.id.background_image)?.setHeight(v.height)
                        }
                    }
                }
            }
        }
        // Keeps the list clear of the floating header. With a 2000 px screen the limit is 600 px.
        // A 650 px header sets disableSticky, removes the padding, hides header and footer and
        // rebuilds the list. A 200 px header instead gives the list 200 px of top padding, and
        // clipToPadding=false lets cards scroll up through that band.
        headerRecyclerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (v != null) {
                val visibility = v.visibility
                // The view is visible and height
                // is greater than 0.
                if (visibility == View.VISIBLE && v.height > 0) {
                    // If the view height is larger than 30 percent of the
                    // device's screen size then it's time to disable stickies
                    if (v.height >= (0.3 * screenHeight) && !cardTransformer.disableSticky) {
                        cardTransformer.disableSticky = true
                        // Refresh adapter to remove stickies
                        activity?.runOnUiThread {
                            recyclerView.setPadding(0, 0, 0, 0)
                            // Reloads the sources and rebuilds, so CardTransformer runs again with
                            // disableSticky set.
                            loadSourcesMakeListAndUpdateAdapter()
                            headerRecyclerView.hide()
                            footerRecyclerView.hide()
                        }
                    } else {
                        // Pad the top of the list since the header
                        // is taking up space floating above the list.
                        recyclerView.clipToPadding = false
                        recyclerView.setPadding(
                            0,
                            v.height,
                            0,
                            recyclerView.paddingBottom
                        )
                    }
                    // Lets cards that size themselves to the space left re-measure after the
                    // header has changed.
                    RxBus.getInstance().post(CardResizeEvent())
                } else {
                    // The header is hidden or has a height of 0,
                    // so the top padding of the list is removed.
                    recyclerView.setPadding(0, 0, 0, recyclerView.paddingBottom)
                }
            }
        }
        // Does for the bottom edge what the header listener does for the top: it pads the list by
        // the footer's height, or switches stickies off and rebuilds when the footer reaches 30
        // percent of the screen.
        footerRecyclerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (v != null) {
                val visibility = v.visibility
                // The view is visible and height
                // is greater than 0.
                if (visibility == View.VISIBLE && v.height > 0) {
                    // If the view height is larger than 30 percent of the
                    // device's screen size then it's time to disable stickies
                    if (v.height >= (0.3 * screenHeight) && !cardTransformer.disableSticky) {
                        cardTransformer.disableSticky = true
                        // Refresh adapter to remove stickies
                        activity?.runOnUiThread {
                            recyclerView.setPadding(0, 0, 0, 0)
                            loadSourcesMakeListAndUpdateAdapter()
                            headerRecyclerView.hide()
                            footerRecyclerView.hide()
                        }
                    } else {
                        // Pad the bottom of the list since the footer
                        // is taking up space floating below the list.
                        // use the footer's height to pad the bottom of
                        // the list.
                        recyclerView.clipToPadding = false
                        recyclerView.setPadding(
                            0,
                            recyclerView.paddingTop,
                            0,
                            v.height
                        )
                    }
                    RxBus.getInstance().post(CardResizeEvent())
                } else {
                    // The footer is hidden or has a height of 0,
                    // so the bottom padding of the list is removed.
                    recyclerView.setPadding(
                        0,
                        recyclerView.paddingTop,
                        0,
                        0
                    )
                }
            }
        }

        // When this list lives inside a DialogFragment, all three adapters are told so they can
        // lay out cards for a dialog.
        if (this.parentFragment?.let { it is DialogFragment } == true) {
            cardsAdapter.setDialogContainer(true)
            headerAdapter.setDialogContainer(true)
            footerAdapter.setDialogContainer(true)
        }
        recyclerView.adapter = cardsAdapter
        AccessibilityHelper.setRoleDescription(recyclerView, "")
        headerRecyclerView.adapter = headerAdapter
        footerRecyclerView.adapter = footerAdapter
        AccessibilityHelper.setRoleDescription(recyclerView, "")
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // A span count of 1 gives the smooth-scrolling single-column manager, and any other value
        // gives grids. The force-scroll handler branches on exactly these two types.
        val spanCount = resources.getInteger(R.integer.home_screen_span_count)
        if (spanCount == 1) {
            recyclerView.layoutManager = SmoothScrollToTopLinearLayoutManager(context)
            headerRecyclerView.layoutManager = LinearLayoutManager(context)
            footerRecyclerView.layoutManager = LinearLayoutManager(context)
        } else {
            recyclerView.layoutManager = GridLayoutManager(context, spanCount)
            headerRecyclerView.layoutManager = GridLayoutManager(context, spanCount)
            footerRecyclerView.layoutManager = GridLayoutManager(context, spanCount)
        }
        recyclerView.isNestedScrollingEnabled = true
        // State reset for a new view: the next build counts as a first build again, and the first
        // layout counts as a height change.
        isRefreshing = false
        lastHeight = -1

        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Snaps the list so that one card is aligned after a fling or a drag. The work
                // runs while settling as well as when idle, so a snap can begin before the fling
                // ends.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {

                    // Gives the LayoutManager of the recycled list view
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                    // The candidate starts as the row after the first visible one and moves back
                    // if that first row is still mostly on screen.
                    var nextPosition = layoutManager.findFirstVisibleItemPosition()

                    nextPosition += 1

                    val itemCount = layoutManager.itemCount

                    val lastItem = itemCount - 1

                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                    // Gives the first visible view in the list
                    val firstVisibleView = layoutManager.findViewByPosition(nextPosition - 1)

                    firstVisibleView?.let {
                        // Gives the height of first visible view
                        val actualHeight = it.height
                        // Gives the height visible
                        val visibleHeight = it.bottom

                        // Calculates the visible percentage on a specific view
                        val percentage = ((visibleHeight.toFloat() / actualHeight) * 100)

                        Log.d(TAG, "onScrollStateChanged() called percentage - $percentage  visible height - $visibleHeight actual height - $actualHeight")
                        // Stay on the first visible view when at least half of it is shown
                        if (percentage >= 50) {
                            nextPosition -= 1
                        }

                        Log.d(TAG, "onScrollStateChanged() called $nextPosition")

                        // Snapping happens only when the response style enables it and the last
                        // row is not yet visible, so the end of the list is never pulled back.
                        if (cardsListResponse.style.scrollSnapEnabled) {
                            if (lastVisibleItem != lastItem) {

                                layoutManager.smoothScrollToPosition(
                                    recyclerView,
                                    null,
                                    nextPosition
                                )
                            }
                        }
                    }

                    // Autoplay is checked only when idle, so a row is not started while the list
                    // is still moving.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        triggerAutoPlayForFirstEligibleViewHolder()
                    }
                }
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
        return view
    }

    override fun onResume() {
        super.onResume()

        // Fresh Inline Ad is requested on resume
        val inlineAdsObservable = AdService.getInlineAdsObservable(analyticsMajor, analyticsMinor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        rxSubscriptions.add(inlineAdsObservable.subscribe { inlineAds ->
            if (null != inlineAds) {
                this.inlineAds = inlineAds
                if (context is DFPCustomParametersProvider &&
                        (context as DFPCustomParametersProvider).getDFPOverrideParameters() != null) {
                    inlineAds.overrideDFPParameters((context as DFPCustomParametersProvider).getDFPOverrideParameters())
                }
            }
        })
        if (HiddenSettingsActivity.isInPreviewMode) {
            Toast.makeText(getActivity(), "Preview mode enabled!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPause() {
        // clear() drops the pending ad request so it cannot land while paused, and leaves the
        // composite usable for the next onResume.
        rxSubscriptions.clear()

        super.onPause()
    }

    override fun onDestroy() {
        // Releases the bus registrations made in onCreate. The MainScope job is cancelled after
        // them, which stops any running source or shadow-card loading launched from this scope.
        if (!forceRefreshSubscription.isUnsubscribed()) {
            forceRefreshSubscription.unsubscribe()
        }

        if (!forceScrollListToPositionEvent.isUnsubscribed()) {
            forceScrollListToPositionEvent.unsubscribe()
        }
        cardRefreshSubscription?.unsubscribe()
        coroutineContext[Job]?.cancel()
        super.onDestroy()
    }

    /**
     * The base loader parses the response into this type, and onDataAvailable then receives it.
     */
    override fun getClazz(): Class<Node> {
        return Node::class.java
    }

    /**
     * An absolute path starting with "http" in any case is used as is. Otherwise the cards base
     * URL is prefixed, and "/preview" is appended in preview mode, so "/Card/Index" becomes the
     * base plus "/Card/Index/preview".
     */
    override fun getLoadingUrlObservable(): Observable<String> {
        return if (relativeLoadingPath.startsWith("http", true)) {
            Observable.just(relativeLoadingPath)
        } else Observable.just(
                "${Config.getCardsBaseUrl()}$relativeLoadingPath${if (HiddenSettingsActivity.isInPreviewMode) "/preview" else ""}"
        )
    }

    override fun getShouldAddGeoParametersObservable(): Observable<Boolean> {
        return Observable.just(true)
    }

    /**
     * Every request carries the cached segmentation token; the access ticket header is added only
     * when a non-empty ticket is cached.
     */
    override fun getAdditionalHeadersObservable(): Observable<Map<String, String>> {
        return BelravelAccountManager.getCachedSegmentationTokenStringObservable()
            .map { ycx ->
                val headers = mutableMapOf("X-BelraVel-Segmentation-Token" to ycx)
                if (BelravelAccountManager.getCachedAccessTicket().isNullOrEmpty()) {
                    headers
                } else {
                    headers["X-BelraVel-Ticket"] = BelravelAccountManager.getCachedAccessTicket()
                    headers
                }
            }
    }

    override fun getAdditionalParametersMapObservable(): Observable<Map<String, String>> {
        // fromCallable builds the map on each subscription, so the preview flag is read at request
        // time. The pair from the path is added after it and overrides a "preview" key of its own.
        return Observable.fromCallable {
            val map = HashMap<String, String>()
            map["preview"] = "${HiddenSettingsActivity.isInPreviewMode}"
            additionalPathQueryParam?.let {
                map[it.first] = it.second
            }
            return@fromCallable map
        }
    }

    /**
     * Moves the query string off the path into one name/value pair. For example,
     * "/Card/Index?team=a%20b" leaves "/Card/Index" and gives ("team", "a b"). Everything after
     * the first '=' is decoded as one value, so "x=1&y=2" gives ("x", "1&y=2"), and a query
     * without '=' gives an empty value.
     */
    private fun extractAdditionalParamFromPath() {
        if (relativeLoadingPath.contains("?")) {
            val queryParamString = relativeLoadingPath.substring(relativeLoadingPath.indexOf("?") + 1)
            val queryParam = queryParamString.substringBefore("=")
            val queryValue = Uri.decode(queryParamString.substringAfter("=", ""))
            additionalPathQueryParam = Pair(queryParam, queryValue)
            relativeLoadingPath = relativeLoadingPath.substring(0, relativeLoadingPath.indexOf("?"))
        }
    }

    override fun onDataAvailable(response: Node?) {
        // Responses that arrive while detached, or that are null, are ignored and leave the
        // current list unchanged.
        if (activity != null && response != null) {
            cardsListResponse = CardsListResponse(response)

            // Fallback sources are appended to the response's own source list before the check
            // below, so a response without sources still takes the loading path when the launch
            // arguments supply some.
            injectFallbackSources(cardsListResponse.sources)
            if (cardsListResponse.sources.isNotEmpty()) {
                setUpInlineAdsHandling(cardsListResponse.sources)
                // With sources present, the list is built only after they load; applyListStyling
                // below runs at once and does not wait for them.
                loadSourcesMakeListAndUpdateAdapter()
            } else {
                makeListAndUpdateAdapter()
            }

            applyListStyling()
        }
    }

    private fun injectFallbackSources(sources: MutableList<Source>) {
        // Reads the pairs stored by newInstance and appends each valid one after the response's
        // own sources, without removing duplicates. Elements of an unexpected type are skipped one
        // by one.
        val sourceData = arguments?.getSerializable(KEY_YCURL_SOURCES) as? List<*> ?: return
        if (sourceData.isNotEmpty()) {
            for (item in sourceData) {
                val pair = item as? Pair<*, *>
                val contentType = pair?.first as? ContentType ?: continue
                val url = pair.second as? String ?: continue
                Log.d(TAG, "Injecting source: $contentType $url")
                sources.add(Source(contentType,url))
            }
        }
    }

    /**
     * Builds the card list from the response and updates the adapters.
     */
    private fun makeListAndUpdateAdapter() {
        // Header and footer listeners can call this before any response arrives; in that case
        // there is nothing to build.
        if (!this::cardsListResponse.isInitialized) return
        // After the first build, a refresh only swaps the data. There is no scroll jump and no
        // deep link. While an inline video is playing, the new data waits for a later build.
        if (isRefreshing) {
            // Skip refreshing the list while an inline video is playing
            if (!ImaInlineVideoPlayer.isPlaying()) {
                cards = cardTransformer.transform(cardsListResponse,inlineAds, useLegacyInlineAds)
                cardsAdapter.setCards(cards)
                headerAdapter.setCards(cardTransformer.header)
                footerAdapter.setCards(cardTransformer.footer)
                cardsAdapter.notifyDataSetChanged()
                headerAdapter.notifyDataSetChanged()
                footerAdapter.notifyDataSetChanged()
            }
        } else {
            // First build: set the flag before rebuilding, and stop any playing inline video,
            // because the rows it plays in are about to be replaced.
            isRefreshing = true

            // stop the inline video if it is playing before the list is rebuilt
            if (ImaInlineVideoPlayer.isPlaying()) {
                ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
            }

            cards = cardTransformer.transform(cardsListResponse, inlineAds, useLegacyInlineAds)
            cardsAdapter.setCards(cards)
            headerAdapter.setCards(cardTransformer.header)
            footerAdapter.setCards(cardTransformer.footer)
            if (cardsListResponse.style.autoScrollEnabled) {
                // The list jumps to one row before CardTransformer's scrollToIndex, so a
                // scrollToIndex of 3 shows position 2.
                recyclerView.scrollToPosition(cardTransformer.scrollToIndex - 1)
            }
            cardsAdapter.notifyDataSetChanged()
            headerAdapter.notifyDataSetChanged()
            footerAdapter.notifyDataSetChanged()
            // The 200 ms delay lets the new rows lay out before the deep link is resolved and
            // before the visible holders are checked for autoplay. Removing the key from the
            // arguments keeps a recreated fragment from resolving it again.
            lifecycleScope.launch {
                delay(200)
                if (arguments?.getString(KEY_YCURL_PARAM) != null) {
                    val ycResolver = YCUrlResolver.get()
                    ycResolver.resolveUrl(arguments?.getString(KEY_YCURL_PARAM), context) // remove the ycUrl param so it is only resolved once

                    arguments?.remove(KEY_YCURL_PARAM)
                }

                triggerAutoPlayForFirstEligibleViewHolder() // runs after the delay so the list has loaded
            }
        }
    }

    /**
     * An extra layer that loads all sources in the cards response. Once sources are complete, then
     * we can call makeListAndUpdateAdapter once all source data is gotten.
     *
     * This calls makeListAndUpdateAdapter within the launched block.
     */
    private fun loadSourcesMakeListAndUpdateAdapter() {
        // A newer load replaces a running one, so two loads never rebuild the list out of order.
        sourceLoadJob?.let {
            if (it.isActive)
                it.cancel()
        }
        // Runs on the main dispatcher. supervisorScope returns only after every source child has
        // finished, so the list is built once, with all the source data.
        sourceLoadJob = launch {
            supervisorScope {
                loadSourcesInScope()
            }

            makeListAndUpdateAdapter()
        }
    }

    /**
     * Apply the new styling from the card list response. Applies to the modal itself, the titlebar
     * for different activity types
     */
    private fun applyListStyling() {
        // Modal stylings
        if (parentFragment != null) {
            // A modal host gets the response's title bar colors, its background color as the sheet
            // header color, and whether to show a title bar.
            if (parentFragment is ModalCardsFragmentHost) {
                val modalSheetTitlebarBackgroundColor = cardsListResponse.style.getTitlebarBackgroundColor(
                    requireActivity())
                val modalSheetTitlebarTextColor = cardsListResponse.style.getTitlebarTextColor(
                    requireActivity())
                val modalSheetHeaderColor = cardsListResponse.style.getBackgroundColor(requireActivity())
                (parentFragment as ModalCardsFragmentHost).applyModalSheetStyle(
                        modalSheetTitlebarBackgroundColor,
                        modalSheetTitlebarTextColor,
                        modalSheetHeaderColor,
                        cardsListResponse.style.showTitlebar
                )
            }
            // A parent fragment that is a CardListFragmentHost gets the same title bar styling as
            // a host activity, including the dynamic title bar data.
            if (parentFragment is CardListFragmentHost) {
                val backgroundColor = cardsListResponse.style.getTitlebarBackgroundColor(requireActivity())
                val textColor = cardsListResponse.style.getTitlebarTextColor(requireActivity())
                (parentFragment as CardListFragmentHost).applyTitlebarStyling(
                    backgroundColor,
                    textColor,
                    cardsListResponse.style.showTitlebar,
                    cardsListResponse.dynamicTitleBarData,
                    cardsListResponse.style
                )
            }
        }


        // Apply styling for the titlebar of the host activity
        if (parentFragment !is CardsPopupDialogFragment) {
            // The activity's title bar is styled unless this list sits inside a
            // CardsPopupDialogFragment. A parent fragment and the activity can therefore both be
            // styled from one response.
            if (activity is CardListFragmentHost) {
                val backgroundColor = cardsListResponse.style.getTitlebarBackgroundColor(requireActivity())
                val textColor = cardsListResponse.style.getTitlebarTextColor(requireActivity())
                (activity as CardListFragmentHost).applyTitlebarStyling(
                    backgroundColor,
                    textColor,
                    cardsListResponse.style.showTitlebar,
                    cardsListResponse.dynamicTitleBarData,
                    cardsListResponse.style
                )
            }
        }

        if (context != null && view != null) {
            // Fills the root with the response's background color; this is skipped when the
            // fragment has no context or no view.
            view!!.findViewById<View>(R.id.card_list_parent)?.setBackgroundColor(cardsListResponse.style.getBackgroundColor(requireContext()))
        }

        // Both URLs load into the same ImageView. When both are set, the background image is
        // requested last, and only that branch makes the view visible.
        if (cardsListResponse.style.headerImageUrl.isNotEmpty()) {
            view?.findViewById<ImageView>(R.id.background_image)?.let {
                Glide.with(it.context).load(cardsListResponse.style.headerImageUrl).into(it)
            }
        }

        if (cardsListResponse.style.backgroundImageUrl.isNotEmpty()) {
            view?.findViewById<ImageView>(R.id.background_image)?.let {
                Glide.with(it.context).load(cardsListResponse.style.backgroundImageUrl).into(it)
                it.show()
            }
        }
    }

    /**
     * Shadow cards with an empty path are left alone. Otherwise the load runs on this fragment's
     * scope, so it stops when the fragment is destroyed.
     */
    override fun loadDataFor(shadowCard: ShadowCard, atIndex: Int) {
        val path = shadowCard.parameters.path

        if (path.isNotEmpty()) {
            launch {
                loadDataForShadowCard(shadowCard, atIndex)
            }
        }
    }

    /**
     * The value stored under the auto-refresh argument: true unless the feature URL's
     * backgroundRefresh parameter said otherwise.
     */
    override fun shouldAutoUpdate(): Boolean {
        return autoRefresh
    }

    // Legacy inline ads are only used when the response has no Ad source
    private fun setUpInlineAdsHandling(
        sources: MutableList<Source>
    ) {
        // Stops at the first Ad source. The loop only ever sets the flag to false, so responses
        // that lack an Ad source leave it as it was.
        sources.forEach {
            if (it.contentType == ContentType.Ad) {
                useLegacyInlineAds = false
                return
            }
        }
    }

    override fun getAnalyticsMajorString(): String? {
        return analyticsMajor
    }

    override fun getAnalyticsMinorString(): String? {
        return analyticsMinor
    }

    private fun setUpCardRefreshAction() {
        // Rebinds only the row named by the event, then asks the bus to drop its last sticky
        // event.
        cardRefreshSubscription = RxBus.getInstance().register(
            CardRefreshEvent::class.java
        ) { cardRefreshEvent ->
            cardsAdapter.notifyItemChanged(cardRefreshEvent.position)
            RxBus.getInstance().removeLastStickyEvent()
        }
    }

    override fun removeCardAtPosition(position: Int) {
        // Posted to the view's queue, so the removal happens after the current layout or scroll
        // pass. Positions at or beyond the list size are ignored. The cast expects the list
        // CardTransformer returns to be an ArrayList.
        recyclerView.post {
            if (cards != null && position < cards!!.size) {
                (cards as ArrayList<Card>).removeAt(position) //remove Card
                cardsAdapter.setCards(cards)
                cardsAdapter.notifyItemRemoved(position)
            }
        }
    }

    override fun invalidateCardAtPosition(position: Int) {
        // Uses whichever adapter the main list currently holds, and does nothing if it has none.
        recyclerView.adapter?.notifyItemChanged(position)
    }

    override fun showCardOptions(item: Any, style: Style) {
        // Builds the options sheet for a card. Buttons are added only for a CommemorativeTicket,
        // one per menu entry, so any other item opens an empty sheet.
        context ?: return

        // CommemorativeTicket Case
        val dialog = BottomSheetDialog(requireContext())

        dialog.setContentView(R.layout.card_bottom_sheet_menu_options)

        val buttonsContainer = dialog.findViewById<ViewGroup>(R.id.card_bottom_sheet_container)

        if (item is CommemorativeTicket) {

            // Dynamic generate buttons for each menu item
            item.menu.forEach { menuItem: Menu ->
                val optionItemView: ViewGroup? = LayoutInflater.from(context).inflate(R.layout.card_bottom_sheet_menu_item, buttonsContainer, false) as ViewGroup

                val menuIcon: ImageView? = optionItemView?.findViewById(R.id.card_menu_item_icon)
                val menuLabel: TextView? = optionItemView?.findViewById(R.id.card_menu_item_label)

                if (!TextUtils.isEmpty(menuItem.imageUrl)) {
                    Glide.with(menuIcon!!)
                        .load(menuItem.imageUrl)
                        .into(menuIcon)
                }
                menuLabel?.text = menuItem.label

                optionItemView?.setOnClickListener { _ ->
                    when (menuItem.type.lowercase(Locale.ROOT)) {
                        "link" -> YCUrlResolver.get().resolveUrl(menuItem.link, context)
                        "share" -> {
                            val shareLauncher =
                                ShareLauncher(
                                    context as YinzActivity,
                                    analyticsMajor,
                                    analyticsMinor
                                )
                            shareLauncher.setShareData(item)
                            shareLauncher.systemShare()
                        }
                        "autoplay" -> {
                            val enabled: Boolean = H49PreferenceManager.getAutoPlay(context)
                            H49PreferenceManager.setAutoPlay(context, !enabled)

                            if (enabled) {
                                SnackbarResolver.showSnackbar(requireContext().getString(R.string.h49_autoplay_disabled), context)
                            } else {
                                SnackbarResolver.showSnackbar(requireContext().getString(R.string.h49_autoplay_enabled), context)
                            }
                            RxBus.getInstance().post(CardH49AutoPlayEvent())
                        }
                        "cancel" -> { dialog.dismiss() }
                        "edit" -> RxBus.getInstance().post(CardOptionsUpdated(item.uuid))
                    }

                    dialog.dismiss()
                }
                buttonsContainer!!.addView(optionItemView)
            }
        }

        dialog.show()
    }

    /**
     * Returns NO_POSITION when the list has no layout manager yet.
     */
    override fun firstVisibleIndex(): Int {
        if (recyclerView.layoutManager != null) {
            return (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
        }
        return RecyclerView.NO_POSITION
    }

    private fun triggerAutoPlayForFirstEligibleViewHolder() {
        // Posts CallAutoPlayEvent for the first visible row whose holder is an eligible media
        // holder, and at most one per call. Rows whose holder is not yet laid out come back null
        // and are skipped. For example, with rows 3 to 6 visible and only row 5 eligible, the
        // event carries 5.
        if (!this::recyclerView.isInitialized) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        if (firstVisible == RecyclerView.NO_POSITION || firstVisible > lastVisible) return

        for (index in firstVisible..lastVisible) {
            val holder = recyclerView.findViewHolderForAdapterPosition(index)
            if (holder is BaseMediaViewHolder && holder.isEligibleForAutoPlay()) {
                RxBus.getInstance().post(CallAutoPlayEvent(index))
                break
            }
        }
    }

    override fun showMessagePopup(title: String, message: String) {
        activity?.let {
            // The popup's button simply cancels the dialog.
            Popup.popup(it, DialogInterface.OnClickListener { dialog: DialogInterface, _: Int -> dialog.cancel() }, title, message)
        }
    }

    override fun showEditCategoriesPopup(
        allCategoryItems: ArrayList<*>,
        selectedCategoryItems: ArrayList<*>,
        style: Style,
        adapterPosition: Int,
        type: RedesignCardsListPopupType,
        additionalData: HashMap<String, String>,
        internalName: String
    ) {
        // Each optional title is taken from additionalData only when present and non-empty;
        // otherwise an empty string is passed to the dialog.
        val editTitle = if (additionalData.containsKey("editTitle") && !additionalData["editTitle"].isNullOrEmpty()) {
            additionalData["editTitle"]!!
        } else ""

        val innerTitle = if (additionalData.containsKey("innerTitle") && !additionalData["innerTitle"].isNullOrEmpty()) {
            additionalData["innerTitle"]!!
        } else ""

        val innerLabel = if (additionalData.containsKey("innerLabel") && !additionalData["innerLabel"].isNullOrEmpty()) {
            additionalData["innerLabel"]!!
        } else ""


        if (allCategoryItems.isNotEmpty() && context != null) {
            // The card style's colors are resolved once here and passed as plain values to
            // whichever dialog is picked below.
            val strokeColor = style.getCardBorderColor(requireContext())
            val backgroundColor = style.getCardBGColor(requireContext())
            val primaryTintColor = style.getCardPrimaryTintColor(requireContext())
            val primaryTextColor = style.getCardPrimaryTextColor(requireContext())
            val primaryTintTextColor = style.getCardPrimaryTintTextColor(requireContext())
            val secondaryTextColor = style.getCardSecondaryTextColor(requireContext())
            val secondaryTintColor = style.getCardSecondaryTintColor(requireContext())
            val counterTintColor = style.getCardTertiaryTintColor(requireContext())
            val counterTextColor = style.getCardTertiaryTextColor(requireContext())
            val secondaryTintTextColor = style.getCardSecondaryTintTextColor(requireContext())

            val newFragment: DialogFragment?

            if (allCategoryItems.size == 0 ) {
                Log.e("ERROR", "edit categories popup has no category items", Exception())
                return
            }

            // F6 / F6B / F65 Popup
            if (allCategoryItems[0] is TopCategoriesCardItem) {
                val top5CategoriesList = ArrayList<TopCategoriesCardItem>()
                val selectedCategoriesList = ArrayList<TopCategoriesCardItem>()
                for (category in allCategoryItems) {
                    if (category is TopCategoriesCardItem) {
                        top5CategoriesList.add(category)
                    }
                }
                for (selectedCategory in selectedCategoryItems) {
                    if (selectedCategory is TopCategoriesCardItem) {
                        selectedCategoriesList.add(selectedCategory)
                    }
                }

                newFragment = when (type) {
                    RedesignCardsListPopupType.F6 -> {
                        TopCategoriesDialogFragment.newInstance(top5CategoriesList, selectedCategoriesList, adapterPosition,
                            style,
                            editTitle, internalName)
                    }

                    RedesignCardsListPopupType.F6B -> {
                        F6BTopCategoriesDialogFragment.newInstance(top5CategoriesList, selectedCategoriesList, strokeColor,
                            backgroundColor, primaryTintColor, primaryTextColor, secondaryTextColor,
                            secondaryTintColor, counterTintColor, counterTextColor, adapterPosition,
                            editTitle, style.imageMaskEnabled, internalName)
                        }

                    RedesignCardsListPopupType.F65 -> {
                        SelectTopCategoryListDialogFragment.newInstance(top5CategoriesList, selectedCategoriesList,
                            strokeColor,
                            backgroundColor, primaryTintColor, primaryTextColor, secondaryTextColor,
                            secondaryTintColor, counterTintColor, counterTextColor, adapterPosition,
                            style.imageMaskEnabled, internalName, requireActivity(), primaryTintTextColor,
                            secondaryTintTextColor, additionalData)
                    }

                    // No popup to show for F43
                    RedesignCardsListPopupType.F43 -> {
                        null
                    }
                }

            } else if (allCategoryItems[0] is StatisticsPlayer) {
                val rosterPlayerList = ArrayList<StatisticsPlayer>()
                val selectedPlayersList = ArrayList<StatisticsPlayer>()
                for (player in allCategoryItems) {
                    if (player is StatisticsPlayer) {
                        rosterPlayerList.add(player)
                    }
                }
                for (selectedPlayer in selectedCategoryItems) {
                    if (selectedPlayer is StatisticsPlayer) {
                        selectedPlayersList.add(selectedPlayer)
                    }
                }

                newFragment = RosterListDialogFragment.newInstance(
                    rosterPlayerList, selectedPlayersList, strokeColor,
                    backgroundColor, primaryTintColor, primaryTextColor, secondaryTextColor,
                    secondaryTintColor, counterTintColor, counterTextColor,
                    adapterPosition, style.imageMaskEnabled, internalName, requireActivity(),
                    primaryTintTextColor, secondaryTintTextColor, editTitle, innerTitle, innerLabel
                )
            } else {
                newFragment = null
            }

            newFragment?.let {
                val fragmentManager = activity?.supportFragmentManager
                if (fragmentManager != null) {
                    val transaction = fragmentManager.beginTransaction()
                    // Replace any edit dialog that is already shown
                    fragmentManager.findFragmentByTag("Edit Dialog")?.let { previous ->
                        transaction.remove(previous)
                    }
                    transaction.addToBackStack(null)
                    transaction.add(it, "Edit Dialog").commitAllowingStateLoss()
                }
            }
        }
    }

    override fun getParentFragmentRef(): Fragment? {
        // Cards get this fragment itself as the reference, not its parent.
        return this
    }

    override fun getActivityRef(): FragmentActivity? {
        return activity
    }

    override fun getInlineAudioManager(): InlineAudioManager? {
        // Every card shares the same InlineAudioPlayer object for inline audio.
        return InlineAudioPlayer
    }

    override fun getInjectedParameters(): Map<String, String>? {
        return if (activity is InjectedParametersProvider) {
            (activity as InjectedParametersProvider).injectedParameters
        } else {
            null
        }
    }

    override fun getChromeClient(): YinzBaseWebChromeClient? {
        return webChromeClient
    }

    override fun getDynamicTitleBarData(): DynamicTitleBarData? {
        return cardsListResponse.dynamicTitleBarData
    }

    override fun getAvailableHeight(card: ShadowCard): Int {
        // The height a full-screen shadow card may use. For example, a 1800 px root minus a 200 px
        // header, a 100 px footer and a 150 px player gives 1350. A paged card that shows its page
        // control also loses the control's height plus twice its margin.
        var height = root.height
        height -= headerRecyclerView.height
        height -= footerRecyclerView.height

        if (activity is YinzMenuActivity) {
            height -= (activity as YinzMenuActivity).playerWithSponsorHeight
        }
        if((Card.isCardTypeUsePageControl(card.cardType) && card.style.showPageControl)){
            height -= (resources.getDimensionPixelSize(R.dimen.page_control_height)+resources.getDimensionPixelSize(R.dimen.card_page_control_margin)*2) // reducing page control height
        }
        return height
    }

    override fun showCardMediaActionSheet(
        item: Any,
        style: Style
    ) {
        context ?: return
        // Builds the card action sheet. Calendar, push and queue rows start hidden, and save
        // starts shown; the branches below then set up what fits each item type.
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(R.layout.media_modal_option)
        val mediaModalContainer = dialog.findViewById<ViewGroup>(R.id.card_media_options_sheet)
        val shareIcon = dialog.findViewById<ImageView>(R.id.shareButtonOptionsIcon)
        val shareText = dialog.findViewById<TextView>(R.id.shareButtonText)
        val saveForLaterIcon = dialog.findViewById<ImageView>(R.id.saveButtonIcon)
        val saveForLaterLabel = dialog.findViewById<TextView>(R.id.saveButtontext)
        val addToQueueIcon = dialog.findViewById<ImageView>(R.id.addToQueueIcon)
        val addToQueueLabel = dialog.findViewById<TextView>(R.id.addToQueueText)


        val cancelMediaButtonIcon = dialog.findViewById<ImageView>(R.id.cancelButtonIcon)
        val cancelMediaButtonText = dialog.findViewById<TextView>(R.id.cancelButtonText)

        val addToCalenderIcon = dialog.findViewById<ImageView>(R.id.addToCalendarIcon)
        val addToCalenderText = dialog.findViewById<TextView>(R.id.addToCalendarText)

        val subscribeToPushIcon = dialog.findViewById<ImageView>(R.id.subscribeToPushIcon)
        val subscribeToPushText = dialog.findViewById<TextView>(R.id.subscribeToPushText)

        val optionMoreContainer = dialog.findViewById<ViewGroup>(R.id.more_button_container)

        // Hide unwanted buttons
        addToCalenderIcon!!.hide()
        addToCalenderText!!.hide()
        subscribeToPushIcon!!.hide()
        subscribeToPushText!!.hide()
        addToQueueIcon!!.hide()
        addToQueueLabel!!.hide()
        saveForLaterIcon!!.show()
        saveForLaterLabel!!.show()

        if (item is MediaItem) {
            if (SavedMediaCache.getInstance(requireContext()).isMediaItemSaved(item.id)) {
                saveForLaterIcon.setImageResource(R.drawable.icon_bookmark_fill)
                saveForLaterLabel.text = requireContext().getString(R.string.remove_from_saved)
            } else {
                saveForLaterIcon.setImageResource(R.drawable.icon_bookmark)
                saveForLaterLabel.text = requireContext().getString(R.string.save_for_later)
            }

            if (MediaQueueCache.getInstance(requireContext()).isMediaItemQueued(item.id)) {
                addToQueueIcon.setImageResource(R.drawable.icon_remove_queue)
                addToQueueLabel.text = requireContext().getString(R.string.remove_from_queue)
            } else {
                addToQueueIcon.setImageResource(R.drawable.icon_add_to_queue)
                addToQueueLabel.text = requireContext().getString(R.string.add_to_queue)
            }

            // The queue row is offered only for video and audio media.
            if (item.type == MediaItem.Type.VIDEO || item.type == MediaItem.Type.AUDIO) {
                addToQueueLabel.show()
                addToQueueIcon.show()
            } else {
                addToQueueLabel.hide()
                addToQueueIcon.hide()
            }

            // Dynamic generate buttons for each menu item
            if (item.moreButtons.isNotEmpty() && optionMoreContainer != null) {
                item.moreButtons.forEach { moreOption: Button ->
                    if (moreOption.title.isNotEmpty()) {
                        val optionItemView: ViewGroup? = LayoutInflater.from(context).inflate(R.layout.media_modal_more_option_item, optionMoreContainer, false) as ViewGroup

                        val optionItemIcon: ImageView? = optionItemView?.findViewById(R.id.optionIcon)
                        val optionItemLabel: TextView? = optionItemView?.findViewById(R.id.optionLabel)

                        if (!TextUtils.isEmpty(moreOption.imageURL)) {
                            Glide.with(optionItemIcon!!)
                                .load(moreOption.imageURL)
                                .into(optionItemIcon)
                        }
                        optionItemLabel?.text = moreOption.title

                        optionItemView?.setOnClickListener {
                            YCUrlResolver.get()
                                ?.resolveUrl(
                                    moreOption.ycUrl,
                                    context,
                                    URLResolver.LaunchType.PUSH_TOP
                                )
                            dialog.dismiss()
                        }
                        optionMoreContainer.addView(optionItemView)
                    }

                }
                optionMoreContainer.show()
            }

            // OnClick listener handling save/remove for media
            val saveForLaterClickListener = View.OnClickListener {
                // Each tap reads the cache again, so the toggle matches any change made since the
                // sheet opened. Every outcome closes the sheet after a confirmation snackbar.
                if (SavedMediaCache.getInstance(context).isMediaItemSaved(item.id)) {
                    SavedMediaCache.getInstance(context)
                        .removeMediaItem(item.id, context)
                    saveForLaterIcon.setImageResource(R.drawable.icon_bookmark)
                    saveForLaterLabel.text =
                        requireContext().getString(R.string.save_for_later)
                    showSnackbar(requireContext().getString(R.string.media_removed), context)
                    dialog.dismiss()
                } else {
                    SavedMediaCache.getInstance(context)
                        .storeSelectedMedia(item, context)
                    saveForLaterIcon.setImageResource(R.drawable.icon_bookmark_fill)
                    saveForLaterLabel.text =
                        requireContext().getString(R.string.remove_from_saved)
                    showSnackbar(
                        requireContext().getString(R.string.media_saved_for_later),
                        context
                    )
                    dialog.dismiss()
                }
            }
            // OnClick listener handling add/remove from queue for media
            val addToQueueClickListener = View.OnClickListener {
                if (MediaQueueCache.getInstance(context).isMediaItemQueued(item.id)) {
                    MediaQueueCache.getInstance(context)
                        .removeMediaItem(item.id, context)
                    addToQueueIcon.setImageResource(R.drawable.icon_add_to_queue)
                    addToQueueLabel.text =
                        requireContext().getString(R.string.add_to_queue)
                    showSnackbar(
                        requireContext().getString(R.string.media_removed_from_queue),
                        context
                    )
                    dialog.dismiss()
                } else {
                    MediaQueueCache.getInstance(context)
                        .storeMediaQueue(item, context)
                    addToQueueIcon.setImageResource(R.drawable.icon_remove_queue)
                    addToQueueLabel.text =
                        requireContext().getString(R.string.remove_from_queue)
                    showSnackbar(
                        requireContext().getString(R.string.media_added_to_queue),
                        context
                    )
                    dialog.dismiss()
                }
            }
            saveForLaterIcon.setOnClickListener(saveForLaterClickListener)
            saveForLaterLabel.setOnClickListener(saveForLaterClickListener)

            addToQueueIcon.setOnClickListener(addToQueueClickListener)
            addToQueueLabel.setOnClickListener(addToQueueClickListener)
        } else if (item is VenueEvent) {
            // Events use the saved-events cache and event-specific labels, and also get the push
            // and calendar rows.
            if (SavedEventCache.getInstance(requireContext())
                    .isEventSaved(item.id)
            ) {
                saveForLaterIcon.setImageResource(R.drawable.icon_bookmark_fill)
                saveForLaterLabel.text =
                    requireContext().getString(R.string.remove_from_saved_event)
            } else {
                saveForLaterIcon.setImageResource(R.drawable.icon_bookmark)
                saveForLaterLabel.text =
                    requireContext().getString(R.string.save_for_later_event)
            }
            // OnClick listener handling save/remove for events
            val saveForLaterClickListener = View.OnClickListener {
                if (SavedEventCache.getInstance(context).isEventSaved(item.id)) {
                    SavedEventCache.getInstance(context)
                        .removeStoredEvent(item.id, context)
                    saveForLaterIcon.setImageResource(R.drawable.icon_bookmark)
                    saveForLaterLabel.text =
                        requireContext().getString(R.string.save_for_later_event)
                    showSnackbar(requireContext().getString(R.string.media_removed), context)
                    dialog.dismiss()
                } else {
                    SavedEventCache.getInstance(context)
                        .storeSelectedEvent(item, context)
                    saveForLaterIcon.setImageResource(R.drawable.icon_bookmark_fill)
                    saveForLaterLabel.text =
                        requireContext().getString(R.string.remove_from_saved_event)
                    showSnackbar(
                        requireContext().getString(R.string.media_saved_for_later),
                        context
                    )
                    D33Analytics.ActionSheet.addToMyEventsClicked(context, item.id)
                    dialog.dismiss()
                }
            }
            saveForLaterIcon.setOnClickListener(saveForLaterClickListener)
            saveForLaterLabel.setOnClickListener(saveForLaterClickListener)

            // Subscribe to push logic
            subscribeToPushIcon.show()
            subscribeToPushText.show()
            // The push tag is "EVENT_" plus the event id; one registration per event is checked on
            // opening and checked again at tap time.
            val eventTag = "EVENT_" + item.id
            if (BetterC2DMManager.isPushTagRegistered(eventTag)) {
                subscribeToPushIcon.setImageResource(R.drawable.icon_unsubscribe_push)
                subscribeToPushText.text =
                    requireContext().getString(R.string.unsubscribe_event)
            } else {
                subscribeToPushIcon.setImageResource(R.drawable.icon_notification)
                subscribeToPushText.text =
                    requireContext().getString(R.string.subscribe_event)
            }

            // OnClick listener handling push notification
            val subscribeToPushClickListener = View.OnClickListener {
                if (BetterC2DMManager.isPushTagRegistered(eventTag)) {
                    BetterC2DMManager.updateSetting(eventTag, false, null, true)
                    subscribeToPushIcon.setImageResource(R.drawable.icon_notification)
                    subscribeToPushText.text =
                        requireContext().getString(R.string.subscribe_event)
                    showSnackbar(
                        requireContext().getString(R.string.unsubscribed_for_event),
                        context
                    )
                    dialog.dismiss()
                } else {
                    BetterC2DMManager.updateSetting(eventTag, true, null, true)
                    subscribeToPushIcon.setImageResource(R.drawable.icon_unsubscribe_push)
                    subscribeToPushText.text =
                        requireContext().getString(R.string.unsubscribe_event)
                    showSnackbar(
                        requireContext().getString(R.string.subscribed_for_event),
                        context
                    )
                    D33Analytics.ActionSheet.subscribeToEventClicked(context, item.id)
                    dialog.dismiss()
                }
            }
            subscribeToPushIcon.setOnClickListener(subscribeToPushClickListener)
            subscribeToPushText.setOnClickListener(subscribeToPushClickListener)

            // Add click Handlers
            addToCalenderIcon.setImageResource(R.drawable.icon_add_calendar)
            addToCalenderText.text = requireContext().getString(R.string.add_to_calendar)
            addToCalenderIcon.show()
            addToCalenderText.show()
            // Calendar failures are only printed, and this listener does not close the sheet.
            val addToCalendarClickListener = View.OnClickListener {
                try {
                    CalendarHelper.addEventToCalendar(requireContext(),
                        item.title,
                        item.description,
                        item.date.time,
                        item.endDate?.time)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            addToCalenderIcon.setOnClickListener(addToCalendarClickListener)
            addToCalenderText.setOnClickListener(addToCalendarClickListener)
        } else if (item is Promotion) {
            // Save for later coupon logic
            if (SavedPromotionsCache.getInstance(requireContext()).isOfferSaved(item.id)) {
                saveForLaterIcon.setImageResource(R.drawable.icon_coupon_discount)
                saveForLaterLabel.text =
                    requireContext().getString(R.string.remove_from_coupon)
            } else {
                saveForLaterIcon.setImageResource(R.drawable.icon_coupon_discount_fill)
                saveForLaterLabel.text =
                    requireContext().getString(R.string.save_for_coupon)
            }

            // The save row is hidden when the first code is expired. A promotion with no codes
            // keeps the row shown.
            if (item.codes.isNotEmpty()) {
                if (item.codes[0].isOfferExpired) {
                    saveForLaterIcon.hide()
                    saveForLaterLabel.hide()
                } else {
                    saveForLaterIcon.show()
                    saveForLaterLabel.show()
                }
            }

            // OnClick listener handling save/remove for promotions
            val saveForLaterClickListener = View.OnClickListener {
                if (SavedPromotionsCache.getInstance(context).isOfferSaved(item.id)) {
                    SavedPromotionsCache.getInstance(context)
                        .removeStoredOffer(item.id, context)
                    saveForLaterIcon.setImageResource(R.drawable.icon_coupon_discount_fill)
                    saveForLaterLabel.text =
                        requireContext().getString(R.string.save_for_coupon)
                    showSnackbar(requireContext().getString(R.string.media_removed), context)
                    dialog.dismiss()
                } else {
                    SavedPromotionsCache.getInstance(context)
                        .storeSelectedOffer(item, context)
                    saveForLaterIcon.setImageResource(R.drawable.icon_coupon_discount)
                    saveForLaterLabel.text =
                        requireContext().getString(R.string.remove_from_coupon)
                    showSnackbar(
                        requireContext().getString(R.string.media_saved_for_later),
                        context
                    )
                    dialog.dismiss()
                }
            }
            saveForLaterIcon.setOnClickListener(saveForLaterClickListener)
            saveForLaterLabel.setOnClickListener(saveForLaterClickListener)
        }
        // Sharing is offered for any ShareData item marked shareable, whatever its branch above.
        // Venue events also report the share to analytics.
        if (item is ShareData && item.social?.isShareable == true) { // Setup Shareable action for any ShareData item if it has item in it.
            shareIcon!!.show()
            shareText!!.show()
            val shareClickListener = View.OnClickListener {
                val shareLauncher = ShareLauncher(
                    context as YinzActivity,
                    analyticsMajor,
                    analyticsMinor
                )
                shareLauncher.setShareData(item)
                shareLauncher.systemShare()

                if (item is VenueEvent) {
                    D33Analytics.ActionSheet.shareEventClicked(requireContext(), item.id)
                }
                dialog.dismiss()
            }
            shareIcon.setOnClickListener(shareClickListener)
            shareText.setOnClickListener(shareClickListener)
        } else {
            shareIcon!!.hide()
            shareText!!.hide()
        }
        // Cancel closes the sheet without any other action.
        cancelMediaButtonIcon?.setOnClickListener {
            dialog.dismiss()
        }
        cancelMediaButtonText?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Routes results by request code. Codes 2 and 42 forward picked images as events, code 3
        // forwards a picked file, and 99 and 666 complete callbacks held by the web chrome client.
        // Other codes are ignored.
        when (requestCode) {
            2 -> { // Single image result
                if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                    RxBus.getInstance().post(UserSelectedImageEvent(data, mFragmentRef))
                }
            }
            3 -> {
                if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                    lifecycleScope.launch {
                        handleSelectedFileResult(data)
                    }
                }
            }
            42 -> { // Content image result
                if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                    RxBus.getInstance().post(UserSelectedContentImage(data, mFragmentRef))
                }
            }
            99 -> { // Camera capture for the web chrome client
                // The camera callback gets one URI, or null when there is no data or the user
                // cancelled. It is cleared after use, so a later result cannot reach an old
                // callback. Any other result code leaves it set.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        webChromeClient.cameraCaptureCallback?.onReceiveValue(null)
                        webChromeClient.cameraCaptureCallback = null
                        return
                    }
                    webChromeClient.cameraCaptureCallback?.onReceiveValue(
                        arrayOf(Uri.parse(data.dataString))
                    )
                    webChromeClient.cameraCaptureCallback = null
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    webChromeClient.cameraCaptureCallback?.onReceiveValue(null)
                    webChromeClient.cameraCaptureCallback = null
                }
            }
            666 -> { // File chooser for the web chrome client
                val uris = ArrayList<Uri>()
                if (resultCode == Activity.RESULT_OK) {
                    // With OK but no data, the method returns and the callback stays set.
                    if (data == null) return
                    // A single dataString is preferred. Otherwise clipData is used: several items
                    // are sent together, and one item is sent only when its URI is non-null. In
                    // every OK case with data, the callback is cleared afterwards.
                    if(data.dataString!=null){
                        webChromeClient.fileChooserCallback?.onReceiveValue(
                            arrayOf(Uri.parse(data.dataString))
                        )
                    }
                    else if(data.clipData!=null){
                        when {
                            data.clipData!!.itemCount > 1 -> {
                                for (i in 0 until data.clipData!!.itemCount) {
                                    val uri = data.clipData!!.getItemAt(i).uri
                                    uris.add(uri)
                                }
                                webChromeClient.fileChooserCallback?.onReceiveValue(uris.toTypedArray())
                            }
                            data.clipData!!.itemCount == 1 -> {
                                if(data.clipData!!.getItemAt(0).uri!=null)
                                    webChromeClient.fileChooserCallback?.onReceiveValue(
                                        arrayOf(Uri.parse(data.clipData!!.getItemAt(0).uri.toString()))
                                    )
                            }
                        }
                    }
                    webChromeClient.fileChooserCallback = null
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    webChromeClient.fileChooserCallback?.onReceiveValue(null)
                    webChromeClient.fileChooserCallback = null
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The grant is announced only when the first result is PERMISSION_GRANTED; a denial or an
        // empty result posts nothing.
        if (requestCode == 4) { // Camera permission
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                RxBus.getInstance().post(CameraPermissionGrantedEvent(mFragmentRef))
            }
        }
    }

    /**
     * Last height seen by the main list's layout listener; onCreateView resets it to -1.
     */
    private var lastHeight = -1

    /**
     * The league the host screen overrides the app's with; media the cards play are asked for in
     * it.
     */
    private val leagueParam: String?
        get() = (activity as? YinzActivity)?.overrideLeagueString

    /**
     * Loads every source of the response, each in its own child of the scope, so one failing
     * source leaves the others loading.
     */
    private fun CoroutineScope.loadSourcesInScope() {
        // Returns early before a response exists or while detached. The local context shadows the
        // fragment property, so each child gets the same non-null context.
        if (!this@CardListFragment::cardsListResponse.isInitialized) return
        val context = context ?: return
        for (source in cardsListResponse.sources) {
            // One child coroutine per source; the caller's supervisorScope waits for all of them
            // before the list is built.
            launch { source.load(context) }
        }
    }

    /**
     * A file the user picked for a card goes to the card that asked, like a picked image.
     */
    private suspend fun handleSelectedFileResult(data: Intent) {
        // Uses the same event type as a single picked image, so the same listeners handle it.
        withContext(Dispatchers.Main) {
            RxBus.getInstance().post(UserSelectedImageEvent(data, mFragmentRef))
        }
    }
}
