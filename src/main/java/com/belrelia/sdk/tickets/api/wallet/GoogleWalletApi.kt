/*
 * Builds an authorized POST request to the "Passes/google" path, version v1, on the host given by
 * the UnifiedAccounts resolver. requestCommonSettingsManager.create supplies shared settings, then
 * required parameters are added, the request is built and apiAuthenticator attaches authorization.
 * The request is returned to the caller rather than sent here. A success body parses into
 * GetWalletPassUriResponse, and an error body plus status code parses into
 * AXSAuthorizationApiError.
 */
package com.belrelia.sdk.tickets.api.wallet

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.network.AXSRequest

import okhttp3.OkHttpClient

import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
internal class GoogleWalletApi(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("UnifiedAccounts") private val unifiedHostResolver: HostResolver,
    private val apiAuthenticator: ApiAuthenticator,
    private val jsonParser: JsonParser
) {

    companion object {
        private const val TIMEOUT = 120L
        private const val API_VERSION = "v1"
    }

    private val client: OkHttpClient = AXSRequest.getClientWithCustomTimeout(TIMEOUT)

    suspend fun addTicketsToWallet(): AXSRequest<GetWalletPassUriResponse, AXSAuthorizationApiError> {
        return requestCommonSettingsManager.create {
            AXSRequest(
                urlWithTags = unifiedHostResolver.buildUrl("Passes/google", API_VERSION),
                method = AXSRequest.Method.POST,
                responseSerializer = { raw -> jsonParser.parseJson(raw, GetWalletPassUriResponse::class) },
                errorSerializer = { raw, code -> jsonParser.parseError(raw, code, AXSAuthorizationApiError::class) },
                client = client
            )
        }.addRequiredParameters().build().also {
            // Authorization is added to the already-built request, and also hands that same
            // request back to the caller.
            apiAuthenticator.addAuthorization(it)
        }
    }
}
