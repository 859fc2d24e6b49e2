/*
 * Builds, but does not send, a PUT request that links an identity's app id to a user on the host
 * resolved under the "UnifiedIdentity" name. The payload is turned into JSON by the injected
 * parser, and error bodies are parsed into AXSAuthorizationApiError. Once the request is built,
 * authorization is attached, followed by bearer authorization when a bearer is given.
 */
package com.belrelia.sdk.auth.api.identity

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.ApiDelegate
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.identity.models.AXSIdentity
import com.belrelia.sdk.network.AXSRequest

import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
internal class IdentityApi(
    private val apiDelegate: ApiDelegate,
    @Named("UnifiedIdentity") private val hostResolver: HostResolver,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    private val apiAuthenticator: ApiAuthenticator,
    private val parser: JsonParser,
) {

    suspend fun linkIdentity(
        identity: AXSIdentity,
        userId: String?,
        bearer: String?,
    ): AXSRequest<Unit, AXSAuthorizationApiError> = requestCommonSettingsManager.create {
        // The app id is used in both the path and the payload, so an axsAppId of "42" builds the
        // path Devices/42/link under version v1. The response mapper never reads the stream, so a
        // success carries only Unit.
        AXSRequest(
            url = hostResolver.buildUrl("Devices/${identity.axsAppId}/link", API_VERSION),
            method = AXSRequest.Method.PUT,
            body = parser.toJson(
                LinkIdentityPayload(
                    axsAppId = identity.axsAppId,
                    userId = userId,
                    shortClientId = apiDelegate.shortClientId
                )
            ),
            responseMapper = { inputStream -> },
            errorMapper = { responseBody, responseCode ->
                parser.parseError(
                    errorJson = responseBody,
                    responseCode = responseCode,
                    kClass = AXSAuthorizationApiError::class
                )
            }
        )
    }.build().also { request ->
        apiAuthenticator.addAuthorization(request)
        // The base authorization is added first. A null bearer skips the second step and leaves
        // only that base authorization on the request.
        bearer?.let { apiAuthenticator.addBearerAuthorization(request, it) }
    }

    companion object {
        /**
         * Passed to buildUrl as the version for the only endpoint in this class.
         */
        private const val API_VERSION = "v1"
    }
}
