package com.belrelia.sdk.events.api

import com.belrelia.sdk.events.api.search.AXSEventsResponse
import com.belrelia.sdk.events.api.search.AXSSearchResponse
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

/**
 * Every method only returns an AXSCall typed with its result and AXSApiError for failures. Page
 * and results set the paging for each call. Carousel lookups yield AXSCarouselItems or a list of
 * AXSCarouselItem. Paged lookups yield AXSEventsResponse or AXSSearchResponse, and the upcoming
 * and series lookups yield plain lists of events. In getEventsJustAnnounced, each map value may be
 * null as well as an empty set.
 */
interface SearchRepository {

    /**
     * Get the featured events by location.
     *
     * @param location Specify location for which you want to see featured events.
     * @return Featured events
     */
    fun getFeaturedEvents(location: AXSLocation?): AXSCall<AXSCarouselItems, AXSApiError>

    /**
     * Get the just announced events.
     *
     * @param location              Specify location (city, state or venue)
     * for which you want to see just announced events.
     * @param results               Number of results to return.
     * @param venuesWithPerformersFilter   filter (aka: make exclusion) by performer from specific venues list.
     * @return Just Announced Events
     */
    fun getEventsJustAnnounced(
        location: AXSLocation?,
        pageSize: Int,
        venuesWithPerformersFilter: Map<String, Set<String>>
    ): AXSCall<AXSCarouselItems, AXSApiError>

    /**
     * Get Events
     *
     * @param query  This keyword will search through all available fields in the Event Object
     * including venue information and do a full-text search / query and return the matching events.
     * @param location Specify the location to get the events.
     * @param category If category is set, only events from this category will be returned.
     * @param subcategories If subcategories is set, only events from listed subcategories will be returned.
     * @param radius If radius is set, only events in the specified distance from specified location will be returned.
     * @param page The page index to use for pagination.
     * @param results Set number of results per page.
     * @param dateStart The start point for searching events.
     * @param dateEnd The end point for searching events.
     * @param sortOrder If sortOrder is set, the returned objects will be sorted based on supplied criteria.
     * @return Events
     */
    fun getEvents(
            query: String?,
            location: AXSLocation?,
            category: AXSEventCategory? = null,
            subcategories: List<AXSMinorCategory> = emptyList(),
            radius: AXSDistance? = null,
            pageNumber: Int,
            pageSize: Int,
            dateStart: AXSTime? = null,
            dateEnd: AXSTime? = null,
            sortOrder: AXSSortOrder? = null
    ): AXSCall<AXSEventsResponse, AXSApiError>

    /**
     * Search
     *
     * @param query  This keyword will search through all available fields in the Event Object
     * including venue information and do a full-text search / query and return the matching events.
     * @param location Specify the location to get the events.
     * @param dateStart The start point for searching events.
     * @param dateEnd The end point for searching events.
     * @param page The page index to use for pagination.
     * @param results Set number of results per page.
     * @param radius If radius is set, only events in the specified distance from specified location will be returned.
     * @param categories If categories are set, only events from these categories will be returned.
     * @param types specify entity targets for search
     * @param sortOrder Specify the fields to sort result objects on.
     * @return Search results
     */
    fun search(
            query: String?,
            location: AXSLocation?,
            dateTimeMin: AXSTime?,
            dateTimeMax: AXSTime?,
            pageNumber: Int,
            pageSize: Int,
            radius: AXSDistance?,
            categories: List<AXSEventCategory>,
            types: List<AXSContentType>,
            sortOrder: List<AXSSortOrder>
    ): AXSCall<AXSSearchResponse, AXSApiError>

    /**
     * Get the Upcoming available events by region
     *
     * @param location              Specify location (city, state or venue)
     * for which you want to see upcoming events.
     * @param results               Number of results to return.
     * @return Upcoming Events
     */
    fun getUpcomingEvents(
            location: AXSLocation?,
            pageSize: Int
    ): AXSCall<List<AXSEvent>, AXSApiError>

    /**
     * Get the events related to category.
     *
     * @param category              Specify the category for which you want to get the events.
     * @param location              Specify location for which you want to see the events.
     * @param results               Number of results to return.
     * @return Events related to category
     */
    fun getEventsByCategory(
            eventCategory: AXSEventCategory,
            location: AXSLocation?,
            pageSize: Int
    ): AXSCall<List<AXSCarouselItem>, AXSApiError>

    /**
     * Get events within the passed in dates.
     *
     * @param dateStart             Start point for searching events.
     * @param dateEnd               End point for searching events.
     * @param location              Specify location for which you want to see the events.
     * @param results               Number of results to return.
     * @return Events in the passed in dates
     */
    fun getEventsByFilter(
            dateTimeMin: AXSTime?,
            dateTimeMax: AXSTime?,
            location: AXSLocation?,
            pageSize: Int
    ): AXSCall<AXSCarouselItems, AXSApiError>

    /**
     * Get events related to passed in argument artist.
     *
     * @param artistId              ArtistId we want to get the events from.
     * @param sortOrder If sortOrder is set, the returned objects will be sorted based on supplied criteria.
     * @param page The page index to use for pagination.
     * @param results Set number of results per page.
     * @return ALl the dates related to artist
     */
    fun getEventsForArtist(
            artistId: String,
            sortOrder: List<AXSSortOrder>,
            pageNumber: Int,
            pageSize: Int
    ): AXSCall<AXSEventsResponse, AXSApiError>

    /**
     * Get events related to passed in argument venue.
     *
     * @param venueId              VenueId we want to get the events from.
     * @param page The page index to use for pagination.
     * @param results Set number of results per page.
     * @return ALl the dates related to venue
     */
    fun getEventsForVenue(
            venueId: String,
            pageNumber: Int,
            pageSize: Int
    ): AXSCall<AXSEventsResponse, AXSApiError>

    /**
     * Unlike the other lookups, this one takes no page, result count or location. It yields a
     * plain list of events rather than a paged response.
     */
    fun getEventForSeries(id: String): AXSCall<List<AXSEvent>, AXSApiError>

}
