/*
 * Answers each SearchRepository query by turning its arguments into parameters for a legacy search
 * or discovery API. Each request is wrapped in an AXSCall, and results are reshaped with map into
 * plain lists, paged responses or carousel items. Filter-criteria lists are built from which
 * arguments are present, and each criterion sits beside the value it refers to. Series from the
 * featured carousel are stored in SeriesCache, which getEventForSeries reads. Within this class,
 * only getFeaturedEvents fills that cache, so a series id can only resolve after that call has
 * run.
 */
package com.belrelia.sdk.events.api.legacy

import com.belrelia.sdk.events.api.SearchRepository
import com.belrelia.sdk.events.api.legacy.discovery.LegacyDiscoveryApi
import com.belrelia.sdk.events.api.legacy.search.LegacySearchApi
import com.belrelia.sdk.events.api.search.AXSEventsResponse
import com.belrelia.sdk.events.api.search.AXSSearchResponse
import com.belrelia.sdk.events.cache.SeriesCache
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSDistance
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSMinorCategory
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItems
import com.belrelia.sdk.shared.models.discovery.AXSContentType
import com.belrelia.sdk.shared.models.discovery.AXSFilterCriteria
import com.belrelia.sdk.shared.models.discovery.AXSSortDirection
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder

import org.koin.core.annotation.Factory

