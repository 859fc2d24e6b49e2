package com.belrelia.sdk.location.api

import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.shared.models.AXSLocation

/** Location look-ups: by id, by the caller's IP, and a search by text near a location. */
internal interface LocationRepository {
    fun getLocationById(id: Long): AXSCall<AXSLocation, AXSApiError>

    fun getLocationByIP(): AXSCall<AXSLocation, AXSApiError>

    fun getLocations(query: String?, location: AXSLocation?, results: Int): AXSCall<List<AXSLocation>, AXSApiError>
}
