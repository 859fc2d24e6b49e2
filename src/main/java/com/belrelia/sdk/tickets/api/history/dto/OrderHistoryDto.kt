/*
 * Wraps a list of orders with a nullable list of API errors, each carrying an optional operation
 * name.
 */
package com.belrelia.sdk.tickets.api.history.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class OrderHistoryDto(
    val orders: List<OrderDto>,
    val apiErrors: List<ApiError>?
){
    @Serializable
    internal data class ApiError(
        val operation: String?,
    )
}
