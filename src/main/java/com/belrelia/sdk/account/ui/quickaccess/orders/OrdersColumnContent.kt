/*
 * Fills a column with the Orders list for the given orders. The refresh flag comes from the State
 * passed at construction, not from the column arguments. A refresh request becomes Event.Reload
 * carrying the loader flag that Orders supplies.
 */
package com.belrelia.sdk.account.ui.quickaccess.orders

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.belrelia.sdk.shared.models.AXSPurchasedOrder

internal class OrdersColumnContent(
    private val state: OrdersContract.State,
    private val sendEvent: (OrdersContract.Event) -> Unit,
    private val openOrder: (AXSPurchasedOrder) -> Unit
) : @Composable (ColumnScope, List<AXSPurchasedOrder>) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope, currentOrders: List<AXSPurchasedOrder>) {
        Orders(
            orders = currentOrders,
            isRefreshing = state.manualReloading,
            onRefresh = { showLoader ->
                sendEvent(OrdersContract.Event.Reload(showLoader))
            },
            openOrder = openOrder
        )
    }
}
