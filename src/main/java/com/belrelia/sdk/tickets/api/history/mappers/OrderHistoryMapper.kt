/*
 * Turns an order-history response into the client model: each order goes through OrderMapper,
 * errors keep only their non-null operation names, and the time is when mapping ran, read from
 * TimeProvider.
 */
package com.belrelia.sdk.tickets.api.history.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.tickets.api.history.dto.OrderHistoryDto
import com.belrelia.sdk.tickets.models.AXSOrderHistory
import com.belrelia.sdk.time.TimeProvider
import org.koin.core.annotation.Factory

@Factory
internal class OrderHistoryMapper(
    private val orderMapper: OrderMapper,
    private val timeProvider: TimeProvider
) : ApiResponseMapper<OrderHistoryDto, AXSOrderHistory> {
    override fun map(response: OrderHistoryDto): AXSOrderHistory {
        return AXSOrderHistory(
            orders = response.orders.map { orderMapper.map(it) },
            apiErrors = response.apiErrors?.mapNotNull { it.operation },
            time = timeProvider.currentTimeInMillis,
        )
    }
}
