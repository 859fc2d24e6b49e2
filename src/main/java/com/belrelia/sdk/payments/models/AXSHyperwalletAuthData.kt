/*
 * Holds a host and a token as an immutable value with structural equality.
 */
package com.belrelia.sdk.payments.models

data class AXSHyperwalletAuthData(
    val host: String,
    val token: String
)
