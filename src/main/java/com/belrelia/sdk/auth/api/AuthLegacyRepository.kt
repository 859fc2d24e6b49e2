/*
 * Wraps the LegacyTokenApi request that trades a legacy refresh token for a new access token in an
 * AXSCall.
 */
package com.belrelia.sdk.auth.api

import com.belrelia.sdk.auth.api.token.legacy.AXSRefreshTokenError
import com.belrelia.sdk.auth.api.token.legacy.LegacyTokenApi
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.shared.models.AXSAccessToken
import org.koin.core.annotation.Factory

/**
 * Refreshes the legacy (dotcom) OAuth token.
 */
@Factory
internal class AuthLegacyRepository(
    private val api: LegacyTokenApi
) {

    /**
     * Failures of the call are read as AXSRefreshTokenError.
     */
    fun refreshLegacyToken(refreshToken: String): AXSCall<AXSAccessToken, AXSRefreshTokenError>? = AXSCall {
        api.updateAccessToken(refreshToken)
    }
}
