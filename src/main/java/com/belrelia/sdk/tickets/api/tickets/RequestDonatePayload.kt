/*
 * Request body for donating an order refund to a chosen selection.
 */
package com.belrelia.sdk.tickets.api.tickets

data class RequestDonatePayload(
    val contextId: String?,
    val region: String,
    val orderId: Any,
    val selection: String,
    val option: String = "donate"
)
