/*
 * Keeps recently viewed events, artists and venues in three cache sources, each holding at most
 * LIMIT distinct entries, newest first, and exposes them as flows. All four public flows pass
 * through reflectAuthState, which compares the signed-in profile with cache.lastUsedUserId and
 * wipes every list when they differ. The events flow also drops ended events and re-checks them
 * each time refresh changes currentTime. The content flow merges all three kinds into one list
 * ordered by view time.
 */
package com.belrelia.sdk.events.managers

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.events.cache.CacheManager
import com.belrelia.sdk.events.models.RecentlyViewedContent
import com.belrelia.sdk.events.models.ViewedItem
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.time.TimeProvider
import com.belrelia.sdk.utils.FlowSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single

@Single
internal class RecentlyViewedContentManager(
    private val profileManager: ProfileManager,
    private val cache: CacheManager,
    private val timeProvider: TimeProvider
) {
    /**
     * A null cache value becomes an empty list, so downstream mapping and combining always receive
     * a list.
     */
    private val _events: Flow<List<ViewedItem<AXSEvent>>> = cache.recentlyViewedEvents.data.map { it ?: emptyList() }
    private val _artists: Flow<List<ViewedItem<AXSArtist>>> = cache.recentlyViewedArtists.data.map { it ?: emptyList() }
    private val _venues: Flow<List<ViewedItem<AXSVenue>>> = cache.recentlyViewedVenues.data.map { it ?: emptyList() }

    /**
     * The value itself is ignored; combining with it only re-runs the past-event filter, since
     * isInPast reads timeProvider directly.
     */
    private val currentTime = MutableStateFlow(timeProvider.currentTime)
    val events: Flow<List<AXSEvent>> = _events.map { it.map(ViewedItem<AXSEvent>::item) }
        .combine(currentTime) { events, _ ->
            events.filter { !it.isInPast }
        }.reflectAuthState()
    val artists: Flow<List<AXSArtist>> = _artists.map { it.map(ViewedItem<AXSArtist>::item) }.reflectAuthState()
    val venues: Flow<List<AXSVenue>> = _venues.map { it.map(ViewedItem<AXSVenue>::item) }.reflectAuthState()

    /**
     * Sorting spans all kinds by view timestamp: event at 300, artist at 500 and venue at 100 give
     * Artist, Event, Venue. Ended events are not filtered here.
     */
    val content: Flow<List<RecentlyViewedContent>> = combine(
        _events.map { it.map { RecentlyViewedContent.Event(it.item) to it.timestamp } },
        _artists.map { it.map { RecentlyViewedContent.Artist(it.item) to it.timestamp } },
        _venues.map { it.map { RecentlyViewedContent.Venue(it.item) to it.timestamp } }
    ) { events, artists, venues ->
        (events + artists + venues)
            .sortedByDescending { it.second }
            .map { it.first }
    }.reflectAuthState()

    /**
     * The filter also applies to the new item, so an event that has already ended is not stored,
     * and older ended entries are purged.
     */
    fun storeEventAsViewed(event: AXSEvent) = storeAsViewed(event, cache.recentlyViewedEvents, { it.id }, { !it.isInPast })

    fun storeArtistAsViewed(artist: AXSArtist) = storeAsViewed(artist, cache.recentlyViewedArtists, { it.id })

    fun storeVenueAsViewed(venue: AXSVenue) = storeAsViewed(venue, cache.recentlyViewedVenues, { it.id.orEmpty() })

    private fun <T> storeAsViewed(item: T, flow: FlowSource<List<ViewedItem<T>>>, idProvider: (T) -> String, filter: (T) -> Boolean = { true }) {
        // Putting the new entry first makes distinctBy keep it over an older one with the same id:
        // stored [B@200, A@100] plus A at 300 gives [A@300, B@200].
        val viewedItem = ViewedItem(item, timeProvider.currentTimeInMillis)
        val items = listOf(viewedItem) + (flow.data.value ?: emptyList())
        // The filter runs before take, so removed items do not use up any of the LIMIT slots.
        flow.setData(items.distinctBy { idProvider(it.item) }.sortedByDescending { it.timestamp }.filter { filter(it.item) }.take(LIMIT))
    }

    private val AXSEvent.isInPast: Boolean
        get() = endDate.takeIf(AXSTime::specified)?.let { it < AXSTime(timeProvider.currentTime) } == true

    fun clear() {
        cache.recentlyViewedEvents.setData(emptyList())
        cache.recentlyViewedArtists.setData(emptyList())
        cache.recentlyViewedVenues.setData(emptyList())
    }

    fun refresh() {
        currentTime.value = timeProvider.currentTime
    }

    // Drops the stored history when a different user than the last one is signed in.
    private fun <T> Flow<List<T>>.reflectAuthState(): Flow<List<T>> =
        combine(profileManager.profileFlow) { viewed, profile ->
            if (profile != null) {
                val userId = profile.id

                // A null or blank stored id keeps the existing history, and the new user takes it
                // over.
                if (!cache.lastUsedUserId.isNullOrBlank() && cache.lastUsedUserId != userId) {
                    clear()
                    emptyList()
                } else {
                    viewed
                }.also {
                    // Recording the id means the re-emission caused by clear() matches, so the
                    // lists are not cleared again.
                    cache.lastUsedUserId = userId
                }
            } else {
                viewed
            }
        }

    companion object {
        private const val LIMIT = 5
    }
}
