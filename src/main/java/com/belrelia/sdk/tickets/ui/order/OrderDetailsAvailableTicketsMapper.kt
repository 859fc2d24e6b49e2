package com.belrelia.sdk.tickets.ui.order

import com.belrelia.sdk.shared.models.AXSOrder
import kotlinx.coroutines.flow.FlowCollector

internal class OrderDetailsAvailableTicketsMapper(
  private val `$this_unsafeFlow`: FlowCollector<Any?>,
  private val `this$0`: OrderDetailsViewModel,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    val order = value as AXSOrder
    `$this_unsafeFlow`.emit(run {
        // Tickets are fetched again for every emitted order and sorted in their natural order
        // before emitting.
        val tickets = `this$0`.ticketsManager.getAvailableTickets(order).sortedBy {
            it
          }
        tickets
      } as Any)
  }
}
