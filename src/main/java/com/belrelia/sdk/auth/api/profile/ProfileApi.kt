/*
 * Builds three request objects against the host resolved under the "UnifiedAccounts" name: one
 * reads the user's profile, one connects a social account and one disconnects it. Each method
 * follows the same path. requestCommonSettingsManager.create wraps an AXSRequest,
 * addLogRocketInterceptor is applied to the builder, build produces the request, and
 * apiAuthenticator then attaches authorization to the finished object. Success bodies are parsed
 * by jsonParser into the method's DTO type, and error bodies into AXSAuthorizationApiError. These
 * methods only construct requests; sending them and reading results is left to whoever receives
 * them.
 */
package com.belrelia.sdk.auth.api.profile

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.api.profile.dto.ProfileResponseDto
import com.belrelia.sdk.auth.api.profile.dto.SocialResponseDto
import com.belrelia.sdk.auth.api.profile.payloads.ConnectSocialPayload
import com.belrelia.sdk.auth.models.AXSSocialType
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.ui.utils.toJson

import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
internal class ProfileApi(
    @Named("UnifiedAccounts") private val hostResolver: HostResolver,
    private val apiAuthenticator: ApiAuthenticator,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    private val jsonParser: JsonParser
) {

    /**
     * Get User Profile
     */
    suspend fun getUserProfile(token: AXSAccessToken?): AXSRequest<ProfileResponseDto, AXSAuthorizationApiError> {
        // This is the only method that passes a caller-supplied token to addAuthorization. The
        // social methods use the overload that takes just the request.
        return requestCommonSettingsManager.create {
            // A GET to users/profile under v1 with no body. The stream on success is parsed
            // straight into ProfileResponseDto.
            AXSRequest(
                url = hostResolver.buildUrl(
                    path = "users/profile",
                    version = API_VERSION
                ),
                method = AXSRequest.Method.GET,
                responseMapper = { inputStream ->
                    jsonParser.parseJson(
                        json = inputStream,
                        kClass = ProfileResponseDto::class
                    )
                },
                errorMapper = { responseBody, responseCode ->
                    jsonParser.parseError(
                        errorJson = responseBody,
                        responseCode = responseCode,
                        kClass = AXSAuthorizationApiError::class
                    )
                },
            )
        }.addLogRocketInterceptor().build().also { apiAuthenticator.addAuthorization(it, token) }
    }

    /**
     * Connect social account to the user profile
     */
    suspend fun connectSocialAccount(
        type: AXSSocialType,
        id: String?,
        email: String?,
        isPrivateEmail: Boolean?,
    ): AXSRequest<SocialResponseDto, AXSAuthorizationApiError> {
        // type.key is written into both the path and the AccountTypeId header, so a key "k1" gives
        // users/social-account/k1 with header AccountTypeId: k1. The body is serialized with the
        // toJson extension rather than jsonParser, and the nullable id, email and private-email
        // flag are passed into the payload unchanged.
        return requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl(
                    path = "users/social-account/${type.key}",
                    version = API_VERSION
                ),
                method = AXSRequest.Method.POST,
                headers = mapOf("AccountTypeId" to type.key),
                body = ConnectSocialPayload(
                    accountId = id,
                    accountEmail = email,
                    isPrivateEmail = isPrivateEmail
                ).toJson(),
                responseMapper = { inputStream ->
                    jsonParser.parseJson(
                        json = inputStream,
                        kClass = SocialResponseDto::class
                    )
                },
                errorMapper = { responseBody, responseCode ->
                    jsonParser.parseError(
                        errorJson = responseBody,
                        responseCode = responseCode,
                        kClass = AXSAuthorizationApiError::class
                    )
                },
            )
        }.addLogRocketInterceptor().build().also { apiAuthenticator.addAuthorization(it) }
    }

    /**
     * Disconnect social account from the user profile
     */
    suspend fun disconnectSocialAccount(type: AXSSocialType): AXSRequest<SocialResponseDto, AXSAuthorizationApiError> {
        // Uses the same path and header as connectSocialAccount but sends a DELETE with no body. A
        // successful response is still parsed as SocialResponseDto.
        return requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl(
                    path = "users/social-account/${type.key}",
                    version = API_VERSION
                ),
                method = AXSRequest.Method.DELETE,
                headers = mapOf("AccountTypeId" to type.key),
                responseMapper = { inputStream ->
                    jsonParser.parseJson(
                        json = inputStream,
                        kClass = SocialResponseDto::class
                    )
                },
                errorMapper = { responseBody, responseCode ->
                    jsonParser.parseError(
                        errorJson = responseBody,
                        responseCode = responseCode,
                        kClass = AXSAuthorizationApiError::class
                    )
                },
            )
        }.addLogRocketInterceptor().build().also { apiAuthenticator.addAuthorization(it) }
    }

    companion object {
        /**
         * Shared by all three endpoints, so changing it moves every profile and social-account URL
         * to the new version.
         */
        private const val API_VERSION = "v1"
    }
}
