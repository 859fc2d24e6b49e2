package com.belrelia.sdk.tickets.api.history.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSTax
import com.belrelia.sdk.tickets.api.history.dto.TaxDto
import org.koin.core.annotation.Factory

/** A tax without a name or a value throws, and the order mapper skips it. */
@Factory
internal class TaxMapper : ApiResponseMapper<TaxDto, AXSTax> {
    override fun map(input: TaxDto): AXSTax = AXSTax(name = input.name!!, amount = input.value!!)
}
