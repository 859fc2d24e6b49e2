package com.belrelia.sdk.tickets.api.history.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSMediaType
import com.belrelia.sdk.tickets.api.history.dto.RelatedMediaDto
import org.koin.core.annotation.Factory

/**
 * The keys are media type codes; entries whose code names no known type are dropped.
 */
@Factory
internal class RelatedMediaMapper : ApiResponseMapper<RelatedMediaDto, List<AXSMediaType>> {
    override fun map(input: RelatedMediaDto): List<AXSMediaType> =
        input.mapNotNull { (code, image) ->
            AXSMediaType.Type.entries.firstOrNull { it.code.toString() == code }
                ?.let { AXSMediaType(url = image.filename, type = it) }
        }
}
