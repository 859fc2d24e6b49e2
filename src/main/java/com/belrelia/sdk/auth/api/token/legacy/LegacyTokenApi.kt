/*
 * Builds the POST request that trades a refresh token for a new access token. The payload carries
 * the grant type, the client id and secret from the SDK config, and the refresh token. The payload
 * is serialized and the reply parsed through the parser named LegacyToken, while error bodies
 * become AXSRefreshTokenError. The built request then passes through the app id verifier before
 * callers receive it.
 */
package com.belrelia.sdk.auth.api.token.legacy

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.utils.AppIdQueryVerifier
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSAccessToken
import java.io.InputStream
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named
import org.koin.core.annotation.Provided

@Factory
internal class LegacyTokenApi(
    @Provided private val config: AXSSdk.Config,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("Dotcom") private val hostResolver: HostResolver,
    private val queryVerifier: AppIdQueryVerifier,
    @Named("LegacyToken") private val jsonParser: JsonParser
) {

    fun updateAccessToken(refreshToken: String): AXSRequest<AXSAccessToken, AXSRefreshTokenError> {
        // The first argument is the grant type, which is always refresh_token here.
        val payload =
            RefreshTokenPayload(PARAM_REFRESH_TOKEN, config.clientId, config.clientSecret, refreshToken)

        val request = requestCommonSettingsManager
            .create {
                AXSRequest(
                    url = hostResolver.buildUrl("oauth/v2/token"),
                    method = AXSRequest.Method.POST,
                    body = jsonParser.toJson(payload),
                    successParser = { input: InputStream ->
                        jsonParser.parseJson(
                            input, AXSAccessToken::class
                        )
                    },
                    errorParser = { json: String, code: Int ->
                        jsonParser.parseError(
                            json, code, AXSRefreshTokenError::class
                        )
                    },
                )
            }
            .addRequiredParameters().build()

        // The lambda supplies a fresh AXSRefreshTokenError for the verifier to use. The verifier's
        // return value, not request itself, is what this method returns.
        return queryVerifier.checkAppId(request) { AXSRefreshTokenError() }
    }

    companion object {
        private const val PARAM_REFRESH_TOKEN = "refresh_token"
    }
}
