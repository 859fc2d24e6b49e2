/*
 * Combines two remote APIs with the cache for order data. getOrderHistory and getPurchasedOrders
 * each run their API request through the inherited call helper together with a matching mapper.
 * The other members read and write CacheManager directly, so the repository itself stores no
 * state.
 */
package com.belrelia.sdk.tickets.api

import com.belrelia.sdk.api.BaseRepository
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.api.history.OrderHistoryApi
import com.belrelia.sdk.tickets.api.history.mappers.OrderHistoryMapper
import com.belrelia.sdk.tickets.api.purchased.PurchasedOrdersApi
import com.belrelia.sdk.tickets.api.purchased.mappers.PurchasedOrdersMapper
import com.belrelia.sdk.tickets.cache.CacheManager
import com.belrelia.sdk.tickets.models.AXSOrderHistory
import com.belrelia.sdk.tickets.models.OrderHistoryUpdateData
import java.util.Date
import org.koin.core.annotation.Factory

@Factory
internal class OrderHistoryRepository(
    private val orderHistoryApi: OrderHistoryApi,
    private val purchasedOrdersApi: PurchasedOrdersApi,
    private val cacheManager: CacheManager,
    private val mapper: OrderHistoryMapper,
    private val purchasedOrdersMapper: PurchasedOrdersMapper
) : BaseRepository() {

    /**
     * Pass-through to cacheManager, so assigning null stores null there.
     */
    var lastOrderHistoryUpdateData: OrderHistoryUpdateData?
        get() = cacheManager.orderHistoryUpdateData
        set(value) {
            cacheManager.orderHistoryUpdateData = value
        }

    /**
     * Passes every filter to the API unchanged; groupByEvent is true unless the caller says
     * otherwise.
     */
    suspend fun getOrderHistory(
        userId: String, endDate: Date?, statuses: List<AXSTicket.Status>?, ignoreCache: Boolean,
        forceRefresh: Boolean, groupByEvent: Boolean = true
    ) =
        call(mapper) {
            orderHistoryApi.getOrderHistory(
                userId, endDate, statuses, ignoreCache, groupByEvent, forceRefresh = forceRefresh
            )
        }

    fun getCachedOrderHistory() = cacheManager.orderHistory.data

    /** The cached order history as it changes. */
    val cachedOrderHistory = cacheManager.orderHistoryFlow

    /**
     * Passing null writes null into the cached history.
     */
    fun saveOrderHistoryIntoCache(orderHistory: AXSOrderHistory?) {
        cacheManager.orderHistory.data = orderHistory
    }

    /**
     * Same pattern as getOrderHistory, with no parameters and the purchased-orders mapper.
     */
    suspend fun getPurchasedOrders() = call(purchasedOrdersMapper) {
        purchasedOrdersApi.getPurchasedOrders()
    }
}
