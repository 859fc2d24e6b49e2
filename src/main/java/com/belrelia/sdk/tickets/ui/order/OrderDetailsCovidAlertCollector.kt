package com.belrelia.sdk.tickets.ui.order

import com.belrelia.sdk.shared.models.AXSOrder
import kotlinx.coroutines.flow.FlowCollector

// Maps each order to a COVID alert effect, or to null when the agreement need not be shown.
internal class OrderDetailsCovidAlertCollector<T>(
    private val collector: FlowCollector<in OrderDetailsContract.Effect.ShowCovidAlert?>,
    private val viewModel: OrderDetailsViewModel
) : FlowCollector<T> {
    /**
     * A value that is not an AXSOrder fails the cast with ClassCastException.
     */
    override suspend fun emit(value: T) {
        // The null result is emitted as well; it is not filtered out here.
        val order = value as AXSOrder
        with(collector) {
            // Locale data is read before the check, even when null is emitted.
            emit(OrderDetailsContract.Effect.ShowCovidAlert(
                legals = viewModel.regionsManager.getCurrentLocaleData()
            ).takeIf { viewModel.ticketsCovidManager.shouldShowCovidAgreement(order) })
        }
    }
}
