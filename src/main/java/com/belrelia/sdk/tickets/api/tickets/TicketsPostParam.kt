package com.belrelia.sdk.tickets.api.tickets

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket

/**
 * One ticket as the forward and conversion calls name it: the order's number, the ticket and its
 * seat.
 */
data class TicketsPostParam(
    val orderNumber: String,
    val ticketId: String,
    val barcode: String?,
    val section: String,
    val row: String?,
    val seat: String,
    val itemNumber: Long?,
)

/** The person e-tickets are forwarded to. */
data class RecipientData(
    val firstName: String,
    val lastName: String,
    val email: String?,
)

/** The upgrade offer's link, answered by the offers call. */
data class TicketUpgrade(
    val webLinkUrl: String,
)

internal object TicketPayloadHelper {
    /** The given tickets of the order, in their order. */
    fun buildTicketPostParam(order: AXSOrder, tickets: List<AXSTicket>) =
        tickets.map { ticket ->
            TicketsPostParam(
                orderNumber = order.number,
                ticketId = ticket.id,
                barcode = ticket.barcode,
                section = ticket.section,
                row = ticket.row,
                seat = ticket.seat,
                itemNumber = ticket.number,
            )
        }
}
