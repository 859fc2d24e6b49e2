package com.belrelia.sdk.auth.models

/**
 * The signed data the Plus ID sign-in page hands back (read from its JSON with Gson).
 */
data class AXSPlusIdUser(
    val token: String,
    val signature: String,
    val timestamp: String,
)
