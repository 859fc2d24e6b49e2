/*
 * Returns the first event in the response, or null when it has none.
 */
package com.belrelia.sdk.events.api.details

import com.belrelia.sdk.shared.models.AXSEvent

internal fun DotcomEventsResponse.firstEventOrNull(): AXSEvent? = events.firstOrNull()
