/*
 * Picks the order's available tickets whose ids appear in the selected list.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.ui.shared.flows.AxsOrderInfo

internal class SelectedTicketsCombiner {
    suspend operator fun invoke(info: AxsOrderInfo, selectedIds: List<String>): List<AXSTicket> {
        // Keeps availableTickets order. Unknown or repeated ids add nothing, and an empty
        // selection gives an empty list.
        return info.availableTickets.filter { selectedIds.contains(it.id) }
    }
}
