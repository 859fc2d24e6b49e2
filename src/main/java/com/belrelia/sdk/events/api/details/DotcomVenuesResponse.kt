/*
 * JSON model holding the venues list parsed from the venue-by-id response.
 */
package com.belrelia.sdk.events.api.details

import com.belrelia.sdk.shared.models.AXSVenue

internal data class DotcomVenuesResponse(
    val venues: List<AXSVenue>
)
