package com.belrelia.sdk.tickets.api.history.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.api.history.dto.ForwardInformationDto
import org.koin.core.annotation.Factory

/**
 * The transfer time is read from whichever spelling of the key the answer uses, then from the
 * forwarded date.
 */
@Factory
internal class ForwardInformationMapper : ApiResponseMapper<ForwardInformationDto, AXSTicketTransfer> {
    override fun map(input: ForwardInformationDto): AXSTicketTransfer = AXSTicketTransfer(
        firstName = input.forwardedToCustomer?.firstName,
        lastName = input.forwardedToCustomer?.lastName,
        email = input.forwardedToCustomer?.email,
        phoneNumber = input.forwardedToCustomer?.phoneNumber,
        transferActionId = input.transferActionId,
        transferAt = (input.transferredOnUtc ?: input.transferredOnUTC ?: input.forwardedDate)?.let { AXSTime(it) },
    )
}
