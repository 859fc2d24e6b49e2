/*
 * Returns the first venue in the response, or null when it has none.
 */
package com.belrelia.sdk.events.api.details

import com.belrelia.sdk.shared.models.AXSVenue

internal fun DotcomVenuesResponse.firstVenueOrNull(): AXSVenue? = venues.firstOrNull()
