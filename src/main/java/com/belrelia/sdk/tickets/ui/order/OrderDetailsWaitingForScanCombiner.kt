package com.belrelia.sdk.tickets.ui.order

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket

internal object OrderDetailsWaitingForScanCombiner : suspend (AXSOrder, List<AXSTicket>) -> AXSOrder? {
  override suspend fun invoke(order: AXSOrder, tickets: List<AXSTicket>): AXSOrder? {
    // A Flash order is still waiting for a scan while any of its tickets lacks a barcode
    if (order.system == AXSOrder.System.Flash) {
      for (element in tickets) {
        if (element.flashBarcode == null) return order
      }
    }

    // Gives null for non-Flash orders, and for Flash orders whose tickets all have barcodes or
    // that have no tickets.
    return null
  }
}
