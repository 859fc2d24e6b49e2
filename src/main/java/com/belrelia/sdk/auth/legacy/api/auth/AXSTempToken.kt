/*
 * Holds one temporary credential: an access token, a login hash, or none.
 */
package com.belrelia.sdk.auth.legacy.api.auth

import com.belrelia.sdk.shared.models.AXSAccessToken
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed interface AXSTempToken {
    /**
     * Serializing this requires a contextual serializer for the token type.
     */
    @Serializable
    data class AccessToken(@Contextual val token: AXSAccessToken) : AXSTempToken

    @Serializable
    data class LoginHash(val loginHash: String) : AXSTempToken

    @Serializable
    data object None : AXSTempToken
}
