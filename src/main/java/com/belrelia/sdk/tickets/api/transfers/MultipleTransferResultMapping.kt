/*
 * Converts a MultipleTransferResult into the public AXSTransferResult by copying each ticket
 * result's recipient member id and ticket ids, plus the overall success flag.
 */
package com.belrelia.sdk.tickets.api.transfers

internal suspend fun MultipleTransferResult.toAXSTransferResult() = AXSTransferResult(
    ticketsResults = transferTicketsResults.map { axsTicketsResult ->
        AXSTransferResult.TicketResult(toMemberId = axsTicketsResult.toMemberId, ticketIds = axsTicketsResult.ticketIds)
    },
    success = success
)
