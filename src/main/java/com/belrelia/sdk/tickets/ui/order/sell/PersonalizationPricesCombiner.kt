/*
 * Builds a Pair of the personalization's price per ticket (first) and the order's ticket price
 * (second). The pair's types allow either value to be null.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.OrderData
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.PersonalizationData

import kotlin.Pair

private suspend fun combinePersonalizationPrices(
  personalization: PersonalizationData,
  orderData: OrderData
): Pair<Double?, TicketPrice?> = Pair(personalization.pricePerTicket, orderData.ticketPrice)
