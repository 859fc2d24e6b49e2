package com.belrelia.sdk.shared.models

import kotlinx.serialization.Serializable

/**
 * Class containing access token model
 */
@Serializable
data class AXSAccessToken @JvmOverloads constructor(
    val accessToken: String,
    val refreshToken: String,
    val expiresIn: Long? = null
)
