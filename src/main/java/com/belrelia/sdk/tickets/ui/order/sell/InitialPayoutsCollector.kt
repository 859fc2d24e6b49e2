/*
 * Maps each upstream user to the payout-methods flow that the view model's payouts manager
 * returns, and emits that flow downstream.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.models.AXSPayoutMethod

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class InitialPayoutsCollector<T>(
    private val collector: FlowCollector<Flow<List<AXSPayoutMethod>>>,
    private val model: SellTicketsViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T has no bound, so a value that is not a flash user fails here with a cast exception.
        val user = value as AXSFlashUser
        collector.emit(model.payoutsManager.getPayoutMethods(user))
    }
}
