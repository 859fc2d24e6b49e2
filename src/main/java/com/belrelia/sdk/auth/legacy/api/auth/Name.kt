package com.belrelia.sdk.auth.legacy.api.auth

/**
 * A user's name as the legacy sign-in sends and receives it.
 */
data class Name(
    val first: String?,
    val last: String?,
)
