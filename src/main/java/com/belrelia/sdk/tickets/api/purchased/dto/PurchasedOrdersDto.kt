/*
 * Holds the list of purchased orders parsed from the orders response.
 */
package com.belrelia.sdk.tickets.api.purchased.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class PurchasedOrdersDto(
    val items: List<PurchasedOrderDto>,
)
