package com.belrelia.sdk.auth.state

/**
 * The web login page to open and the redirect URL that ends it with an authorization code.
 */
data class LoginUrlData(
    val loginUrl: String,
    val redirectUrl: String,
)
