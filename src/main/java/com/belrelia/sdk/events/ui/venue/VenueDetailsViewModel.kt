/*
 * Drives a venue details screen by loading one venue by id into a loadable state flow and exposing
 * a paged event list for that venue. Venue status, event count and share link are combined into a
 * single UI state. The connection monitor and the recently-viewed side effect run only because
 * they are listed in that combine, and their own values are ignored. Collecting the UI state
 * starts the first load. Later reloads come from the Reload event or from the connection monitor,
 * which is given reload as its action.
 */
package com.belrelia.sdk.events.ui.venue

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.belrelia.sdk.events.analytics.EventsAnalytics
import com.belrelia.sdk.events.managers.PagedEventsManager
import com.belrelia.sdk.events.managers.RecentlyViewedContentManager
import com.belrelia.sdk.events.managers.SearchManager
import com.belrelia.sdk.events.ui.venue.VenueDetailsContract.Data
import com.belrelia.sdk.events.ui.venue.VenueDetailsContract.State
import com.belrelia.sdk.network.state.ConnectionProvider
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.base.BaseStateViewModel
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.createLoadableFlow
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
internal class VenueDetailsViewModel(
    @InjectedParam private val venueId: String,
    @InjectedParam private val fromDeeplink: Boolean,
    private val searchManager: SearchManager,
    pagedEventsManager: PagedEventsManager,
    private val recentlyViewedContentManager: RecentlyViewedContentManager,
    connectionProvider: ConnectionProvider,
    private val analytics: EventsAnalytics,
    private val asyncLoader: AsyncLoader,
) : BaseStateViewModel<VenueDetailsContract.State, VenueDetailsContract.Event, UIEffect>() {

    private val venueState: MutableStateFlow<AxsLoadable<AXSVenue>> = createLoadableFlow()
    /**
     * Starts at 0 and is overwritten by the paging callback below, which narrows the reported
     * count to Int.
     */
    private val eventsCount = MutableStateFlow(0)
    private val shareLink = MutableStateFlow("")

    /**
     * The callback keeps eventsCount in step with the pager, so the Loaded state can show a total
     * without collecting the paging flow here.
     */
    private val events: Flow<PagingData<AXSEvent>> = pagedEventsManager.getEventsForVenue(venueId) { eventsCount.value = it.toInt() }

    private val connectionMonitor = enableReloadOnConnectionRestore(
        state = venueState,
        connectionProvider = connectionProvider,
        reload = ::reload
    )

    // Every loaded venue is recorded as recently viewed and provides the share link
    private val recentlyViewedMonitor = venueState
        .filterIsInstance<AxsLoadable.Loaded<AXSVenue>>()
        .map { it.data }
        .onEach {
            recentlyViewedContentManager.storeVenueAsViewed(it)
            // A null url becomes an empty string, the same value the share link starts with.
            shareLink.value = it.url.orEmpty()
        }

    override val initialState: VenueDetailsContract.State = VenueDetailsContract.State()

    override val uiState: Flow<VenueDetailsContract.State> = combine(
        venueState,
        eventsCount,
        shareLink,
        connectionMonitor,
        recentlyViewedMonitor,
    ) {  venueStateResult, eventsCountState, shareLinkState, _, _ ->

        val data =  when (venueStateResult) {
            is AxsLoadable.Failed -> Data.Failed
            is AxsLoadable.Loaded -> Data.Loaded(
                venue = venueStateResult.data,
                shareLink = shareLinkState,
                events = events,
                eventsCount = eventsCountState,
            )
            is AxsLoadable.Loading -> Data.Loading
        }

        State(data)
    }.onStart {
        // onStart runs for each new collection, so every collector triggers its own fresh venue
        // request.
        reload()
    }

    override val effect: Flow<UIEffect> = _effect

    override fun handleEvent(event: VenueDetailsContract.Event) {
        // The base handling runs first, and then this screen's own events are dispatched.
        super.handleEvent(event)

        when (event) {
            VenueDetailsContract.Event.Reload -> reload()
        }
    }

    private fun reload() {
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                searchManager.getVenueById(venueId).execute().onSuccess {
                    // The deeplink analytics event fires only for a successful fetch when the
                    // screen was opened from a deeplink.
                    if (fromDeeplink) analytics.venueOpenedFromDeeplink(it)
                }
            },
            flow = venueState,
        )
    }
}
