/*
 * Serializable date where timestamp and timezone may be null but scalar must be present.
 */
package com.belrelia.sdk.tickets.api.history.dto

import kotlinx.serialization.Serializable

@Serializable
data class DateDto(
    val timestamp: Long?,
    val timezone: String?,
    val scalar: String,
)
