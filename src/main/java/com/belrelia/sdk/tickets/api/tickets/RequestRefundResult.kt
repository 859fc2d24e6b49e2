/*
 * Parsed refund or donate response, carrying only a success flag.
 */
package com.belrelia.sdk.tickets.api.tickets

data class RequestRefundResult(
    val success: Boolean
)
