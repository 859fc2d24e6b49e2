/*
 * Holds search criteria as one immutable value. Every field has a default (page 1, 10 results,
 * ascending, empty lists, nulls), so callers set only the fields they narrow on.
 */
package com.belrelia.sdk.events.api.legacy.search

import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.discovery.AXSContentType
import com.belrelia.sdk.shared.models.discovery.AXSFilterCriteria
import com.belrelia.sdk.shared.models.discovery.AXSSortDirection
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder

/**
 * types alone defaults to null rather than to an empty list, so leaving it unset can be told apart
 * from passing an empty list.
 */
data class DiscoveryPayload(
    val geo: Geo? = null,
    val page: Int = 1,
    val results: Int = 10,
    val searchQuery: String? = null,
    val sortDirection: AXSSortDirection = AXSSortDirection.Asc,
    val sortOrder: List<AXSSortOrder> = listOf(),
    val majorCategories: List<AXSEventCategory> = listOf(),
    val filterCriteria: List<AXSFilterCriteria> = listOf(),
    val types: List<AXSContentType>? = null,

    val performerIds: List<String> = listOf(),
    val venueIds: List<String> = listOf(),

    val dateStart: String? = null,
    val dateEnd: String? = null
) {
    /**
     * Both coordinates are required. radius is an optional string.
     */
    data class Geo(
        val lat: Double,
        val lng: Double,
        val radius: String? = null
    )
}
