/*
 * Passes on only Failed order states; every other value, null included, is dropped without
 * emitting anything.
 */
package com.belrelia.sdk.tickets.ui.order

import kotlinx.coroutines.flow.FlowCollector

public class OrderDetailsFailedStateFilter(
  private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    if (value is OrderDetailsContract.OrderState.Failed)
        collector.emit(value as Any)
  }
}
