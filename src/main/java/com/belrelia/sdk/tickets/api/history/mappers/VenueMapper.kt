/*
 * Builds an AXSVenue from a VenueDto, gathering the coordinate and address fields into an
 * AXSLocation and copying id, phone, safety icon url and time zone directly.
 */
package com.belrelia.sdk.tickets.api.history.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.tickets.api.history.dto.VenueDto

import org.koin.core.annotation.Factory

@Factory
internal class VenueMapper : ApiResponseMapper<VenueDto, AXSVenue> {
    override fun map(response: VenueDto): AXSVenue {
        val location = AXSLocation(
            latitude = response.latitude,
            longitude = response.longitude,
            address = response.address,
            addressLine = response.addressLine,
            city = response.city,
            state = response.state,
            postalCode = response.postalCode,
            country = response.country,
        )
        // A missing title becomes an empty string, and venueUrl is preferred over url, leaving
        // null only when both are absent.
        return AXSVenue(
            id = response.venueId,
            title = response.title ?: "",
            location = location,
            url = response.venueUrl ?: response.url,
            phoneNumber = response.phone1,
            venueSafetyUrl = response.safetyIconUrl,
            timezone = response.timezone,
        )
    }
}
