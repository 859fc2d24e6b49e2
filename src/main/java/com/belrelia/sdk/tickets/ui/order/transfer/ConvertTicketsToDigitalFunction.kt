package com.belrelia.sdk.tickets.ui.order.transfer

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket

internal class ConvertTicketsToDigitalFunction(
    private val model: TransferTicketsViewModel,
    private val tickets: List<AXSTicket>,
    private val order: AXSOrder,
) {
    /**
     * Runs the conversion for these tickets in this order; the outcome is returned as a Result.
     */
    suspend operator fun invoke(): Result<List<String>> = model.conversionManager
        .convertTicketsToDigital(tickets, order)
        .execute()
}
