package com.dranotix.authenticationsdk

/**
 * The tokens a sign-in gives for one source. expiresAt is the token's lifetime in seconds, or, for
 * an external token, the epoch second it expires at. AuthTokenJsonAdapter reads and writes it.
 */
data class AuthToken(
    val accessToken: String,
    val refreshToken: String? = null,
    val idToken: String? = null,
    val hmacUserId: String? = null,
    val doNotSell: Boolean = false,
    val expiresAt: Long,
    val isExternalToken: Boolean = false
)
