/*
 * Builds, without sending, the HTTP GET requests for the region service: a location-based region
 * list and the proximity beacon settings. Each request gets its URL from a host resolver for the
 * region service and a proximity token from the delegate. Each also gets a Gson reader that parses
 * the response body into the matching model, while errors go to the shared default error reader.
 */
package com.belrelia.sdk.proximity.api

import android.content.Context
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.proximity.AXSCore
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import java.io.InputStreamReader

/** The regions service's query parameters for the proximity token and the app id. */
internal const val QUERY_ACCESS_TOKEN = "access_token"
internal const val QUERY_APP_ID = "app_id"

internal class ProximityApi(private val apiDelegate: ProximityApiDelegate) {

    /** The regions service, under the SDK's API base URL like the other services. */
    private class RegionHostResolver(context: Context, apiDelegate: ProximityApiDelegate) : HostResolver(context, apiDelegate) {
        override val service: String = "region"
        override val version: String = "v1"
    }

    /**
     * AXSCore.context is read once, when this class is constructed, so it must be available by
     * then.
     */
    private val hostResolver = RegionHostResolver(AXSCore.context, apiDelegate)
    private val gson = Gson()

    /**
     * The client id fills the endpoint's %s before the resolver makes the full URL; for example,
     * 42 turns region/client/%s into region/client/42.
     */
    private fun buildUrl(endpoint: String, shortClientId: Int) = hostResolver.buildUrl(endpoint.format(shortClientId))

    companion object {
        private const val ENDPOINT_REGIONS: String = "region/client/%s"
        private const val ENDPOINT_BEACON_SETTINGS = "proximity/settings/client/%s"
        private const val HEADER_PROXIMITY_VERSION = "AXSSDK-Proximity-Version"

        private const val QUERY_LAT = "lat"
        private const val QUERY_LNG = "long"
    }

    /**
     * The token and coordinates are read when the request is built, so a request built before a
     * token refresh still carries the old token.
     */
    fun getRegions(latitude: Double, longitude: Double): AXSRequest<Regions, AXSApiError> {
        return AXSRequest(
            url = buildUrl(ENDPOINT_REGIONS, apiDelegate.shortClientId),
            method = AXSRequest.Method.GET,
            query = hashMapOf(
                Pair(QUERY_LAT, latitude.toString()),
                Pair(QUERY_LNG, longitude.toString()),
                Pair(QUERY_ACCESS_TOKEN, apiDelegate.getProximityToken()),
                Pair(QUERY_APP_ID, apiDelegate.axsAppId)
            ),
            dataReader = { inputStream -> gson.fromJson(JsonReader(InputStreamReader(inputStream)), Regions::class.java) },
            errorReader = AXSRequest.defaultErrorReader
        )
    }

    /**
     * Unlike getRegions, this sends only the token as a query, with no app id or location, plus a
     * fixed proximity version header.
     */
    fun getBeaconSettings(): AXSRequest<RegionSettings, AXSApiError> {
        return AXSRequest(
            url = buildUrl(ENDPOINT_BEACON_SETTINGS, apiDelegate.shortClientId),
            method = AXSRequest.Method.GET,
            query = hashMapOf(
                Pair(QUERY_ACCESS_TOKEN, apiDelegate.getProximityToken())
            ),
            headers = hashMapOf(
                Pair(HEADER_PROXIMITY_VERSION, "4.15.2")
            ),
            dataReader = { inputStream -> gson.fromJson(JsonReader(InputStreamReader(inputStream)), RegionSettings::class.java) },
            errorReader = AXSRequest.defaultErrorReader
        )
    }
}
