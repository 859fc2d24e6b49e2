/*
 * Builds, without sending, an authorized GET request for the user's 1099 form status against the
 * UnifiedAccounts host. The request starts from the shared common settings and uses the injected
 * JsonParser to read a Get1099StatusResponse on success or an AXSAuthorizationApiError on failure.
 * It is then returned for the caller to execute.
 */
package com.belrelia.sdk.payments.api.form1099

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.api.parseError
import com.belrelia.sdk.api.parseJson
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSAccessToken
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
internal class Form1099Api(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("UnifiedAccounts")
    private val hostResolver: HostResolver,
    private val apiAuthenticator: ApiAuthenticator,
    private val jsonParser: JsonParser,
) {
    suspend fun get1099AgreementStatus(
        userAccessToken: AXSAccessToken?,
    ): AXSRequest<Get1099StatusResponse, AXSAuthorizationApiError> {
        val request = requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl("form-1099/info", API_VERSION),
                method = AXSRequest.Method.GET,
                dataReader = { jsonParser.parseJson<Get1099StatusResponse>(it) },
                errorReader = { input, code -> jsonParser.parseError<AXSAuthorizationApiError>(input, code) },
            )
        }.addLogRocketInterceptor()
            .build()
        // Authorization is attached to the finished request object, after the builder chain has
        // run build().
        apiAuthenticator.addAuthorization(request, userAccessToken)

        return request
    }

    companion object {
        /**
         * Version segment passed to buildUrl together with the form-1099/info path.
         */
        private const val API_VERSION = "v1"
    }
}
