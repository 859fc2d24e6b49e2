/*
 * Holds a safety icon's id, image URL and display label, all required strings.
 */
package com.belrelia.sdk.tickets.api.history.dto

import kotlinx.serialization.Serializable

@Serializable
data class SafetyIconDto(
    val id: String,
    val url: String,
    val label: String
)
