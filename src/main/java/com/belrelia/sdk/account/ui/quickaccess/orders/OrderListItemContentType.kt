/*
 * Turns a per-order content-type function into an index-based one by looking up items at each
 * call.
 */
package com.belrelia.sdk.account.ui.quickaccess.orders

import com.belrelia.sdk.shared.models.AXSPurchasedOrder

@Suppress("FunctionName")
internal fun OrderListItemContentType(
    items: List<AXSPurchasedOrder>,
    contentType: (AXSPurchasedOrder) -> Any?
) = { index: Int -> contentType(items[index]) }
