/*
 * Builds GET requests that look up one event, performer or venue by id on the host resolved under
 * the name "Dotcom". Each request body is parsed by the "EventDetails" JsonParser. Each method
 * wraps an AXSRequest in requestCommonSettingsManager.create, then calls addRequiredParameters and
 * build. The requests are returned, not executed here.
 */
package com.belrelia.sdk.events.api.details

import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSRequest

import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
internal class EventDetailsApi internal constructor(
        private val requestCommonSettingsManager: RequestCommonSettingsManager,
        @param:Named("Dotcom") private val hostResolver: HostResolver,
        @param:Named("EventDetails") private val parser: JsonParser
) {

    /**
     * A lookup by a single id still returns a list of events, wrapped in DotcomEventsResponse.
     */
    fun getEventById(id: String): AXSRequest<DotcomEventsResponse, AXSApiError> =
        requestCommonSettingsManager.create {
            // Only the event lookup sends extra query values, asking for promotions and including
            // private events; the artist and venue lookups send none.
            AXSRequest(
                hostResolver.buildUrl("events/$id", VERSION),
                AXSRequest.Method.GET,
                hashMapOf(
                    "includes" to "promotions",
                    "includePrivateEvents" to true
                ),
                dataReader = { parser.parseJson(it, DotcomEventsResponse::class) },
                errorReader = AXSRequest.defaultErrorReader
            )
        }.addRequiredParameters().build()

    fun getArtistById(id: String): AXSRequest<DotcomArtistsResponse, AXSApiError> =
        requestCommonSettingsManager.create {
            AXSRequest(
                hostResolver.buildUrl("performers/$id", VERSION),
                AXSRequest.Method.GET,
                dataReader = { parser.parseJson(it, DotcomArtistsResponse::class) },
                errorReader = AXSRequest.defaultErrorReader
            )
        }.addRequiredParameters().build()

    fun getVenueById(id: String): AXSRequest<DotcomVenuesResponse, AXSApiError> =
        requestCommonSettingsManager.create {
            AXSRequest(
                hostResolver.buildUrl("venues/$id", VERSION),
                AXSRequest.Method.GET,
                dataReader = { parser.parseJson(it, DotcomVenuesResponse::class) },
                errorReader = AXSRequest.defaultErrorReader
            )
        }.addRequiredParameters().build()

    companion object {
        // This version is passed to buildUrl for all three paths, so changing it moves every
        // endpoint at once.
        private const val VERSION = "v1"
    }

}
