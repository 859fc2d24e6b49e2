/*
 * Holds a list of AXSEventSeries; equality, hashing and copy derive from that list.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.shared.models.AXSEventSeries

data class SeriesResponse(val results: List<AXSEventSeries>)
