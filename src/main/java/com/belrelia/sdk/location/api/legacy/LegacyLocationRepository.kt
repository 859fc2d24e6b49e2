/*
 * Serves location look-ups through the batch search endpoint while using the same LocationApi
 * by-id and by-IP requests as the discovery repository. Each method wraps one request in an
 * AXSCall and maps its answer to the model.
 */
package com.belrelia.sdk.location.api.legacy

import com.belrelia.sdk.location.api.LocationApi
import com.belrelia.sdk.location.api.LocationRepository
import com.belrelia.sdk.location.api.extractLocationByIp
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.shared.models.AXSLocation
import org.koin.core.annotation.Factory

/** Searches through the batch discovery API. */
@Factory(binds = [LocationRepository::class])
internal class LegacyLocationRepository(
    private val locationApi: LocationApi,
    private val searchLocationsApi: LegacySearchLocationsApi,
) : LocationRepository {
    override fun getLocationById(id: Long): AXSCall<AXSLocation, AXSApiError> =
        AXSCall { locationApi.getLocationById(id) }

    override fun getLocationByIP(): AXSCall<AXSLocation, AXSApiError> =
        AXSCall { locationApi.lookupByIp() }.map { it?.let(::extractLocationByIp) }

    /**
     * The batch answer is converted by extractLocations instead of being read from a field, and a
     * null body stays null.
     */
    override fun getLocations(query: String?, location: AXSLocation?, results: Int): AXSCall<List<AXSLocation>, AXSApiError> =
        AXSCall { searchLocationsApi.getLocations(location = location, query = query, results = results) }
            .map { it?.let(::extractLocations) }
}
