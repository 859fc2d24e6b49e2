/*
 * Wraps GetTokenApi's two token requests in AXSCall, so callers get a GetJwtTokenResult or an
 * AXSApiError.
 */
package com.belrelia.sdk.auth.api

import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.auth.api.token.jwt.GetJwtTokenResult
import com.belrelia.sdk.auth.api.token.jwt.GetTokenApi
import com.belrelia.sdk.network.AXSCall
import org.koin.core.annotation.Factory

/**
 * Web login tokens: trades an authorization code, or a refresh token, for a JWT.
 */
@Factory
internal class TokenRepository(
    private val api: GetTokenApi
) {

    /**
     * The code verifier must be the PKCE verifier of the same web login that produced the
     * authorization code.
     */
    fun getAccessToken(authorizationCode: String, codeVerifier: String): AXSCall<GetJwtTokenResult, AXSApiError> = AXSCall {
        api.getAccessToken(authorizationCode, codeVerifier)
    }

    /**
     * Also sends a code verifier, which GetTokenApi puts in the body next to the refresh token.
     */
    fun refreshAccessToken(refreshToken: String, codeVerifier: String): AXSCall<GetJwtTokenResult, AXSApiError> = AXSCall {
        api.refreshAccessToken(refreshToken, codeVerifier)
    }
}
