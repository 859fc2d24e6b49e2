/*
 * Wraps each of the two conversion API calls in an AXSCall built from a lambda. Both take the same
 * context id, order and tickets, and pass them on unchanged.
 */
package com.belrelia.sdk.tickets.api.conversion

import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import org.koin.core.annotation.Factory

@Factory
internal class TicketsConversionRepository(
    private val api: TicketsConversionApi,
) {
    fun convertTicketsToFlash(contextId: String, order: AXSOrder, tickets: List<AXSTicket>) =
        AXSCall { api.convertTickets(contextId, order, tickets) }

    fun checkConversionStatus(contextId: String, order: AXSOrder, tickets: List<AXSTicket>) =
        AXSCall { api.checkConversionStatus(contextId, order, tickets) }
}
