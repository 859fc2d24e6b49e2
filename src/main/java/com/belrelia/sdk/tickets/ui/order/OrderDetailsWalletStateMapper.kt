/*
 * Maps each upstream order to the view model's wallet state and emits it downstream; a non-order
 * value throws at the cast.
 */
package com.belrelia.sdk.tickets.ui.order

import com.belrelia.sdk.shared.models.AXSOrder
import kotlinx.coroutines.flow.FlowCollector

internal class OrderDetailsWalletStateMapper(
  private val collector: FlowCollector<Any?>,
  private val viewModel: OrderDetailsViewModel,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    val it = value as AXSOrder
    collector.emit(viewModel.getWalletState(it) as Any)
  }
}
