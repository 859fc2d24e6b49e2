package com.belrelia.sdk.location.api.legacy

import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.location.api.LocationsResponse
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * Performs network requests to different location-related endpoints
 * */
@Factory
internal class LegacySearchLocationsApi(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("Batch")
    private val hostResolver: HostResolver,
    @Named("Location")
    private val parser: JsonParser,
) {
    companion object {
        /**
         * Used when the caller gives no page size: 10 results per page.
         */
        private const val DEFAULT_RESULTS_COUNT = 10
    }

    /**
     * @param location user location to sort results by; used only when it has both latitude and longitude.
     * @param query string by which to filter out results.
     * @param page page number for pagination.
     * @param results number of results on page.
     * @param sortOrder sorting criteria.
     * @return request producing a [LocationsResponse]
     */
    fun getLocations(
        location: AXSLocation?,
        query: String? = null,
        page: Int = 1,
        results: Int = DEFAULT_RESULTS_COUNT,
        sortOrder: List<AXSSortOrder> = emptyList(),
    ): AXSRequest<LocationsResponse, AXSApiError> {
        // The takeIf passes only a location with both coordinates set, so the !! below cannot see
        // null. Otherwise geo is null and results are not sorted by distance.
        val geo = location
            ?.takeIf { it.latitude != null && it.longitude != null }
            ?.let { GetLocationsPayload.Geo(lat = it.latitude!!, lng = it.longitude!!) }
        val payload = GetLocationsPayload(
            geo = geo,
            page = page,
            results = results,
            searchQuery = query,
            sortOrder = sortOrder,
        )
        // The request is wrapped by the common settings manager, and addRequiredParameters runs
        // before build, so every call carries the shared parameters.
        return requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl("discovery/locations"),
                method = AXSRequest.Method.POST,
                body = parser.toJson(payload),
                dataReader = { parser.parseJson(it, LocationsResponse::class) },
                errorReader = AXSRequest.defaultErrorReader,
            )
        }.addRequiredParameters().build()
    }
}
