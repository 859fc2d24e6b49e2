/*
 * Wraps each SearchRepository request in an AXSCall whose block makes exactly one SearchApi
 * request, so the class holds no state of its own beyond the injected searchApi. Carousel and
 * plain-list results go through a map step that applies the matching getXxxResults function to the
 * API response. The paged listings (getEvents, search, artist and venue events) return the API's
 * response type as it is. Several methods pick the sort order themselves instead of taking one
 * from the caller.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.events.api.SearchRepository
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.shared.models.AXSDistance
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSMinorCategory
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItems
import com.belrelia.sdk.shared.models.discovery.AXSContentType
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder
import org.koin.core.annotation.Factory

/**
 * Searches through the unified discovery API: the events listing, the mobile carousels and the
 * combined search of events, performers and venues.
 */
@Factory(binds = [SearchRepository::class])
internal class SearchRepositoryDiscovery(
    private val searchApi: SearchApi,
) : SearchRepository {

    /**
     * The nullable location is handed on unchanged, and the raw response is turned into carousel
     * items by getFeaturedEventsResults.
     */
    override fun getFeaturedEvents(location: AXSLocation?): AXSCall<AXSCarouselItems, AXSApiError> =
        AXSCall { searchApi.getFeaturedEvents(location) }.map(::getFeaturedEventsResults)

    /**
     * The venue-to-performers filter map goes to the API as it is, keyed by venue with a set of
     * performer values each.
     */
    override fun getEventsJustAnnounced(
        location: AXSLocation?,
        pageSize: Int,
        venuesWithPerformersFilter: Map<String, Set<String>>,
    ): AXSCall<AXSCarouselItems, AXSApiError> =
        AXSCall { searchApi.getJustAnnouncedEvents(location, venuesWithPerformersFilter) }
            .map(::getEventsJustAnnouncedResults)

    override fun getEvents(
        query: String?,
        location: AXSLocation?,
        category: AXSEventCategory?,
        subcategories: List<AXSMinorCategory>,
        radius: AXSDistance?,
        pageNumber: Int,
        pageSize: Int,
        dateStart: AXSTime?,
        dateEnd: AXSTime?,
        sortOrder: AXSSortOrder?,
    ): AXSCall<AXSEventsResponse, AXSApiError> = AXSCall {
        // pageSize becomes the API's results count and pageNumber its page; listOfNotNull turns a
        // null sortOrder into an empty list and a given one into a one-item list.
        searchApi.getEvents(
            query = query,
            location = location,
            radius = radius,
            results = pageSize,
            page = pageNumber,
            category = category,
            subcategories = subcategories,
            sortOrder = listOfNotNull(sortOrder),
            dateStart = dateStart,
            dateEnd = dateEnd,
        )
    }

    override fun search(
        query: String?,
        location: AXSLocation?,
        dateTimeMin: AXSTime?,
        dateTimeMax: AXSTime?,
        pageNumber: Int,
        pageSize: Int,
        radius: AXSDistance?,
        categories: List<AXSEventCategory>,
        types: List<AXSContentType>,
        sortOrder: List<AXSSortOrder>,
    ): AXSCall<AXSSearchResponse, AXSApiError> = AXSCall {
        // Every requested content type becomes its own SearchType carrying the same shared sort
        // list; types [A, B] with sort [Date] give two SearchTypes, each sorted by [Date] with the
        // default Asc direction and no filters, and an empty types list sends no types.
        searchApi.search(
            location = location,
            query = query,
            page = pageNumber,
            results = pageSize,
            radius = radius,
            types = types.map { SearchType(type = it, sortOrder = sortOrder) },
            categories = categories,
            dateStart = dateTimeMin,
            dateEnd = dateTimeMax,
        )
    }

    /**
     * The sort is fixed: date first, then distance. No page number is sent, and the response is
     * reduced to a plain event list by getUpcomingEventsResults.
     */
    override fun getUpcomingEvents(location: AXSLocation?, pageSize: Int): AXSCall<List<AXSEvent>, AXSApiError> =
        AXSCall {
            searchApi.getEvents(
                location = location,
                results = pageSize,
                sortOrder = listOf(AXSSortOrder.Date, AXSSortOrder.Distance),
            )
        }.map(::getUpcomingEventsResults)

    /**
     * Only the category and location reach the API; the result is mapped to a carousel item list.
     */
    override fun getEventsByCategory(
        eventCategory: AXSEventCategory,
        location: AXSLocation?,
        pageSize: Int,
    ): AXSCall<List<AXSCarouselItem>, AXSApiError> =
        AXSCall { searchApi.getEventsByCategory(eventCategory, location) }.map(::getEventsByCategoryResults)

    /**
     * The date bounds and location go to the dedicated by-dates request, and either bound may be
     * null.
     */
    override fun getEventsByFilter(
        dateTimeMin: AXSTime?,
        dateTimeMax: AXSTime?,
        location: AXSLocation?,
        pageSize: Int,
    ): AXSCall<AXSCarouselItems, AXSApiError> =
        AXSCall { searchApi.getEventsByDates(dateTimeMin, dateTimeMax, location) }.map(::getEventsByFilterResults)

    override fun getEventsForArtist(
        artistId: String,
        sortOrder: List<AXSSortOrder>,
        pageNumber: Int,
        pageSize: Int,
    ): AXSCall<AXSEventsResponse, AXSApiError> = AXSCall {
        // Filters by performer id and passes the caller's sort list through unchanged.
        searchApi.getEvents(performerId = artistId, sortOrder = sortOrder, page = pageNumber, results = pageSize)
    }

    override fun getEventsForVenue(
        venueId: String,
        pageNumber: Int,
        pageSize: Int,
    ): AXSCall<AXSEventsResponse, AXSApiError> = AXSCall {
        // Venue listings are always sorted by date, whatever the caller wants.
        searchApi.getEvents(
            venueId = venueId,
            sortOrder = listOf(AXSSortOrder.Date),
            page = pageNumber,
            results = pageSize,
        )
    }

    /**
     * A series lookup sends no page or results count, is sorted by date and is mapped to a plain
     * list.
     */
    override fun getEventForSeries(id: String): AXSCall<List<AXSEvent>, AXSApiError> =
        AXSCall { searchApi.getEvents(seriesId = id, sortOrder = listOf(AXSSortOrder.Date)) }
            .map(::getEventForSeriesResults)
}
