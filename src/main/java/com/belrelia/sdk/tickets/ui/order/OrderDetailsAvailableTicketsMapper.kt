/*
 * Turns each upstream order into its available tickets from the view model's ticketsManager,
 * sorted in natural order, and emits that list downstream.
 */
package com.belrelia.sdk.tickets.ui.order

import com.belrelia.sdk.shared.models.AXSOrder
import kotlinx.coroutines.flow.FlowCollector

internal class OrderDetailsAvailableTicketsMapper(
  private val collector: FlowCollector<Any?>,
  private val viewModel: OrderDetailsViewModel,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // Non-order values throw here.
    val order = value as AXSOrder
    collector.emit(run {
        viewModel.ticketsManager.getAvailableTickets(order).sortedBy {
            it
          }
      } as Any)
  }
}
