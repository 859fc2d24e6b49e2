/*
 * Pairs an overall success flag with a list that groups ticket IDs by target member ID.
 */
package com.belrelia.sdk.tickets.api.transfers

data class MultipleTransferResult(
    val transferTicketsResults : List<TicketResult>,
    val success : Boolean
) {
    data class TicketResult(
        val toMemberId: Long,
        val ticketIds: List<String>
    )
}
