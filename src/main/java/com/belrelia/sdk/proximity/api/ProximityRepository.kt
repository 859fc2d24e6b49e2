/*
 * Turns the proximity API's requests into calls for the SDK. Region lists are fetched, converted
 * into geofence regions and cached through CacheManager, with the cache as the fallback; beacon
 * settings pass through unchanged.
 */
package com.belrelia.sdk.proximity.api

import com.belrelia.sdk.identity.models.AXSRegion
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.proximity.helpers.CacheManager

internal class ProximityRepository(apiDelegate: ProximityApiDelegate, private val cacheManager: CacheManager) {

    private val proximityApi = ProximityApi(apiDelegate)

    fun getRegions(latitude: Double, longitude: Double): AXSCall<List<AXSRegion>, AXSApiError> {
        return AXSCall {
            // The inner call runs synchronously inside the outer call, so the outer one waits for
            // the fetch result.
            val regionsResponse = AXSCall {
                proximityApi.getRegions(latitude = latitude, longitude = longitude)
            }.execute()

            // Fresh regions are cached; without data the cached regions are used instead
            val regions =
                regionsResponse.data?.map { remoteRegion ->
                    AXSRegion(
                        id = remoteRegion.id,
                        type = AXSRegion.Type.Geofence,
                        name = remoteRegion.name,
                        geofence = AXSRegion.Geofence(
                            latitude = remoteRegion.center.latitude,
                            longitude = remoteRegion.center.longitude,
                            radius = remoteRegion.center.radius,
                            coordinates = remoteRegion.coordinates.map { coordinate ->
                                AXSRegion.LatLng(coordinate.latitude, coordinate.longitude)
                            }
                        )
                    )
                }?.toList()?.also { list ->
                    cacheManager.regions = AXSRegions().apply {
                        // Each successful fetch replaces the whole cache, even when the list is
                        // empty, and that empty list is then returned with no error.
                        addAll(list)
                    }
                } ?: cacheManager.regions

            // Error and response code are passed only when neither fresh nor cached regions exist.
            // For example, a failed fetch with three cached regions returns those three, no error
            // and code 0, as does any successful fetch.
            return@AXSCall AXSRequest(
                data = regions,
                error = regionsResponse.error.takeIf { regions == null },
                responseCode = regionsResponse.responseCode.takeIf { regions == null } ?: 0
            )
        }
    }

    fun getBeaconSettings(): AXSCall<RegionSettings, AXSApiError> {
        return AXSCall {
            return@AXSCall proximityApi.getBeaconSettings()
        }
    }


}
