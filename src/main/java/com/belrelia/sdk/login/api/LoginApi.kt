/*
 * Builds the request that asks the sign-in service for a client token. The request goes through
 * the common settings manager and addRequiredParameters with accessTokenRequired set to false. The
 * JSON body carries the client_credentials grant with the current OAuth token as subject_token,
 * and replies are parsed into TokenResponse or AXSApiError.
 */
package com.belrelia.sdk.login.api

import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.LoginTokensProvider
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSRequest
import com.google.gson.annotations.SerializedName
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
class LoginApi(
    private val loginTokensProvider: LoginTokensProvider,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("Login") private val hostResolver: HostResolver,
    private val jsonParser: JsonParser,
) {
    /**
     * Both fields are nullable, so a reply without access_token yields a null token downstream.
     */
    class TokenResponse(
        @SerializedName("access_token") val accessToken: String?,
        @SerializedName("expires_in") val expiresIn: Long?,
    )

    /** Asks the sign-in service for a client token; the user's token goes along when there is one. */
    fun getToken(): AXSRequest<TokenResponse, AXSApiError> =
        requestCommonSettingsManager.create {
            /**
             * Sent as a POST to oauth/v2/token on the host resolved under the "Login" name.
             */
            AXSRequest(
                url = hostResolver.buildUrl("oauth/v2/token"),
                method = AXSRequest.Method.POST,
                body = jsonParser.toJson(
                    mapOf("grant_type" to "client_credentials", "subject_token" to loginTokensProvider.oAuthToken)
                ),
                dataReader = { jsonParser.parseJson(it, TokenResponse::class) },
                errorReader = { json, code -> jsonParser.parseError(json, code, AXSApiError::class) },
            )
        }.addRequiredParameters(accessTokenRequired = false).build()
}
