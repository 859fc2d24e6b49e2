/*
 * Attaches credentials to outgoing AXSRequest objects. Tokens come from AuthTokensProvider on
 * every read. A legacy access token, refreshed through RefreshTokenHandler, goes into a query
 * parameter or a header. A JWT goes into a query parameter or a bearer Authorization header, and
 * OTP values come from the cache or the caller. When a required token is missing, no exception is
 * thrown. Instead, the request's response is preset to an error flagged isUnauthorized. Each
 * method mutates the passed request and returns it, except the bearer methods, which return this
 * authenticator for chaining.
 */
package com.belrelia.sdk.auth.api

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.with
import com.belrelia.sdk.auth.api.authentication.TokenAuthenticator
import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.auth.managers.WebLoginFeatureManager
import com.belrelia.sdk.auth.state.AuthTokensProvider
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.network.AXSResponse
import com.belrelia.sdk.shared.models.AXSAccessToken

import org.koin.core.annotation.Factory

@Factory
internal class ApiAuthenticator(
    private val tokensProvider: AuthTokensProvider,
    private val cacheManager: CacheManager,
    private val authenticator: TokenAuthenticator,
    private val refreshTokenHandler: RefreshTokenHandler,
    private val webLoginFeatureManager: WebLoginFeatureManager,
) {
    suspend fun <Data : Any, Error : AXSAuthorizationApiError> addAuthorization(
        request: AXSRequest<Data, Error>,
        userAccessToken: AXSAccessToken? = null,
    ): AXSRequest<Data, Error> {
        // The client is wrapped before the token lookup, so it stays wrapped even when the request
        // ends up unauthorized.
        addTokenAuthentication(request)
        // A caller-supplied token takes precedence over the stored legacy token.
        val maybeAccessToken = userAccessToken ?: accessToken
        // A null at any step (no token, no refresh call, or no result) leaves accessToken null and
        // leads to the unauthorized branch.
        val accessToken = maybeAccessToken?.let { refreshTokenHandler.refreshTokenIfNeeded(it)?.execute()?.getOrNull() }
        if (accessToken != null) {
            request.query[QUERY_ACCESS_TOKEN] = accessToken.accessToken
        } else {
            // The request keeps no data and carries an unauthorized error as its response.
            request.response = AXSResponse(null, request.errorReader("", 0)?.with { isUnauthorized = true }, 0)
        }
        return request
    }

    /**
     * Unlike addAuthorization, this neither refreshes the token nor wraps the client. The stored
     * JWT is used as is.
     */
    fun <Data : Any, Error : AXSAuthorizationApiError> addJwtAuthorization(
        request: AXSRequest<Data, Error>,
    ): AXSRequest<Data, Error> {
        val accessToken = jwtToken
        if (accessToken != null) {
            request.query[QUERY_JWT_ACCESS_TOKEN] = accessToken
        } else {
            request.response = AXSResponse(null, request.errorReader("", 0)?.with { isUnauthorized = true }, 0)
        }
        return request
    }

    fun <Data : Any, Error> addOtpAuthAuthorization(
        request: AXSRequest<Data, Error>,
    ): AXSRequest<Data, Error> {
        // A missing or blank cookie leaves the request unchanged, with no error response.
        val otpAuthAction = cacheManager.getAuthOtpCookie()?.takeIf { cookie -> cookie.isNotBlank() }
        if (otpAuthAction != null) {
            request.headers[HEADER_OTP_AUTH_ACTION] = otpAuthAction
        }
        return request
    }

    /**
     * This follows the same flow as addAuthorization, but it always uses the stored legacy token
     * and sends it as a header.
     */
    suspend fun <Data : Any, Error : AXSAuthorizationApiError> addHeaderAuthorization(
        request: AXSRequest<Data, Error>,
    ): AXSRequest<Data, Error> {
        addTokenAuthentication(request)
        val accessToken = accessToken?.let { refreshTokenHandler.refreshTokenIfNeeded(it)?.execute()?.getOrNull() }
        if (accessToken != null) {
            request.headers[HEADER_ACCESS_TOKEN] = accessToken.accessToken
        } else {
            request.response = AXSResponse(null, request.errorReader("", 0)?.with { isUnauthorized = true }, 0)
        }
        return request
    }

    fun <Data : Any, Error : AXSAuthorizationApiError> protectWithOtp(
        request: AXSRequest<Data, Error>,
        otpCookie: String?,
    ): AXSRequest<Data, Error> {
        // A null cookie leaves the request untouched. Otherwise, the web-login flag picks the
        // headers: one header when enabled, or the legacy header plus the auth-action header, both
        // with the same value, when disabled.
        otpCookie?.let {
            if (webLoginFeatureManager.isWebLoginEnabled) {
                request.headers[HEADER_OTP_SUCCESS_TOKEN] = it
            } else {
                request.headers[LEGACY_HEADER_OTP_SUCCESS_TOKEN] = it
                request.headers[HEADER_OTP_AUTH_ACTION] = it
            }
        }
        return request
    }

    fun <Data : Any, Error> addBearerAuthorization(
        request: AXSRequest<Data, Error>,
        bearer: String,
    ) = this@ApiAuthenticator.apply {
        // For example, a bearer of "abc" yields the header "Bearer abc".
        request.headers[HEADER_AUTHORIZATION] = BEARER_AUTHORIZATION_FORMAT.format(bearer)
    }

    fun <Data : Any, Error : AXSAuthorizationApiError> addBearerAuthorization(
        request: AXSRequest<Data, Error>,
    ) = this@ApiAuthenticator.apply {
        // This overload uses the stored JWT and falls back to the unauthorized response when none
        // exists.
        val token = jwtToken
        if (token != null) {
            addBearerAuthorization(request, token)
        } else {
            request.response = AXSResponse(null, request.errorReader("", 0)?.with { isUnauthorized = true }, 0)
        }
    }

    // region Private Methods

    private fun addTokenAuthentication(request: AXSRequest<*, *>) {
        // This replaces the request's client with whatever the TokenAuthenticator returns for it.
        request.client = authenticator(request.client)
    }

    // endregion

    val accessToken: AXSAccessToken? get() = tokensProvider.getLegacyToken()
    /**
     * This is read from the provider on each access, so a new JWT takes effect immediately.
     */
    val jwtToken: String? get() = tokensProvider.getJwt()

    companion object {
        private const val QUERY_ACCESS_TOKEN = "access_token"

        private const val HEADER_AUTHORIZATION = "Authorization"
        private const val HEADER_OTP_SUCCESS_TOKEN = "osst-i"
        private const val LEGACY_HEADER_OTP_SUCCESS_TOKEN = "osst"
        private const val HEADER_OTP_AUTH_ACTION = "ost"
        // The same key serves as the query parameter name and as the header name.
        private const val HEADER_ACCESS_TOKEN = "access_token"

        private const val BEARER_AUTHORIZATION_FORMAT = "Bearer %s"

        private const val QUERY_JWT_ACCESS_TOKEN = "accessToken"
    }
}
