package com.belrelia.sdk.auth.api.auth

/**
 * An additional attribute of a user (flash member ids, agreements, flags), keyed by the member it
 * belongs to ([id]) and its [category].
 */
data class AXSUserAttribute(
    val id: Id,
    val key: String,
    val value: String,
    val category: Int,
    val region: String?,
) {
    data class Id(
        val memberId: String,
        val region: String?,
        val email: String?,
    )
}
