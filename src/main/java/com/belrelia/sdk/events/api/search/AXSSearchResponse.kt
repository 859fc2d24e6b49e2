/*
 * Holds search results split into events, performers and venues; each group is nullable, so a
 * category can be absent.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue

data class AXSSearchResponse(
    val events: AXSSearchResult<AXSEvent>?,
    val performers: AXSSearchResult<AXSArtist>?,
    val venues: AXSSearchResult<AXSVenue>?
)
