package com.belrelia.sdk.events.managers

import com.belrelia.sdk.events.api.SearchRepository
import com.belrelia.sdk.events.api.SearchRepositoryProvider
import com.belrelia.sdk.events.api.details.EventDetailsRepository
import com.belrelia.sdk.events.api.search.AXSEventsResponse
import com.belrelia.sdk.events.api.search.AXSSearchResponse
import com.belrelia.sdk.events.cache.VenueCache
import com.belrelia.sdk.location.managers.LocationManager
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSDistance
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSMinorCategory
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItems
import com.belrelia.sdk.shared.models.discovery.AXSContentType
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder
import com.belrelia.sdk.time.TimeProvider
import com.belrelia.sdk.ui.managers.GeoManager
import java.util.Calendar
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.annotation.Factory

/**
 * Manager class for searching and managing AXS events.
 *
 * Handles event search, discovery, and details retrieval.
 *
 * **Usage:**
 * ```kotlin
 * val manager = koin.get<SearchManager>()
 * val results = manager.getEvents(
 *     location = AXSLocation(latitude = 40.7128, longitude = -74.0060),
 *     page = 1,
 *     results = 10
 * ).await()
 * ```
 */
@Factory
class SearchManager internal constructor(
    private val repositoryProvider: SearchRepositoryProvider,
    private val detailsRepository: EventDetailsRepository,
    private val timeProvider: TimeProvider,
    private val venueCache: VenueCache,
    private val locationManager: LocationManager,
    private val geoManager: GeoManager
): BaseManager() {

    /**
     * Read from the provider on every access instead of being stored at construction, so each
     * request uses whichever repository the provider holds at that moment.
     */
    private val repository: SearchRepository
        get() = repositoryProvider.repository

    /**
     * Search for events.
     *
     * @param query Search query string.
     * @param location Location for search.
     * @param radius Search radius.
     * @param subcategories Minor categories to filter by.
     * @param page Page number.
     * @param results Number of results per page.
     * @param sortOrder Sort order for results.
     * @return Search response results.
     */
    fun getEvents(
        query: String? = null,
        location: AXSLocation?,
        radius: AXSDistance? = null,
        subcategories: List<AXSMinorCategory> = emptyList(),
        page: Int,
        results: Int,
        sortOrder: AXSSortOrder? = null
    ): AXSPendingResult<AXSEventsResponse> = AXSPendingResult {
        // The search window runs from now to ten years ahead: a current year N gives an end in
        // year N + 10. If the current time cannot become a Calendar, dateEnd is null.
        val tenYearsFromNow = Calendar.getInstance().apply { time = timeProvider.currentTime }.let {
            it.add(Calendar.YEAR, 10)
            it.time?.let { AXSTime(it) }
        }

        // dateStart is the current time, so only events from now onward are requested.
        repository.getEvents(
            query = query,
            location = location,
            subcategories = subcategories,
            radius = radius,
            pageNumber = page,
            pageSize = results,
            dateStart = AXSTime(timeProvider.currentTime),
            dateEnd = tenYearsFromNow,
            sortOrder = sortOrder)
            .execute()
            .toResult()
            .map {
                // Only the results list is rebuilt, with a state name filled in per event; every
                // other field of the response is kept by copy.
                it.copy(results = it.results.map(::withStateName))
            }
    }

    /**
     * Fetch events based on filter.
     *
     * @param dateStart Start date.
     * @param dateEnd End date.
     * @param location Location for search.
     * @param results Number of results.
     * @return List of search results.
     */
    fun getEventsByFilter(dateStart: AXSTime? = null,
                          dateEnd: AXSTime? = null,
                          location: AXSLocation?,
                          results: Int): AXSPendingResult<AXSCarouselItems> = AXSPendingResult {
        // Each bound gets the offset for its own time rather than one shared value. A null bound
        // stays null and is sent without a limit.
        val adjustedStart = dateStart?.let {
            it + timeProvider.getCurrentTimezoneOffset().toLong()
        }
        val adjustedEnd = dateEnd?.let {
            it + timeProvider.getCurrentTimezoneOffset().toLong()
        }

        repository.getEventsByFilter(
            dateTimeMin = adjustedStart,
            dateTimeMax = adjustedEnd,
            location = location,
            pageSize = results
        )
            .execute()
            .toResult()
            .map {
                it.copy(results = it.results.map(::withStateName))
            }
    }

    /**
     * Fetch events for a specific venue by ID.
     *
     * @param page Page number.
     * @param rows Number of rows.
     * @param venueId Venue ID.
     * @return List of search results.
     */
    fun getEventsForVenue(page: Int, rows: Int, venueId: String): AXSPendingResult<AXSEventsResponse> = AXSPendingResult {
        repository.getEventsForVenue(
            venueId = venueId,
            pageNumber = page,
            pageSize = rows
        )
            .execute()
            .toResult()
            .map {
                it.copy(results = it.results.map(::withStateName))
            }
    }

    /**
     * Get a list of items based on the category type.
     *
     * @param category Category type.
     * @param location Location for search.
     * @param results Number of results.
     * @return List of search results.
     */
    fun getEventsByCategory(category: AXSEventCategory, location: AXSLocation?, results: Int): AXSPendingResult<List<AXSCarouselItem>> = AXSPendingResult {
        repository.getEventsByCategory(
            eventCategory = category,
            location = location,
            pageSize = results
        )
            .execute()
            .toResult()
            .map {
                // Each carousel item goes through the AXSCarouselItem overload, which only changes
                // event items.
                it.map(::withStateName)
            }
    }

    /**
     * Fetch details for an event by ID.
     *
     * @param id Event ID.
     * @return Event details.
     */
    fun getEventById(id: String): AXSPendingResult<AXSEvent> = AXSPendingResult {
        detailsRepository.getEventById(
            eventId = id
        ).execute()
            .toResult()
            .map {
                withStateName(it)
            }
    }

    /**
     * Fetch details for an event by series ID.
     *
     * @param id Event series ID.
     * @return list of events.
     */
    fun getEventsForSeries(id: String): AXSPendingResult<List<AXSEvent>> = AXSPendingResult {
        repository.getEventForSeries(id)
            .execute()
            .toResult()
            .map {
                it.map(::withStateName)
            }
    }

    /**
     * Fetch details for an artist by ID.
     *
     * @param id Artist ID.
     * @return Artist details.
     */
    fun getArtistById(id: String): AXSPendingResult<AXSArtist> = AXSPendingResult {
        // Artists carry no venue location, so unlike the event calls, no state name fill-in is
        // applied.
        detailsRepository.getArtistById(
            artistId = id
        ).execute().toResult()
    }

    /**
     * Fetch the details of each of [artists], in their order; fails when one of them fails.
     */
    fun getArtistsEvents(artists: List<AXSArtist>): AXSPendingResult<List<AXSArtist>> = AXSPendingResult {
        runCatching { artists.map { getArtistById(it.id).execute().getOrThrow() } }
    }

    /**
     * Fetch details for a venue by ID.
     *
     * A cached venue is used when available. When the venue's location is missing
     * latitude/longitude or stateName, this manager attempts to resolve them.
     *
     * @param id Venue ID.
     * @return Venue details.
     */
    fun getVenueById(id: String): AXSPendingResult<AXSVenue> = AXSPendingResult {
        // A cached venue skips the network call entirely. On a cache miss, a failed fetch stays a
        // failure, and resolveVenueLocation runs only on a successful result.
        val venue = venueCache.get(id)?.let { Result.success(it) }
            ?: detailsRepository.getVenueById(
                venueId = id
            ).execute().toResult()

        venue.map { resolveVenueLocation(it) }
    }

    /**
     * Resolves missing latitude/longitude or stateName fields on the venue's
     * [AXSLocation] through the [LocationManager], waiting at most two seconds.
     * If the lookup yields nothing or times out, returns the venue unchanged.
     */
    suspend fun resolveVenueLocation(venue: AXSVenue): AXSVenue {
        // A venue without a location cannot be resolved and is returned as is.
        val location = venue.location ?: return venue

        val missingCoordinates = location.latitude == null || location.longitude == null
        val missingCanonicalStateName = location.stateName == null
        // If coordinates and stateName are both already present, no lookup is made.
        if (!missingCoordinates && !missingCanonicalStateName) return venue

        // Caps the lookup at two seconds. A timeout and a null result from resolveLocation both
        // reach the null branch, so a slow or failed lookup never fails the venue request.
        val resolved = withTimeoutOrNull(2.toDuration(DurationUnit.SECONDS)) {
            locationManager.resolveLocation(location)
        }
        return if (resolved != null) venue.copy(location = resolved) else venue
    }

    /**
     * Get just announced events.
     *
     * @param location Location to start the search from.
     * @param results Number of results.
     * @param venuesWithPerformersFilter Map of venue IDs to performer IDs to filter by.
     * @return A carousel response with just announced events
     */
    fun getJustAnnouncedEvents(
        location: AXSLocation?,
        results: Int,
        venuesWithPerformersFilter: Map<String, Set<String>>): AXSPendingResult<AXSCarouselItems> = AXSPendingResult {
        repository.getEventsJustAnnounced(
            location = location,
            pageSize = results,
            venuesWithPerformersFilter = venuesWithPerformersFilter
        )
            .execute()
            .toResult()
            .map {
                it.copy(results = it.results.map(::withStateName))
            }
    }

    /**
     * Fetch featured events.
     *
     * @param location Location for search.
     * @return Carousel of featured items.
     */
    fun getFeaturedEvents(location: AXSLocation?): AXSPendingResult<AXSCarouselItems> = AXSPendingResult {
        repository.getFeaturedEvents(location = location)
            .execute()
            .toResult()
            .map {
                it.copy(results = it.results.map(::withStateName))
            }
    }


    /**
     * Fetch upcoming events in location
     * @param location Location for search
     * @param results pageSize
     * @return list of upcoming events in the specified location
     */
    fun getUpcomingEvents(location: AXSLocation?, results: Int = 10): AXSPendingResult<List<AXSEvent>> = AXSPendingResult {
        repository.getUpcomingEvents(
            location = location,
            pageSize = results
        )
            .execute()
            .toResult()
            .map {
                it.map(::withStateName)
            }
    }

    /**
     * Fetch events for a specific artist.
     *
     * @param artistId The unique id of the artist.
     * @param sortOrder Sort orders to apply.
     **/

    fun getEventsForArtist(
        artistId: String,
        sortOrder: List<AXSSortOrder>,
        page: Int = 1,
        results: Int = 10
    ): AXSPendingResult<AXSEventsResponse> = AXSPendingResult {
        repository.getEventsForArtist(
            artistId = artistId,
            sortOrder = sortOrder,
            pageNumber = page,
            pageSize = results)
            .execute()
            .toResult()
            .map() {
                it.copy(results = it.results.map(::withStateName))
            }
    }

    /**
     * Search for content (events, performers, and venues).
     *
     * @param query Search query string.
     * @param location Location for search.
     * @param dateStart Minimum event date/time.
     * @param dateEnd Maximum event date/time.
     * @param radius Search radius.
     * @param categories Categories to filter by.
     * @param types Content types to include in search.
     * @param sortOrder Sort order for results.
     * @param page Page number.
     * @param results Number of results per page.
     * @return Search response with events, performers, and venues.
     */
    fun searchContent(
        query: String? = null,
        location: AXSLocation? = null,
        dateStart: AXSTime? = null,
        dateEnd: AXSTime? = null,
        radius: AXSDistance? = null,
        categories: List<AXSEventCategory> = emptyList(),
        types: List<AXSContentType> = listOf(
            AXSContentType.Events,
            AXSContentType.Performers,
            AXSContentType.Venues,
        ),
        sortOrder: List<AXSSortOrder>? = null,
        page: Int = 1,
        results: Int = 10
    ): AXSPendingResult<AXSSearchResponse> = AXSPendingResult {
        // Same adjustment as in getEventsByFilter; a null bound stays null.
        val adjustedStart = dateStart?.let {
            it + timeProvider.getCurrentTimezoneOffset().toLong()
        }
        val adjustedEnd = dateEnd?.let {
            it + timeProvider.getCurrentTimezoneOffset().toLong()
        }

        // A caller's sortOrder is used exactly as given, even an empty list or one containing
        // Distance with no location. Only a null sortOrder takes the default, which drops Distance
        // when there is no location: null location gives [Date], and a present location gives
        // [Date, Distance].
        val resolvedSortOrder = sortOrder ?: SORT_ORDER_DEFAULT.filter { sort ->
            location != null || sort != AXSSortOrder.Distance
        }

        repository.search(
            query = query,
            location = location,
            dateTimeMin = adjustedStart,
            dateTimeMax = adjustedEnd,
            pageNumber = page,
            pageSize = results,
            radius = radius,
            categories = categories,
            types = types,
            sortOrder = resolvedSortOrder
        )
            .execute()
            .toResult()
            .map {
                // Only event matches and additional matches get state names; performers and venues
                // pass through untouched. A null events section, or a null match list, stays null.
                it.copy(
                    events = it.events?.copy(
                        matches = it.events.matches?.let { matches -> matches.copy(data = matches.data.map(::withStateName)) },
                        additionalMatches = it.events.additionalMatches?.let { matches -> matches.copy(data = matches.data.map(::withStateName)) }
                    )
                )
            }
    }

    companion object {
        /**
         * List order is the priority order sent to the repository: Date first, then Distance.
         */
        private val SORT_ORDER_DEFAULT = listOf(AXSSortOrder.Date, AXSSortOrder.Distance)
    }

    private fun withStateName(item: AXSEvent): AXSEvent {
        // Only a venue whose stateName is null or blank is touched, so a stateName that is already
        // filled is never replaced.
        val item = item.takeIf { item.venue.location?.stateName.isNullOrBlank() } ?: return item
        // With no state code, or no full name from geoManager, the event is returned unchanged.
        val canonicalState = item.venue.location?.state?.let { geoManager.getFullStateName(it) }

        // Only overwrite if we found a name. If null, keep existing value (which is null/blank).
        if (canonicalState != null) {
            return item.copy(
                venue = item.venue.copy(
                    location = item.venue.location?.copy(stateName = canonicalState)
                )
            )
        }
        return item
    }

    private fun withStateName(item: AXSCarouselItem): AXSCarouselItem {
        // Carousel items that are not events, and event items without an event, pass through
        // unchanged.
        item as? AXSCarouselItem.Event
            ?: return item
        val event = item.event
            ?: return item
        return AXSCarouselItem.Event(withStateName(event) ?: return item)
    }
}
