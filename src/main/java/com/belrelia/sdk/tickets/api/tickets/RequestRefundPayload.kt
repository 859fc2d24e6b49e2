/*
 * Request body for refunding an order; option defaults to refund.
 */
package com.belrelia.sdk.tickets.api.tickets

data class RequestRefundPayload(
    val contextId: String?,
    val region: String,
    val orderId: Any,
    val option: String = "refund"
)
