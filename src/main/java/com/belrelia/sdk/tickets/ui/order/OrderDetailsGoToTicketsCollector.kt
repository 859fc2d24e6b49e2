package com.belrelia.sdk.tickets.ui.order

import kotlinx.coroutines.flow.FlowCollector

// Maps each failed order state to an effect that opens the tickets of the current order.
internal class OrderDetailsGoToTicketsCollector<T>(
    private val collector: FlowCollector<in OrderDetailsContract.Effect.GoToTickets>,
    private val viewModel: OrderDetailsViewModel
) : FlowCollector<T> {
    /**
     * The incoming value is ignored; every emission yields a GoToTickets effect for the same
     * orderId.
     */
    override suspend fun emit(value: T) {
        with(collector) {
            OrderDetailsContract.Effect.GoToTickets(orderId = viewModel.orderId).let {
                emit(it)
            }
        }
    }
}
