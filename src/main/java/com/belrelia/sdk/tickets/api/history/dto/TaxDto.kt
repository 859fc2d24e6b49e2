/*
 * Holds a tax's name and value; either may be null.
 */
package com.belrelia.sdk.tickets.api.history.dto

import kotlinx.serialization.Serializable

@Serializable
data class TaxDto(
    val name: String?,
    val value: Float?
)
