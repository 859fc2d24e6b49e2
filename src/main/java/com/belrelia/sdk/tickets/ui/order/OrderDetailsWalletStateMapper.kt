package com.belrelia.sdk.tickets.ui.order

import com.belrelia.sdk.shared.models.AXSOrder
import kotlinx.coroutines.flow.FlowCollector

internal class OrderDetailsWalletStateMapper(
  private val `$this_unsafeFlow`: FlowCollector<Any?>,
  private val `receiver$inlined`: OrderDetailsViewModel,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    val it = value as AXSOrder
    // getWalletState runs once for every emitted order, so repeated equal orders give repeated
    // emissions.
    `$this_unsafeFlow`.emit(`receiver$inlined`.getWalletState(it) as Any)
  }
}
