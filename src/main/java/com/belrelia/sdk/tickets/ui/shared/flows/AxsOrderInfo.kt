package com.belrelia.sdk.tickets.ui.shared.flows

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket

/**
 * An order offered in a tickets flow with the tickets of it that may be picked.
 */
data class AxsOrderInfo(
    val order: AXSOrder,
    val availableTickets: List<AXSTicket>,
)
