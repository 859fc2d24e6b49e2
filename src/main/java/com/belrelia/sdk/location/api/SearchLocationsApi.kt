/*
 * Builds a GET request for `discovery/locations` on the host resolved under the UnifiedDiscovery
 * name, and parses the body into LocationsResponse with the Location-named parser. The request is
 * wrapped by the common settings manager's create, then addRequiredParameters and build run in
 * that order.
 */
package com.belrelia.sdk.location.api

import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSLocation
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named
import java.util.Locale

@Factory
class SearchLocationsApi(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("UnifiedDiscovery")
    private val hostResolver: HostResolver,
    @Named("Location") private val parser: JsonParser,
) {
    /**
     * The optional location and search text go into the query map, and sorting is fixed to
     * Distance; without a location, Geo.Lat and Geo.Lng hold null. Example: latitude 40.71278 is
     * sent as "40.713".
     */
    fun getLocations(
        location: AXSLocation? = null,
        query: String? = null,
        page: Int = 1,
        results: Int = DEFAULT_RESULTS_COUNT,
    ): AXSRequest<LocationsResponse, AXSApiError> = requestCommonSettingsManager.create {
        AXSRequest(
            url = hostResolver.buildUrl(path = "discovery/locations"),
            method = AXSRequest.Method.GET,
            query = mapOf(
                "SearchQuery" to query,
                "Geo.Lat" to location?.latitude?.format(),
                "Geo.Lng" to location?.longitude?.format(),
                "Page" to page,
                "SortOrder" to "Distance",
                "Results" to results
            ),
            dataReader = { parser.parseJson(it, LocationsResponse::class) },
            errorReader = AXSRequest.defaultErrorReader,
        )
    }.addRequiredParameters().build()

    // Coordinates are sent with three decimals and a dot separator regardless of the device locale
    private fun Double.format(): String = "%.3f".format(Locale.ENGLISH, this)

    companion object {
        // Results requested per page when the caller gives no count.
        private const val DEFAULT_RESULTS_COUNT = 10
    }
}
