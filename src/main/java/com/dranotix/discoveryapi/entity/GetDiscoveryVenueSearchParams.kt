package com.dranotix.discoveryapi.entity

/** A venue search: what to look for, and the market the found venues are shown for. */
data class GetDiscoveryVenueSearchParams(
    val discoveryVenueSearchParams: DiscoveryVenueSearchParams,
    val market: String? = null
)

/** The venue search's query: a keyword, and the page of results with its size. */
data class DiscoveryVenueSearchParams(
    val keyword: String? = null,
    val page: Int? = null,
    val size: Int? = null
)
