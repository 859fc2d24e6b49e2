/*
 * Narrows each emitted map of per-user payout methods to the list for one fixed user and passes
 * that list on to the wrapped collector.
 */
package com.belrelia.sdk.payments.managers

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import kotlinx.coroutines.flow.FlowCollector

internal class PayoutMethodsFlowCollector(
    private val collector: FlowCollector<List<AXSPayoutMethod>>,
    private val user: AXSFlashUser,
) : FlowCollector<Map<AXSFlashUser, List<AXSPayoutMethod>>> {
    override suspend fun emit(value: Map<AXSFlashUser, List<AXSPayoutMethod>>) {
        // A map without this user still emits, as an empty list, so downstream sees every update.
        val methods = value[user] ?: emptyList()
        collector.emit(methods)
    }
}
