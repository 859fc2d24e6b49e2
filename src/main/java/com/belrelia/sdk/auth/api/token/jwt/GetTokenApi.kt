/*
 * Builds POST requests to the "oauth/v2/token" path on the host of the "Login" resolver. Both
 * grants share tokenRequest, which adds the SDK's client id to the body. Answers are parsed by the
 * "Token" JsonParser into GetJwtTokenResult, and errors into AXSApiError.
 */
package com.belrelia.sdk.auth.api.token.jwt

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.network.AXSRequest
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named
import org.koin.core.annotation.Provided

/**
 * The sign-in service's token endpoint for the web login (OAuth code grant with PKCE).
 */
@Factory
internal class GetTokenApi(
    @Named("Login") private val hostResolver: HostResolver,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("Token") private val jsonParser: JsonParser,
    @Provided private val config: AXSSdk.Config,
) {

    /**
     * Authorization code grant: the verifier proves this client started the login that produced
     * the code.
     */
    fun getAccessToken(authorizationCode: String, codeVerifier: String): AXSRequest<GetJwtTokenResult, AXSApiError> =
        tokenRequest(mapOf("grant_type" to "authorization_code", "code" to authorizationCode, "code_verifier" to codeVerifier))

    /**
     * Refresh grant; it sends the code verifier as well.
     */
    fun refreshAccessToken(refreshToken: String, codeVerifier: String): AXSRequest<GetJwtTokenResult, AXSApiError> =
        tokenRequest(mapOf("grant_type" to "refresh_token", "refresh_token" to refreshToken, "code_verifier" to codeVerifier))

    /**
     * Adding the pair to the map puts config.clientId under "client_id", replacing any value a
     * caller gave. For a refresh the body holds grant_type, refresh_token, code_verifier and
     * client_id.
     */
    private fun tokenRequest(params: Map<String, String>): AXSRequest<GetJwtTokenResult, AXSApiError> =
        requestCommonSettingsManager.create {
            // Built with accessTokenRequired = false, since these calls are the ones that obtain
            // the token. The error reader gets both the body and the HTTP status code.
            AXSRequest(
                url = hostResolver.buildUrl("oauth/v2/token"),
                method = AXSRequest.Method.POST,
                body = jsonParser.toJson(params + ("client_id" to config.clientId)),
                dataReader = { jsonParser.parseJson(it, GetJwtTokenResult::class) },
                errorReader = { json, code -> jsonParser.parseError(json, code, AXSApiError::class) },
            )
        }.addRequiredParameters(accessTokenRequired = false).build()
}
