package com.belrelia.sdk.tickets.ui.order

import com.belrelia.sdk.shared.models.AXSOrder
import kotlinx.coroutines.flow.FlowCollector

internal class OrderDetailsDonateStateMapper(
  private val `$this_unsafeFlow`: FlowCollector<Any?>,
  private val `receiver$inlined`: OrderDetailsViewModel,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    val it = value as AXSOrder
    // Each order emits exactly one donate state; nothing is filtered or deduplicated here.
    `$this_unsafeFlow`.emit(`receiver$inlined`.getDonateState(it) as Any)
  }
}
