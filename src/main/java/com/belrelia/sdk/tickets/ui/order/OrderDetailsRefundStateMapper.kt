package com.belrelia.sdk.tickets.ui.order

import com.belrelia.sdk.shared.models.AXSOrder
import kotlinx.coroutines.flow.FlowCollector

internal class OrderDetailsRefundStateMapper(
  private val `$this_unsafeFlow`: FlowCollector<Any?>,
  private val `receiver$inlined`: OrderDetailsViewModel,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // Any value other than an AXSOrder, including null, makes this cast throw instead of being
    // skipped.
    val it = value as AXSOrder
    `$this_unsafeFlow`.emit(`receiver$inlined`.getRefundLabelState(it) as Any)
  }
}
