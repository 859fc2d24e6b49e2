/*
 * Reduces each map of per-user sales balances to one user's balance for a Float collector, using 0
 * when absent.
 */
package com.belrelia.sdk.payments.managers

import com.belrelia.sdk.auth.models.AXSFlashUser
import kotlinx.coroutines.flow.FlowCollector

internal class SalesBalanceCollector(
    private val collector: FlowCollector<Float>,
    private val user: AXSFlashUser,
) : FlowCollector<Map<AXSFlashUser, Float>> {
    override suspend fun emit(value: Map<AXSFlashUser, Float>) {
        collector.emit(value[user] ?: 0f)
    }
}
