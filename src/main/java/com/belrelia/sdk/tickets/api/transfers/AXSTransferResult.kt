package com.belrelia.sdk.tickets.api.transfers

/**
 * Result of a ticket transfer: which tickets went to which member, and whether all went.
 */
data class AXSTransferResult(
    val ticketsResults: List<TicketResult>,
    val success: Boolean,
) {
    data class TicketResult(
        val toMemberId: Long,
        val ticketIds: List<String>,
    )
}
