/*
 * Treats each upstream Unit as a trigger to call the view model's mobileIdManager.refresh(),
 * emitting Unit once that call returns.
 */
package com.belrelia.sdk.tickets.ui.order

import kotlinx.coroutines.flow.FlowCollector

internal class OrderDetailsMobileIdRefreshMapper(
  private val collector: FlowCollector<Any?>,
  private val viewModel: OrderDetailsViewModel,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    val unit = value as kotlin.Unit
    collector.emit(run {
        viewModel.mobileIdManager.refresh()
        Unit
      } as Any)
  }
}
