package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.shared.models.AXSDistance
import com.belrelia.sdk.shared.models.discovery.AXSContentType
import com.belrelia.sdk.shared.models.discovery.AXSFilterCriteria
import com.belrelia.sdk.shared.models.discovery.AXSSortDirection
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder

/**
 * One content type of a unified search, with its own sort and filters (sent as Types[i].*).
 */
internal data class SearchType(
    val type: AXSContentType,
    val sortDirection: AXSSortDirection = AXSSortDirection.Asc,
    val sortOrder: List<AXSSortOrder> = emptyList(),
    val filterCriteria: List<AXSFilterCriteria> = emptyList(),
    val splitByRadius: AXSDistance? = null,
)
