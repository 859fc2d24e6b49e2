package com.dranotix.discoveryapi.mapper

import com.dranotix.discoveryapi.models.DiscoveryVenue
import com.dranotix.discoveryapi.models.DiscoveryVenueDetails

/** Turns the venue search's venues into the venues shown; a missing list is no venues. */
class VenueMapper {

    fun mapFromDiscoveryVenueDetailsDataList(market: String?, venues: List<DiscoveryVenueDetails>?): List<DiscoveryVenue> =
        venues.orEmpty().map { DiscoveryVenue(it.id, it.name.orEmpty(), it.city?.name, market) }
}
