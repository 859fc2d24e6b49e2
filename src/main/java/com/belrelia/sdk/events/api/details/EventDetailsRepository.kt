package com.belrelia.sdk.events.api.details

import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue
import org.koin.core.annotation.Factory

/**
 * Event, artist and venue details by id. Each lookup answers a list; its first entry is the
 * result, and an empty list gives no data.
 */
@Factory
internal class EventDetailsRepository(
    private val api: EventDetailsApi,
) {
    fun getEventById(eventId: String): AXSCall<AXSEvent, AXSApiError> =
        AXSCall { api.getEventById(eventId) }.map { it.firstEventOrNull() }

    fun getArtistById(artistId: String): AXSCall<AXSArtist, AXSApiError> =
        AXSCall { api.getArtistById(artistId) }.map { it.performers.firstOrNull() }

    fun getVenueById(venueId: String): AXSCall<AXSVenue, AXSApiError> =
        AXSCall { api.getVenueById(venueId) }.map { it.firstVenueOrNull() }
}
