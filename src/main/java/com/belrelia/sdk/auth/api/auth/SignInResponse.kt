/*
 * Wraps a single AXSOauth value in a field named oauth.
 */
package com.belrelia.sdk.auth.api.auth

data class SignInResponse(
    val oauth: AXSOauth,
)
