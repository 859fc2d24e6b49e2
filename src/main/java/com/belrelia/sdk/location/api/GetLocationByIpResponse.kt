/*
 * Holds the single location that the lookup-by-IP request returns.
 */
package com.belrelia.sdk.location.api

import com.belrelia.sdk.shared.models.AXSLocation

internal data class GetLocationByIpResponse(
    val location: AXSLocation
)
