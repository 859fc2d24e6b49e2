/*
 * Backs the artist details screen by loading one artist by id and a short list of upcoming events,
 * then exposing flows derived from them to the UI. The artist load writes into the loadable
 * artistState flow, and the derived flows (isTeam, isSports, videoInfo, minorCategoryLabel,
 * artistUrl) follow only its Loaded values. The paged list of all events is rebuilt whenever
 * sortOrder changes, and its paging callback writes the total into allEventsCount. UI events
 * either change the sort order or rerun the artist load, and a restored connection also reruns
 * that load.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.state.AuthManager
import com.belrelia.sdk.events.analytics.EventsAnalytics
import com.belrelia.sdk.events.managers.MinorCategoryManager
import com.belrelia.sdk.events.managers.PagedEventsManager
import com.belrelia.sdk.events.managers.RecentlyViewedContentManager
import com.belrelia.sdk.events.managers.SearchManager
import com.belrelia.sdk.events.managers.VideoManager
import com.belrelia.sdk.network.state.ConnectionProvider
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSMediaLink
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.createLoadableFlow
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
internal class ArtistDetailsViewModel(
    @InjectedParam private val artistId: String,
    @InjectedParam private val fromDeeplink: Boolean,
    private val searchManager: SearchManager,
    private val pagedEventsManager: PagedEventsManager,
    private val recentlyViewedContentManager: RecentlyViewedContentManager,
    private val authManager: AuthManager,
    connectionProvider: ConnectionProvider,
    internal val videoManager: VideoManager,
    internal val minorCategoryManager: MinorCategoryManager,
    private val analytics: EventsAnalytics,
    private val asyncLoader: AsyncLoader,
) : BaseViewModel<ArtistDetailsContract.State, ArtistDetailsContract.Event, UIEffect>() {

    /**
     * Sort order for the paged all-events list. It starts at Date and changes only through the
     * ChangeSortOrder event.
     */
    private val sortOrder = MutableStateFlow<AXSSortOrder>(AXSSortOrder.Date)
    /**
     * Total number of events as reported by the paging callback. It stays 0 until the paging
     * source reports a count.
     */
    private val allEventsCount = MutableStateFlow(0)

    /**
     * The artist load and the upcoming-events load start at the same time and run independently of
     * each other. Only the artist load is repeated when the connection comes back.
     */
    init {
        reload()
        loadUpcomingEvents()
        currentState.artistState.enableReloadOnConnectionRestore(connectionProvider) { reload() }

        // Remember every successfully loaded artist as recently viewed
        currentState.artistState
            .filterIsInstance<AxsLoadable.Loaded<AXSArtist>>()
            .map { it.data }
            .listen { artist ->
                recentlyViewedContentManager.storeArtistAsViewed(artist)
            }
    }

    override fun createInitialState(): ArtistDetailsContract.State {
        val stateArtistState = createLoadableFlow<AXSArtist>()
        // Loading and failed states are filtered out here, so every flow derived below emits only
        // after a successful load, and again after each later successful reload.
        val artistFromLoaded = stateArtistState
            .filterIsInstance<AxsLoadable.Loaded<AXSArtist>>()
            .map { it.data }
        // With flatMapLatest, a new sort order cancels the previous paging flow and starts a new
        // one sorted by that single order. Each new flow's callback overwrites allEventsCount.
        return ArtistDetailsContract.State(
            artistState = stateArtistState,
            allEvents = sortOrder.flatMapLatest { order ->
                pagedEventsManager.getEventsForArtist(
                    artistId = artistId,
                    sortOrder = listOf(order),
                ) { allEventsCount.value = it }
            },
            allEventsCount = allEventsCount,
            isUserAuthorized = authManager.isAuthorizedFlow(),
            sortOrder = sortOrder,
            isTeam = artistFromLoaded.map { it.isTeam() },
            isSports = artistFromLoaded.map { it.category == AXSEventCategory.Sports },
            videoInfo = artistFromLoaded.map { artist ->
                artist.links
                    .filter { it.type == AXSMediaLink.Type.Video }
                    .map { it.url }
                    .map { url ->
                        ArtistDetailsContract.VideoInfo(
                            externalUrl = url,
                            thumbnailUrl = videoManager.getThumbnailUrl(url),
                        )
                    }
            },
            minorCategoryLabel = artistFromLoaded.map { artist ->
                artist.minorCategory?.let { minorCategoryManager.getCategoryLabel(it) }
            },
            artistUrl = artistFromLoaded.map { it.url },
        )
    }

    override fun handleEvent(event: ArtistDetailsContract.Event) {
        // The base class handles the event first; this class then applies its own handling.
        super.handleEvent(event)
        when (event) {
            is ArtistDetailsContract.Event.ChangeSortOrder -> {
                // Setting the order that is already current does not restart paging, because
                // MutableStateFlow ignores a value equal to the one it holds.
                sortOrder.value = event.order
            }

            ArtistDetailsContract.Event.Reload -> reload()
        }
    }

    /**
     * Result and loading progress go into artistState. When fromDeeplink is true, the deeplink
     * analytics call fires on every successful load, including reloads triggered by the Reload
     * event or by a restored connection.
     */
    private fun reload() {
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                searchManager.getArtistById(artistId)
                    .execute()
                    .onSuccess { artist ->
                        if (fromDeeplink) {
                            analytics.artistOpenedFromDeeplink(artist)
                        }
                    }
            },
            flow = currentState.artistState,
        )
    }

    /**
     * Runs once, from init. It requests UPCOMING_EVENTS_COUNT events sorted by distance, then
     * date, and writes them to upcomingEvents only on success, so a failed load leaves the
     * previous value untouched.
     */
    private fun loadUpcomingEvents() {
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                searchManager.getEventsForArtist(
                    artistId = artistId,
                    sortOrder = listOf(AXSSortOrder.Distance, AXSSortOrder.Date),
                    results = UPCOMING_EVENTS_COUNT,
                ).execute()
            },
            onLoadingFinished = { result ->
                result.onSuccess { response ->
                    currentState.upcomingEvents.value = response.results
                }
            },
        )
    }

    companion object {
        /**
         * Size of the short upcoming-events list, which is separate from the paged all-events
         * list.
         */
        private const val UPCOMING_EVENTS_COUNT = 3
    }
}
