/*
 * Builds an authenticated PUT request that saves one user attribute under the given email on the
 * v2 users endpoint. The request is created through the common settings manager and passed through
 * addRequiredParameters. It is then built, and authorization is added to the built request. The
 * response body is ignored, and error bodies are parsed into AXSAuthorizationApiError.
 */
package com.belrelia.sdk.covid.api

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.api.auth.AXSUserAttribute
import com.belrelia.sdk.network.AXSRequest

import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
internal class CovidApi(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("Dotcom") private val hostResolver: HostResolver,
    private val apiAuthenticator: ApiAuthenticator,
    private val jsonParser: JsonParser
) {

    suspend fun saveCovidAgreement(
        email: String,
        attribute: AXSUserAttribute
    ): AXSRequest<Unit, AXSAuthorizationApiError> {
        // Authorization is applied inside apply after build, so it acts on the final request
        // object that is returned to the caller.
        return requestCommonSettingsManager.create {
            AXSRequest<Unit, AXSAuthorizationApiError>(
                url = hostResolver.buildUrl("users/1/axs/$email", version = API_VERSION),
                method = AXSRequest.Method.PUT,
                body = jsonParser.toJson(AdditionalAttributesPayload(additionalAttributes = listOf(attribute))),
                parser = { /* Nothing */ },
                errorParser = { data, status -> jsonParser.parseError(data, status, AXSAuthorizationApiError::class) }
            )
        }
            .addRequiredParameters()
            .build().apply { apiAuthenticator.addAuthorization(this) }
    }

    companion object {
        /**
         * Passed to buildUrl, so the resulting path is under the v2 API.
         */
        private const val API_VERSION = "v2"
    }
}
