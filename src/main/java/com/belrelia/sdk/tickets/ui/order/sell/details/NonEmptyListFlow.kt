/*
 * Wraps a flow of payout-method lists so that every collection of it goes through the non-empty
 * filter.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.payments.models.AXSPayoutMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Only emits non-empty lists */
private class NonEmptyListFlow(private val source: Flow<List<AXSPayoutMethod>>) : Flow<List<AXSPayoutMethod>> {
    override suspend fun collect(collector: FlowCollector<List<AXSPayoutMethod>>) {
        // Each collect call wraps its downstream collector in a new filtering collector.
        source.collect(NonEmptyListCollector(collector))
    }
}
