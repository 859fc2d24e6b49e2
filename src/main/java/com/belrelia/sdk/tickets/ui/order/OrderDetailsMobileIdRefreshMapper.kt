package com.belrelia.sdk.tickets.ui.order

import kotlinx.coroutines.flow.FlowCollector

internal class OrderDetailsMobileIdRefreshMapper(
  private val `$this_unsafeFlow`: FlowCollector<Any?>,
  private val `this$0`: OrderDetailsViewModel,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // Each incoming Unit refreshes mobileIdManager once, and then Unit is passed downstream.
    val unit = value as kotlin.Unit
    `$this_unsafeFlow`.emit(run {
        `this$0`.mobileIdManager.refresh()
        Unit
      } as Any)
  }
}
