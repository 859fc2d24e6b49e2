/*
 * Builds the Plus ID POST requests for the host that the UnifiedIdentity HostResolver serves. Both
 * endpoints go through createRequest, which serializes the payload with jsonParser. A successful
 * answer is read as AXSPlusIdResponse and a failure as AXSAuthorizationApiError. The client id,
 * client secret, region and locale are read at each call, from config, AXSRegionData.current and
 * requestCommonSettingsManager. The status check sends a plain map, while the details call sends a
 * FillPlusIdDetailsPayload object.
 */
package com.belrelia.sdk.auth.legacy.api.plusid

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.auth.AXSPlusIdResponse
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import com.belrelia.sdk.auth.models.AXSPlusIdUserDetails
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSRegionData
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named
import org.koin.core.annotation.Provided

/**
 * Plus ID sign-in on the identity host: the signed user from the Plus ID page is checked, and the
 * extra user details the server asks for are filled in.
 */
@Factory
internal class PlusIdApi(
    @Provided private val config: AXSSdk.Config,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("UnifiedIdentity") private val hostResolver: HostResolver,
    private val jsonParser: JsonParser,
) {
    /**
     * Answers with tokens when the account is complete, or with the details still missing.
     */
    fun checkPlusIdStatus(user: AXSPlusIdUser): AXSRequest<AXSPlusIdResponse, AXSAuthorizationApiError> =
        createRequest(
            ENDPOINT_STATUS,
            hashMapOf(
                "social_token" to user.token,
                "signature" to user.signature,
                "timestamp" to user.timestamp,
                "client_id" to config.clientId,
                "client_secret" to config.clientSecret,
                "type" to TYPE,
                "region" to AXSRegionData.current.regionId,
                "locale" to requestCommonSettingsManager.getLocale(),
            ),
        )

    /**
     * Unlike the status map, which sends the region id as it is, this body carries it through
     * toInt().
     */
    fun fillPlusIdDetails(
        token: String,
        details: AXSPlusIdUserDetails,
    ): AXSRequest<AXSPlusIdResponse, AXSAuthorizationApiError> =
        createRequest(
            ENDPOINT_DETAILS,
            FillPlusIdDetailsPayload(
                token = token,
                clientId = config.clientId,
                clientSecret = config.clientSecret,
                regionId = AXSRegionData.current.regionId.toInt(),
                locale = requestCommonSettingsManager.getLocale(),
                additionalUserInformation = details,
            ),
        )

    /**
     * payload is typed Any because it is either a HashMap or a data class; jsonParser.toJson
     * serializes both.
     */
    private fun createRequest(path: String, payload: Any) =
        requestCommonSettingsManager.create {
            // Built inside requestCommonSettingsManager.create, then addRequiredParameters runs
            // before build. Example: ENDPOINT_STATUS with API_VERSION gives
            // hostResolver.buildUrl("plusid/authenticate", "v1").
            AXSRequest(
                hostResolver.buildUrl(path, API_VERSION),
                AXSRequest.Method.POST,
                body = jsonParser.toJson(payload),
                parseSuccessData = { jsonParser.parseJson(it, AXSPlusIdResponse::class) },
                parseErrorData = { message, code ->
                    jsonParser.parseError(message, code, AXSAuthorizationApiError::class)
                },
            )
        }.addRequiredParameters().build()

    private companion object {
        const val API_VERSION = "v1"
        const val ENDPOINT_STATUS = "plusid/authenticate"
        const val ENDPOINT_DETAILS = "plusid/details"
        // Sent as the "type" field, only in the status check.
        const val TYPE = "PlusId"
    }
}
