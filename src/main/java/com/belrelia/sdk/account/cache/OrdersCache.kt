package com.belrelia.sdk.account.cache

import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.shared.models.AXSPurchasedOrder
import com.belrelia.sdk.tickets.managers.OrdersManager
import org.koin.core.annotation.Single

/**
 * The member's purchased orders as last loaded by the order history, so an order's details open
 * without another request.
 */
@Single
class OrdersCache(private val ordersManager: OrdersManager) {

    private var orders: List<AXSPurchasedOrder>? = null

    /** Loads the orders from the server and keeps them; a failure keeps what was there. */
    fun load(): AXSPendingResult<List<AXSPurchasedOrder>> = AXSPendingResult {
        ordersManager.getPurchasedOrders().execute().onSuccess { orders = it }
    }

    /** The kept order with this number, or null when it was not loaded. */
    fun getOrder(number: String): AXSPurchasedOrder? = orders?.firstOrNull { it.number == number }

    fun clear() {
        orders = null
    }
}
