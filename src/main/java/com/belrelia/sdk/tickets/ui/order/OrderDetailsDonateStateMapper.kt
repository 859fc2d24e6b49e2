/*
 * Maps each upstream order to the view model's donate state and emits it downstream; a non-order
 * value throws at the cast.
 */
package com.belrelia.sdk.tickets.ui.order

import com.belrelia.sdk.shared.models.AXSOrder
import kotlinx.coroutines.flow.FlowCollector

internal class OrderDetailsDonateStateMapper(
  private val collector: FlowCollector<Any?>,
  private val viewModel: OrderDetailsViewModel,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    val it = value as AXSOrder
    collector.emit(viewModel.getDonateState(it) as Any)
  }
}
