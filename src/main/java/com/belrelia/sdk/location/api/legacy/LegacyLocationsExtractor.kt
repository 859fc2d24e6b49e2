package com.belrelia.sdk.location.api.legacy

import com.belrelia.sdk.location.api.LocationsResponse
import com.belrelia.sdk.shared.models.AXSLocation

/**
 * Unwraps the list of [AXSLocation] from a [LocationsResponse].
 */
internal fun extractLocations(response: LocationsResponse): List<AXSLocation> = response.locations
