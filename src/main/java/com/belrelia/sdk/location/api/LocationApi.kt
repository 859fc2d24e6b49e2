/*
 * Builds request objects for two location endpoints: lookup by the caller's IP and lookup of a
 * city by id. Both requests use the host resolver named "Dotcom", the "Location" JSON parser and
 * the default error reader. Each one passes through the shared settings manager, which creates it,
 * adds the required parameters and builds it. The request is returned to the caller without being
 * run.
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

@Factory
internal class LocationApi(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("Dotcom") private val hostResolver: HostResolver,
    @Named("Location") private val parser: JsonParser,
) {
    /**
     * The body is parsed into the IP response wrapper, which holds a single location.
     */
    fun lookupByIp(): AXSRequest<GetLocationByIpResponse, AXSApiError> {
        return requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl("location/geo", API_VERSION),
                method = AXSRequest.Method.GET,
                dataReader = { parser.parseJson(it, GetLocationByIpResponse::class) },
                errorReader = AXSRequest.defaultErrorReader
            )
        }.addRequiredParameters()
            .build()
    }

    /**
     * The id is placed straight into the path, so an id of 42 gives "cities/42" under version v1.
     */
    fun getLocationById(locationId: Long): AXSRequest<AXSLocation, AXSApiError> {
        return requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl("cities/$locationId", API_VERSION),
                method = AXSRequest.Method.GET,
                dataReader = { parser.parseJson(it, AXSLocation::class) },
                errorReader = AXSRequest.defaultErrorReader
            )
        }.addRequiredParameters()
            .build()
    }

    companion object {
        /**
         * Both endpoints share this version segment.
         */
        private const val API_VERSION = "v1"
    }
}
