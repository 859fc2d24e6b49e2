/*
 * Packs an order info's region, its ticket ids and the amount narrowed from Double to Float into
 * one triple.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.shared.models.AXSRegionData

private fun ListingDetailsContract.OrderInfo.toRegionTicketIdsAndFloat(amount: Double): Triple<AXSRegionData, List<String>, Float> {
    return Triple(order.region, tickets.map { it.id }, amount.toFloat())
}
