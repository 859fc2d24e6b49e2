/*
 * Wraps a collector of one user's payout methods so it can collect maps keyed by user, forwarding
 * only that user's entry on each emission.
 */
package com.belrelia.sdk.payments.managers

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import kotlinx.coroutines.flow.FlowCollector

internal class PayoutMethodsMapCollector(
    private val collector: FlowCollector<List<AXSPayoutMethod>>,
    private val user: AXSFlashUser,
) : FlowCollector<Map<AXSFlashUser, List<AXSPayoutMethod>>> {
    override suspend fun emit(value: Map<AXSFlashUser, List<AXSPayoutMethod>>) {
        // A missing user maps to an empty list rather than a skipped emission.
        val methods = value[user] ?: emptyList()
        collector.emit(methods)
    }
}
