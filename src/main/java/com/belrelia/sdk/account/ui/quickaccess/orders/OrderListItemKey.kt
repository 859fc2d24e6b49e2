/*
 * Turns a per-order key function into an index-based one by looking up items at each call.
 */
package com.belrelia.sdk.account.ui.quickaccess.orders

import com.belrelia.sdk.shared.models.AXSPurchasedOrder

@Suppress("FunctionName")
internal fun OrderListItemKey(
    items: List<AXSPurchasedOrder>,
    key: (AXSPurchasedOrder) -> Any
) = { index: Int -> key(items[index]) }