@Factory
internal class SearchRepositoryLegacy(
    private val discoveryApi: LegacyDiscoveryApi,
    private val searchApi: LegacySearchApi,
    private val seriesCache: SeriesCache
) : SearchRepository {
    /**
     * Sorts by date first and distance second, then unwraps the response so callers get only the
     * event list.
     */
    override fun getUpcomingEvents(
        location: AXSLocation?,
        results: Int
    ): AXSCall<List<AXSEvent>, AXSApiError> {
        return AXSCall {
            searchApi.getEvents(
                location = location,
                results = results,
                sortOrder = listOf(AXSSortOrder.Date, AXSSortOrder.Distance)
            )
        }.map { it.results }
    }

    override fun getEvents(
        query: String?,
        location: AXSLocation?,
        category: AXSEventCategory?,
        subcategories: List<AXSMinorCategory>,
        radius: AXSDistance?,
        page: Int,
        results: Int,
        dateStart: AXSTime?,
        dateEnd: AXSTime?,
        sortOrder: AXSSortOrder?
    ): AXSCall<AXSEventsResponse, AXSApiError> {
        return AXSCall {
            // listOfNotNull yields an empty list for a null category and a one-element list
            // otherwise.
            val categories = listOfNotNull(category)

            // CountryCode is always sent. For example, a category with a specified dateStart and a
            // null dateEnd gives [CountryCode, MajorCategory, Date]. Date depends on the specified
            // flag, not on the time being non-null, which differs from the check in search().
            val filters = listOf(
                AXSFilterCriteria.CountryCode,
                category?.let { AXSFilterCriteria.MajorCategory },
                (if (dateStart?.specified == true || dateEnd?.specified == true)
                    AXSFilterCriteria.Date
                else null)
            ).filterNotNull()

            // With no explicit order, this defaults to Distance then Date, the reverse of the
            // order getUpcomingEvents uses.
            val sortOrderList = sortOrder?.let { listOf(it) }
                ?: listOf(AXSSortOrder.Distance, AXSSortOrder.Date)

            searchApi.getEvents(location, query, results, page, sortOrder = sortOrderList, filterCriteria = filters, categories = categories, dateStart = dateStart, dateEnd = dateEnd)
        }
    }

    override fun getFeaturedEvents(location: AXSLocation?): AXSCall<AXSCarouselItems, AXSApiError> {
        return AXSCall {
            discoveryApi.getFeaturedEvents(location)
        }
            .map {
                // Series items are cached before the list is returned. The list itself passes
                // through unchanged, so non-series items keep their order.
                val items = it.items
                // filterIsInstance keeps only Series carousel items, and each is unwrapped to its
                // series before caching.
                seriesCache.cache(items.filterIsInstance<AXSCarouselItem.Series>().map { carouselItem -> carouselItem.series })
                items
            }
            .map { AXSCarouselItems(it, emptyMap()) }
    }

    override fun getEventsByFilter(
        dateStart: AXSTime?,
        dateEnd: AXSTime?,
        location: AXSLocation?,
        results: Int
    ): AXSCall<AXSCarouselItems, AXSApiError> {
        return AXSCall {
            // Always sends the Date criterion together with the given bounds, sorted by date then
            // distance. The events are then wrapped as carousel items with an empty map.
            searchApi.getEvents(location = location, results = results,
                sortOrder = listOf(AXSSortOrder.Date, AXSSortOrder.Distance),
                filterCriteria = listOf(AXSFilterCriteria.Date), dateStart = dateStart, dateEnd = dateEnd)
        }.map { AXSCarouselItems(it.results.asCarouselEvents(), emptyMap()) }
    }

    override fun getEventsByCategory(
        category: AXSEventCategory,
        location: AXSLocation?,
        results: Int
    ): AXSCall<List<AXSCarouselItem>, AXSApiError> {
        return AXSCall {
            // The category goes in as a one-element list. No filter criteria or sort order are
            // passed here.
            searchApi.getEvents(location, results = results, categories = listOf(category))
        }.map { it.results.asCarouselEvents() }
    }

    override fun getEventsForArtist(
        artistId: String,
        sortOrder: List<AXSSortOrder>,
        page: Int,
        results: Int
    ): AXSCall<AXSEventsResponse, AXSApiError> {
        return AXSCall {
            // The artist id travels as performerId, paired with the PerformerIds criterion. The
            // caller's sort order is forwarded as given.
            searchApi.getEvents(
                page = page,
                results = results,
                sortOrder = sortOrder,
                filterCriteria = listOf(AXSFilterCriteria.PerformerIds),
                performerId = artistId
            )
        }
    }

    override fun getEventsForVenue(
        venueId: String,
        page: Int,
        results: Int
    ): AXSCall<AXSEventsResponse, AXSApiError> {
        return AXSCall {
            // The venue id is paired with the VenueIds criterion. No sort order is passed.
            searchApi.getEvents(
                page = page,
                results = results,
                filterCriteria = listOf(AXSFilterCriteria.VenueIds),
                venueId = venueId
            )
        }
    }

    /**
     * Wraps each event in an Event carousel item and keeps the list order.
     */
    private fun List<AXSEvent>.asCarouselEvents(): List<AXSCarouselItem> = map { AXSCarouselItem.Event(it) }

    override fun getEventsJustAnnounced(
        location: AXSLocation?,
        results: Int,
        venuesWithPerformersFilter: Map<String, Set<String>>
    ): AXSCall<AXSCarouselItems, AXSApiError> {
        return AXSCall {
            // Descending direction with Distance then AnnounceDate ordering.
            searchApi.getEvents(
                location = location,
                results = results,
                sortDirection = AXSSortDirection.Desc,
                sortOrder = listOf(AXSSortOrder.Distance, AXSSortOrder.AnnounceDate)
            )
        }.map { AXSCarouselItems(it.results.asCarouselEvents(), emptyMap()) }
    }

    override fun getEventForSeries(id: String): AXSCall<List<AXSEvent>, AXSApiError> {
        return AXSCall {
            // Served from seriesCache instead of the search API. When dequeue finds nothing for
            // the id, the safe call passes null events into the request.
            AXSRequest(seriesCache.dequeue(id)?.events, null, 0)
        }
    }

    override fun search(
        query: String?,
        location: AXSLocation?,
        dateStart: AXSTime?,
        dateEnd: AXSTime?,
        page: Int,
        results: Int,
        radius: AXSDistance?,
        categories: List<AXSEventCategory>,
        types: List<AXSContentType>,
        sortOrder: List<AXSSortOrder>
    ): AXSCall<AXSSearchResponse, AXSApiError> {
        return AXSCall {
            // Criteria are added only for the arguments supplied. For example, non-empty
            // categories, a null radius and only dateEnd set give [MajorCategory, Date]. The date
            // check here is plain non-null.
            val filters = mutableListOf<AXSFilterCriteria>()

            if (categories.isNotEmpty()) {
                filters.add(AXSFilterCriteria.MajorCategory)
            }
            if (radius != null) {
                filters.add(AXSFilterCriteria.Radius)
            }
            if (dateStart != null || dateEnd != null) {
                filters.add(AXSFilterCriteria.Date)
            }

            searchApi.search(
                location = location,
                query = query,
                page = page,
                results = results,
                radius = radius,
                sortOrder = sortOrder,
                filterCriteria = filters,
                types = types,
                categories = categories,
                dateStart = dateStart,
                dateEnd = dateEnd
            )
        }
    }
}
