/*
 * Builds the GET request for featured carousel items, optionally near a location.
 * getFeaturedEvents collects the query parameters and passes an AXSRequest to
 * requestCommonSettingsManager.create. It then adds the required parameters and builds the
 * request. The body is decoded into FeaturedEventsResponse by the JsonParser named
 * "LegacyDiscovery".
 */
package com.belrelia.sdk.events.api.legacy.discovery

import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSLocation
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
class LegacyDiscoveryApi(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("Batch")
    private val batchHostResolver: HostResolver,
    @Named("LegacyDiscovery")
    private val parser: JsonParser,
) {

    fun getFeaturedEvents(location: AXSLocation?): AXSRequest<FeaturedEventsResponse, AXSApiError> {
        val params = hashMapOf<String, String>()
        // Coordinates are sent only as a pair. Latitude 51.5 with longitude -0.12 gives lat=51.5
        // and long=-0.12, while a null location, or one missing either value, sends no location
        // parameters.
        if (location?.latitude != null && location.longitude != null) {
            params["lat"] = location.latitude.toString()
            params["long"] = location.longitude.toString()
        }

        return requestCommonSettingsManager.create {
            AXSRequest(
                url = batchHostResolver.buildUrl("featured"),
                method = AXSRequest.Method.GET,
                query = params,
                dataReader = { parser.parseJson(it, FeaturedEventsResponse::class) },
                errorReader = AXSRequest.defaultErrorReader
            )
        }.addRequiredParameters().build()
    }
}
