/*
 * Maps a refund of the order history answer to AXSRefund. The raw status code is kept next to the
 * parsed status.
 */
package com.belrelia.sdk.tickets.api.history.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSRefund
import com.belrelia.sdk.tickets.api.history.dto.RefundDto
import org.koin.core.annotation.Factory

@Factory
internal class RefundMapper(
    private val dateMapper: DateMapper,
) : ApiResponseMapper<RefundDto, AXSRefund> {
    /**
     * The deadline date goes straight to DateMapper, so every refund gets a deadline: from its
     * timestamp when present, otherwise from its text.
     */
    override fun map(input: RefundDto): AXSRefund = AXSRefund(
        status = AXSRefund.Status.parse(input.statusCode),
        code = input.statusCode,
        deadline = dateMapper.map(input.deadlineDate),
        allowRefund = input.allowRefund,
        allowDonate = input.allowDonate,
    )
}
