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
            streetAddress = response.address,
            addressLine2 = response.addressLine,
            addressCity = response.city,
            addressState = response.state,
            addressPostalCode = response.postalCode,
            addressCountry = response.country,
        )
        // venueUrl takes precedence over url. A missing title gives an empty name, while the other
        // fields keep their nulls.
        return AXSVenue(
            id = response.venueId,
            name = response.title ?: "",
            location = location,
            url = response.venueUrl ?: response.url,
            phoneNumber = response.phone1,
            safetyIconUrl = response.safetyIconUrl,
            timezone = response.timezone,
        )
    }
}
