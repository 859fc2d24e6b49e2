/*
 * Holds the parameters of a legacy locations query as an immutable data class, with defaults of
 * page 1, 10 results, ascending sort and empty lists, so callers set only the fields they need.
 */
package com.belrelia.sdk.location.api.legacy

import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.discovery.AXSContentType
import com.belrelia.sdk.shared.models.discovery.AXSFilterCriteria
import com.belrelia.sdk.shared.models.discovery.AXSSortDirection
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder

data class GetLocationsPayload(
    val geo: Geo? = null,
    val page: Int = 1,
    val results: Int = 10,
    val searchQuery: String? = null,
    val sortDirection: AXSSortDirection = AXSSortDirection.Asc,
    val sortOrder: List<AXSSortOrder> = emptyList(),
    val majorCategories: List<AXSEventCategory> = emptyList(),
    val filterCriteria: List<AXSFilterCriteria> = emptyList(),
    val types: List<AXSContentType>? = null,
    val performerIds: List<String> = emptyList(),
    val dateStart: String? = null,
    val dateEnd: String? = null,
) {
    /**
     * Coordinates for a location-based query, where radius is an optional string that may stay
     * null.
     */
    data class Geo(
        val lat: Double,
        val lng: Double,
        val radius: String? = null,
    )
}
