/*
 * Builds GET request descriptions for event discovery carousels, event listing and unified search,
 * each pairing a resolved URL and query parameters with a reader that parses the JSON body into a
 * response class. Carousel methods and search wrap the request in the common settings manager's
 * builder; carousel methods also call addRequiredParameters before build, while getEvents returns
 * a bare request. Private helpers turn locations, distances, dates, doubles and lists into query
 * strings, so every endpoint formats values the same way.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSDistance
import com.belrelia.sdk.shared.models.AXSDistanceUnit
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSMinorCategory
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.discovery.AXSFilterCriteria
import com.belrelia.sdk.shared.models.discovery.AXSSortDirection
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder
import com.google.gson.Gson
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * Koin creates a new instance for each injection; the two resolvers are told apart by name, so
 * discovery paths resolve against the "UnifiedDiscovery" host and only search uses
 * "UnifiedSearch".
 */
@Factory
internal class SearchApi(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @param:Named("UnifiedDiscovery") private val hostResolver: HostResolver,
    @param:Named("UnifiedSearch") private val searchHostResolver: HostResolver,
    @param:Named("Search") private val parser: JsonParser,
) {

    /**
     * With a null location, geoArgs still sends the "US" country code, and the latitude and
     * longitude entries hold null.
     */
    fun getFeaturedEvents(location: AXSLocation?) =
        requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl("discovery/carousels/mobile/featured"),
                method = AXSRequest.Method.GET,
                query = geoArgs(location),
                dataReader = { parser.parseJson(it, CarouselResponse::class) },
                errorReader = AXSRequest.defaultErrorReader,
            )
        }.addRequiredParameters()
            .build()

    /**
     * Entries whose value is null are dropped by filterValues, so only the arguments actually set
     * are sent. Repeatable keys go through queryList because a map keeps one value per key: two
     * subcategories yield two "MinorCategories" pairs. Unlike the carousel calls, a null location
     * adds no geo entries at all, not even the default country code.
     */
    fun getEvents(
        query: String? = null,
        location: AXSLocation? = null,
        radius: AXSDistance? = null,
        results: Int = 10,
        page: Int = 1,
        category: AXSEventCategory? = null,
        subcategories: List<AXSMinorCategory> = emptyList(),
        sortOrder: List<AXSSortOrder> = emptyList(),
        filterCriteria: List<AXSFilterCriteria> = emptyList(),
        sortDirection: AXSSortDirection = AXSSortDirection.Asc,
        venueId: String? = null,
        performerId: String? = null,
        dateStart: AXSTime? = null,
        dateEnd: AXSTime? = null,
        seriesId: String? = null,
    ) = AXSRequest(
        url = hostResolver.buildUrl("discovery/events"),
        method = AXSRequest.Method.GET,
        query = ((location?.let(::geoArgs) ?: emptyMap()) +
                mapOf(
                    "SearchQuery" to query,
                    "Geo.Radius" to radius?.format(),
                    "Results" to results,
                    "VenueIds" to venueId,
                    "PerformerIds" to performerId,
                    "SeriesIds" to seriesId,
                    "MajorCategories" to category,
                    "SortDirection" to sortDirection.name,
                    "CountBy" to "MinorCategories",
                    "TimeZoneId" to TimeZone.getDefault().id,
                    "Page" to page,
                    "DateStart" to dateStart?.format(true),
                    "DateEnd" to dateEnd?.format(false),
                )).filterValues { it != null },
        queryList = subcategories.map { "MinorCategories" to it.code } +
                filterCriteria.map { "FilterCriteria" to it.name } +
                sortOrder.map { "SortOrder" to it.name },
        dataReader = { parser.parseJson(it, AXSEventsResponse::class) },
        errorReader = AXSRequest.defaultErrorReader,
    )

    /**
     * The filter map is serialized with Gson into one JSON string parameter, and only when it is
     * non-empty; a venue mapped to a set of two performers becomes an object whose value is a
     * two-element array.
     */
    fun getJustAnnouncedEvents(
        location: AXSLocation?,
        venuesWithPerformersFilter: Map<String, Set<String>> = emptyMap(),
    ) = requestCommonSettingsManager.create {
        AXSRequest(
            url = hostResolver.buildUrl("discovery/carousels/mobile/justAnnounced"),
            method = AXSRequest.Method.GET,
            query = geoArgs(location).run {
                if (venuesWithPerformersFilter.isNotEmpty()) {
                    plus(mapOf("venuesWithPerformersFilter" to Gson().toJson(venuesWithPerformersFilter)))
                } else {
                    this
                }
            },
            dataReader = { parser.parseJson(it, CarouselResponse::class) },
            errorReader = AXSRequest.defaultErrorReader,
        )
    }
        .addRequiredParameters()
        .build()

    /**
     * The category is sent by its enum name under the singular "MajorCategory" key.
     */
    fun getEventsByCategory(category: AXSEventCategory, location: AXSLocation?) =
        requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl("discovery/carousels/mobile/category"),
                method = AXSRequest.Method.GET,
                query = geoArgs(location) + mapOf("MajorCategory" to category.name),
                dataReader = { parser.parseJson(it, CarouselResponse::class) },
                errorReader = AXSRequest.defaultErrorReader,
            )
        }.addRequiredParameters()
            .build()

    /**
     * dateStart is pinned to the start of its UTC day and dateEnd to the end of its UTC day. No
     * null filtering happens here, so absent dates stay in the map with null values.
     */
    fun getEventsByDates(dateStart: AXSTime?, dateEnd: AXSTime?, location: AXSLocation?) =
        requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl("discovery/carousels/mobile/closest"),
                method = AXSRequest.Method.GET,
                query = geoArgs(location) + mapOf(
                    "DateStart" to dateStart?.format(true),
                    "DateEnd" to dateEnd?.format(false),
                ),
                dataReader = { parser.parseJson(it, CarouselResponse::class) },
                errorReader = AXSRequest.defaultErrorReader,
            )
        }.addRequiredParameters()
            .build()

    /**
     * Only this method uses the search host, and it builds without addRequiredParameters. Empty
     * lists collapse to null through combined, so an empty categories list yields a null
     * "MajorCategories" value rather than an empty string.
     */
    fun search(
        location: AXSLocation?,
        query: String?,
        page: Int,
        results: Int,
        radius: AXSDistance?,
        types: List<SearchType>,
        categories: List<AXSEventCategory>,
        dateStart: AXSTime?,
        dateEnd: AXSTime?,
    ) = requestCommonSettingsManager.create {
        AXSRequest(
            url = searchHostResolver.buildUrl("discovery"),
            method = AXSRequest.Method.GET,
            query = geoArgs(location) + types.toArgs() + mapOf(
                "SearchQuery" to query,
                "Page" to page,
                "Results" to results,
                "Radius" to radius?.format(),
                "MajorCategories" to categories.combined {
                    // The when has no else branch, so a new category value fails to compile until
                    // it gets a server name here; ArtsAndFamily is sent as "ArtsOrFamily".
                    when (it) {
                        AXSEventCategory.ArtsAndFamily -> "ArtsOrFamily"
                        AXSEventCategory.Music -> "Music"
                        AXSEventCategory.Sports -> "Sports"
                    }
                },
                "DateStart" to dateStart?.format(true),
                "DateEnd" to dateEnd?.format(false),
            ),
            dataReader = { parser.parseJson(it, AXSSearchResponse::class) },
            errorReader = AXSRequest.defaultErrorReader,
        )
    }.build()

    /**
     * Latitude and longitude are rendered to three decimals, so 40.71284 becomes "40.713".
     */
    private fun geoArgs(location: AXSLocation?) =
        mapOf(
            "Geo.CountryCode" to (location?.countryCode ?: "US"),
            "Geo.Lat" to location?.latitude?.format(),
            "Geo.Lng" to location?.longitude?.format(),
        )

    /**
     * The list position becomes the index in each key, so two types produce "Types[0].Type" and
     * "Types[1].Type"; an empty sortOrder or filterCriteria list gives a null value through
     * combined.
     */
    private fun List<SearchType>.toArgs(): Map<String, String?> =
        flatMapIndexed { i, type ->
            val indexedParameter = "Types[$i]."
            listOf(
                indexedParameter + "Type" to type.type.name,
                indexedParameter + "SortDirection" to type.sortDirection.name,
                indexedParameter + "SortOrder" to type.sortOrder.combined { it.name },
                indexedParameter + "FilterCriteria" to type.filterCriteria.combined { it.name },
                indexedParameter + "SplitByRadius" to type.splitByRadius?.format()
            )
        }.toMap()

    /**
     * The calendar's day is taken in UTC, so an evening instant in a zone west of UTC can land on
     * the next calendar day. The start variant sets the time to 00:00:00.000, the end variant sets
     * it to 23:59:59 with the millisecond field set to 59.
     */
    private fun AXSTime.format(isDayStart: Boolean) =
        Calendar.getInstance()
            .apply {
                // The zone is set before the field setters so that the hour and minute values are
                // applied in UTC rather than in the device zone.
                timeZone = TimeZone.getTimeZone("UTC")
                // A null date leaves the calendar at the current instant, so the request uses
                // today's UTC day.
                date?.let { time = it }
                set(Calendar.HOUR_OF_DAY, if (isDayStart) 0 else 23)
                set(Calendar.MINUTE, if (isDayStart) 0 else 59)
                set(Calendar.SECOND, if (isDayStart) 0 else 59)
                set(Calendar.MILLISECOND, if (isDayStart) 0 else 59)
            }
            .time
            .let(SearchApiConsts.dateFormat::format)

    /**
     * The value is rounded to the nearest whole number, so 12.6 miles becomes "13mi"; every unit
     * other than Mile is labelled "km".
     */
    private fun AXSDistance.format() = "${value.roundToInt()}" +
            if (unit == AXSDistanceUnit.Mile) "mi" else "km"

    /**
     * Locale.ENGLISH keeps the decimal separator a dot regardless of the device locale, which
     * would otherwise produce "40,713" in some regions.
     */
    private fun Double.format() = "%.3f".format(Locale.ENGLISH, this)

    // Comma-separated values, or null when nothing is left to send
    private inline fun <T, D> List<T>.combined(
        crossinline selector: (T) -> D,
    ) = joinToString(",") { "${selector(it)}" }
        .takeIf { it.isNotBlank() }

    companion object {
        private const val QUERY_DATE_END = "DateEnd"
        private const val QUERY_DATE_START = "DateStart"
        private const val QUERY_GEO_LNG = "Geo.Lng"
        private const val QUERY_GEO_LAT = "Geo.Lat"
        private const val QUERY_GEO_COUNTRY = "Geo.CountryCode"
        private const val QUERY_CATEGORY = "MajorCategory"
    }
}
