/*
 * Bundles id, access and refresh token strings, and is java.io.Serializable.
 */
package com.belrelia.sdk.auth.models

import java.io.Serializable

data class AXSJwtToken(
    val idToken: String,
    val accessToken: String,
    val refreshToken: String) : Serializable
