package com.dranotix.discoveryapi.mapper

import com.dranotix.discoveryapi.entity.DiscoveryVenueSearchParams

/** The venue search's query parameters; values not given are left out. */
class VenueSearchQueryMapper {

    fun fromVenueSearchModel(params: DiscoveryVenueSearchParams): Map<String, String> =
        listOfNotNull(
            params.keyword?.let { "keyword" to it },
            params.page?.let { "page" to it.toString() },
            params.size?.let { "size" to it.toString() }
        ).toMap()
}
