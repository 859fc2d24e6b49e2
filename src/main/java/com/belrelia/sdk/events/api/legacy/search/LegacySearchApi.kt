/*
 * Builds unsent POST requests for two discovery endpoints: one returns events, and the other
 * returns mixed search results. Each public method turns its optional arguments into a
 * DiscoveryPayload and serialises it with the parser named "LegacySearch". It wraps the result in
 * an AXSRequest built through the common settings manager, whose data reader uses that same parser
 * to read the body into the matching response type. A location becomes a geo point only when both
 * coordinates are present, and dates are shifted by the current timezone offset before formatting.
 */
package com.belrelia.sdk.events.api.legacy.search

import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.events.api.search.AXSEventsResponse
import com.belrelia.sdk.events.api.search.AXSSearchResponse
import com.belrelia.sdk.events.api.search.SearchApiConsts
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSDistance
import com.belrelia.sdk.shared.models.AXSDistanceUnit
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.discovery.AXSContentType
import com.belrelia.sdk.shared.models.discovery.AXSFilterCriteria
import com.belrelia.sdk.shared.models.discovery.AXSSortDirection
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder
import com.belrelia.sdk.time.TimeProvider
import kotlin.math.roundToInt
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
internal class LegacySearchApi(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("Batch") private val hostResolver: HostResolver,
    private val timeProvider: TimeProvider,
    @Named("LegacySearch") private val parser: JsonParser
) {

    companion object {
        /**
         * Page size used by both getEvents and search when the caller gives no results count.
         */
        private const val DEFAULT_RESULTS_COUNT = 10
    }

    /* search for events
     * create Geo point object if longitude and latitude are provided
     * create a list of ids, `[performerId]` / `[venueId]` or empty list depending on their values
     */
    fun getEvents(
        location: AXSLocation? = null,
        query: String? = null,
        results: Int = DEFAULT_RESULTS_COUNT,
        page: Int = 1,
        sortDirection: AXSSortDirection = AXSSortDirection.Asc,
        sortOrder: List<AXSSortOrder> = emptyList(),
        filterCriteria: List<AXSFilterCriteria> = emptyList(),
        categories: List<AXSEventCategory> = emptyList(),
        performerId: String? = null,
        venueId: String? = null,
        dateStart: AXSTime? = null,
        dateEnd: AXSTime? = null
    ): AXSRequest<AXSEventsResponse, AXSApiError> {

        // A location missing either coordinate is dropped entirely rather than sent half-filled,
        // and the takeIf check guarantees that the two `!!` calls below cannot throw.
        val geo = location?.takeIf { it.latitude != null && it.longitude != null }?.let { location ->
            DiscoveryPayload.Geo(location.latitude!!, location.longitude!!)
        }
        // The payload expects id lists, so a single id becomes a one-element list and a null id
        // becomes an empty list, never a list holding null.
        val performerArray = performerId?.let { listOf(it) } ?: emptyList()
        val venueArray = venueId?.let { listOf(it) } ?: emptyList()
        // The same shared format is applied to both dates, so dateStart and dateEnd always
        // serialise identically.
        val outputFormat = SearchApiConsts.dateFormat


        // Each date is shifted through withLocalTime before formatting, so the sent string
        // reflects the offset-adjusted time; a null date stays null.
        val payload = DiscoveryPayload(
            geo = geo,
            page = page,
            results = results,
            searchQuery = query,
            sortDirection = sortDirection,
            sortOrder = sortOrder,
            majorCategories = categories,
            filterCriteria = filterCriteria,
            performerIds = performerArray,
            venueIds = venueArray,
            dateStart = dateStart?.withLocalTime()?.format(outputFormat),
            dateEnd = dateEnd?.withLocalTime()?.format(outputFormat)
        )
        // The AXSRequest is configured inside the settings manager's builder, and required
        // parameters are then added before build produces the returned request.
        return requestCommonSettingsManager.create {
            // Unlike search, this request passes the shared custom-timeout client.
            AXSRequest(
                url = hostResolver.buildUrl("discovery/events"),
                method = AXSRequest.Method.POST,
                body = parser.toJson(payload),
                dataReader = { stream -> parser.parseJson(stream, AXSEventsResponse::class) },
                errorReader = AXSRequest.defaultErrorReader,
                client = client,
            )
        }.addRequiredParameters().build()
    }

    /**
     * Subtracts the current timezone offset from the time; for example, an offset of 7200 makes
     * the result `this - 7200L`.
     */
    private fun AXSTime.withLocalTime(): AXSTime {
        return this - timeProvider.getCurrentTimezoneOffset().toLong()
    }

    /**
     * Created once per instance with a timeout of 45 and used only by getEvents. Class properties
     * initialise during construction, so the client is ready before getEvents can run.
     */
    private val client = AXSRequest.getClientWithCustomTimeout(45)

    /**
     * Works like getEvents, but it can add a search radius and content types and has no performer
     * or venue filter. By default it asks for events, performers and venues together.
     */
    fun search(
        location: AXSLocation? = null,
        query: String? = null,
        page: Int = 1,
        results: Int = DEFAULT_RESULTS_COUNT,
        radius: AXSDistance? = null,
        sortDirection: AXSSortDirection = AXSSortDirection.Asc,
        sortOrder: List<AXSSortOrder> = emptyList(),
        filterCriteria: List<AXSFilterCriteria> = emptyList(),
        types: List<AXSContentType> = listOf(AXSContentType.Events, AXSContentType.Performers, AXSContentType.Venues),
        categories: List<AXSEventCategory> = emptyList(),
        dateStart: AXSTime? = null,
        dateEnd: AXSTime? = null
    ): AXSRequest<AXSSearchResponse, AXSApiError> {
        // The radius is attached only when a geo point exists, and it is rounded to whole units
        // with a suffix. For example, 12.6 miles becomes "13mi", and any unit other than Mile gets
        // "km".
        val geo = location?.takeIf { it.latitude != null && it.longitude != null }?.let { location ->
            DiscoveryPayload.Geo(location.latitude!!, location.longitude!!, radius?.let {
                "${it.value.roundToInt()}${if (it.unit == AXSDistanceUnit.Mile) "mi" else "km"}"
            })
        }
        val outputFormat = SearchApiConsts.dateFormat
        val payload = DiscoveryPayload(
            geo = geo,
            page = page,
            results = results,
            searchQuery = query,
            sortDirection = sortDirection,
            sortOrder = sortOrder,
            majorCategories = categories,
            filterCriteria = filterCriteria,
            types = types,
            dateStart = dateStart?.withLocalTime()?.format(outputFormat),
            dateEnd = dateEnd?.withLocalTime()?.format(outputFormat)
        )
        // No client is passed here, so this request uses AXSRequest's default client rather than
        // the 45 timeout one.
        return requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl("discovery"),
                method = AXSRequest.Method.POST,
                body = parser.toJson(payload),
                dataReader = { stream -> parser.parseJson(stream, AXSSearchResponse::class) },
                errorReader = AXSRequest.defaultErrorReader,
            )
        }.addRequiredParameters().build()
    }
}
