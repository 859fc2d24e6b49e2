/*
 * Projects each listing info onto its price per ticket, so downstream gets one nullable price per
 * upstream value.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract.ListingInfo
import kotlinx.coroutines.flow.FlowCollector

/** Only emits price per ticket */
private class PricePerTicketCollector(private val downstream: FlowCollector<Double?>) : FlowCollector<ListingInfo> {
    override suspend fun emit(value: ListingInfo) {
        // Null prices are forwarded, not skipped.
        downstream.emit(value.pricePerTicket)
    }
}
