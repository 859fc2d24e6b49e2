package com.belrelia.sdk.tickets.api.history.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.api.history.dto.DateDto
import org.koin.core.annotation.Factory

/**
 * The timestamp, in seconds, is the moment; without one the scalar text is read as a UTC date.
 */
@Factory
internal class DateMapper : ApiResponseMapper<DateDto, AXSTime> {
    override fun map(input: DateDto): AXSTime =
        input.timestamp?.let { AXSTime(it, input.timezone) } ?: AXSTime(input.scalar, input.timezone)
}
