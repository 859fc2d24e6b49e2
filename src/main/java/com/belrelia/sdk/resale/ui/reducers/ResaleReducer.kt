/*
 * Derives the resale summary as a flow. Active listings, sold listings and the first-time-seller
 * flag come from the order history's orders. `sellAvailable` comes from whether any available
 * order is sellable.
 */
package com.belrelia.sdk.resale.ui.reducers

import com.belrelia.sdk.resale.ui.ResaleContract
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Factory

@Factory
class ResaleReducer(
    private val resaleManager: ResaleManager,
    ordersManager: OrdersManager
) {
    /**
     * A null history maps to null orders, which still reach `resaleManager`. The literal `true` is
     * always overwritten by `combine`, which emits only once both flows have emitted and again
     * whenever either changes.
     */
    val data: Flow<ResaleContract.Resale> =
        ordersManager.orderHistory
            .map { it?.orders }
            .map { orders ->
                ResaleContract.Resale(
                    resaleManager.getActiveListings(orders),
                    resaleManager.getSoldListings(orders),
                    true,
                    resaleManager.isFirstTimeSeller(orders)
                )
            }
            .combine(ordersManager.availableOrders) { data, availableOrders ->
                data.copy(sellAvailable = resaleManager.getSellableOrders(availableOrders).isNotEmpty())
            }
}
