/*
 * Copies a LocationDto's latitude, longitude and postal code into an AXSUserProfile.Location.
 */
package com.belrelia.sdk.auth.api.profile.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.auth.api.profile.dto.LocationDto
import com.belrelia.sdk.auth.models.AXSUserProfile
import org.koin.core.annotation.Factory

/**
 * Koin makes a new instance for each injection, such as the one ProfileMapper receives.
 */
@Factory
internal class LocationMapper : ApiResponseMapper<LocationDto, AXSUserProfile.Location> {

    override fun map(input: LocationDto): AXSUserProfile.Location =
        AXSUserProfile.Location(
            lat = input.latitude,
            lng = input.longitude,
            postalCode = input.postalCode,
        )
}
