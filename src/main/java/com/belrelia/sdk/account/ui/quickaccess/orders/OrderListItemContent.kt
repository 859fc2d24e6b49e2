/*
 * Renders one row of a lazy order list by index. It draws the order at that position through
 * Order, followed by a divider inset 16dp on each side.
 */
package com.belrelia.sdk.account.ui.quickaccess.orders

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.shared.models.AXSPurchasedOrder
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider

internal class OrderListItemContent(
    private val items: List<AXSPurchasedOrder>,
    private val openOrder: (AXSPurchasedOrder) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie inside items; an out-of-range index throws instead of drawing an
        // empty row.
        val order = items[index]
        Order(order = order, onClick = openOrder)
        AxsHorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
    }
}
