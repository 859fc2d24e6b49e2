/*
 * Maps each item of a purchased orders answer through PurchasedOrderMapper, in the same order; an
 * exception while mapping any item propagates and fails the whole list.
 */
package com.belrelia.sdk.tickets.api.purchased.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSPurchasedOrder
import com.belrelia.sdk.tickets.api.purchased.dto.PurchasedOrdersDto
import org.koin.core.annotation.Factory

@Factory
internal class PurchasedOrdersMapper(
    private val orderMapper: PurchasedOrderMapper,
) : ApiResponseMapper<PurchasedOrdersDto, List<AXSPurchasedOrder>> {
    override fun map(input: PurchasedOrdersDto): List<AXSPurchasedOrder> = input.items.map(orderMapper::map)
}
