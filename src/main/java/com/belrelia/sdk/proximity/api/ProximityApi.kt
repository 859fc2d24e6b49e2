package com.belrelia.sdk.proximity.api

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.google.gson.stream.JsonReader
import java.io.InputStreamReader

internal class ProximityApi(apiDelegate: ProximityApiDelegate) : BaseApi<ProximityApiDelegate>(apiDelegate = apiDelegate) {

    companion object {
        /**
         * The %s placeholder takes the short client id passed to buildUrl; the settings endpoint
         * below works the same way.
         */
        private const val ENDPOINT_REGIONS: String = "region/client/%s"
        private const val ENDPOINT_BEACON_SETTINGS = "proximity/settings/client/%s"
        private const val HEADER_PROXIMITY_VERSION = "AXSSDK-Proximity-Version"

        private const val QUERY_LAT = "lat"
        private const val QUERY_LNG = "long"
    }

    /**
     * Sends the coordinates as Double.toString text, plus proximity token and app id; a body is
     * parsed by gson into Regions, and an error body into a fresh AXSApiError.
     */
    fun getRegions(latitude: Double, longitude: Double): AXSRequest<Regions, AXSApiError> {
        return AXSRequest(
            url = buildUrl(ApiType.Region, ENDPOINT_REGIONS, apiDelegate.getShortClientId()),
            method = AXSRequest.Method.GET,
            queryParams = hashMapOf(
                Pair(QUERY_LAT, latitude.toString()),
                Pair(QUERY_LNG, longitude.toString()),
                Pair(QUERY_ACCESS_TOKEN, apiDelegate.getProximityToken()),
                Pair(QUERY_APP_ID, apiDelegate.getAppId())
            ),
            parser = { inputStream -> gson.fromJson(JsonReader(InputStreamReader(inputStream)), Regions::class.java) },
            errorParser = { inputStream, responseCode -> AXSApiError::class.java.newInstance().apply { parse(inputStream, responseCode) } }
        )
    }

    /**
     * Unlike getRegions, only the proximity token goes in the query, and the SDK version travels
     * as a header.
     */
    fun getBeaconSettings(): AXSRequest<RegionSettings, AXSApiError> {
        return AXSRequest(
            url = buildUrl(ApiType.Region, ENDPOINT_BEACON_SETTINGS, apiDelegate.getShortClientId()),
            method = AXSRequest.Method.GET,
            queryParams = hashMapOf(
                Pair(QUERY_ACCESS_TOKEN, apiDelegate.getProximityToken())
            ),
            headers = hashMapOf(
                Pair(HEADER_PROXIMITY_VERSION, "4.15.2")
            ),
            parser = { inputStream -> gson.fromJson(JsonReader(InputStreamReader(inputStream)), RegionSettings::class.java) },
            errorParser = { inputStream, responseCode -> AXSApiError::class.java.newInstance().apply { parse(inputStream, responseCode) } }
        )
    }
}
