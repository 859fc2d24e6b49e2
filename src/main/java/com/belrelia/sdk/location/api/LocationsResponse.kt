package com.belrelia.sdk.location.api

import com.belrelia.sdk.shared.models.AXSLocation

/**
 * Response from `discovery/locations`, holding the list of found locations.
 */
data class LocationsResponse(
    val locations: List<AXSLocation>,
)
