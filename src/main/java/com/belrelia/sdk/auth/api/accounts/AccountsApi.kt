/*
 * Builds the requests for the accounts service: fetching customer data, sending a phone-number
 * change email, checking the status of that email, and saving a verified phone number. Each method
 * wraps an AXSRequest in the common settings builder, adds either the LogRocket interceptor or the
 * required parameters, and builds it. It then attaches authorization and hands the request back
 * for the caller to run. All endpoints come from the UnifiedAccounts host resolver under
 * API_VERSION. Bodies and errors are parsed by the Accounts-named parser.
 */
package com.belrelia.sdk.auth.api.accounts

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.ui.utils.toJson
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
internal class AccountsApi(
    @Named("UnifiedAccounts")
    private val hostResolver: HostResolver,
    private val apiAuthenticator: ApiAuthenticator,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("Accounts")
    private val jsonParser: JsonParser,
) {

    /**
     * This is the only method that takes the user's token explicitly and the only one that adds
     * the LogRocket interceptor rather than the required parameters; contextId is always sent as
     * "0".
     */
    suspend fun getCustomersData(
        userAccessToken: AXSAccessToken,
    ): AXSRequest<GetCustomersDataResponse, AXSAuthorizationApiError> {
        val request = requestCommonSettingsManager.create {
            AXSRequest(
                endpoint = hostResolver.buildUrl("customers", API_VERSION),
                method = AXSRequest.Method.GET,
                parameters = hashMapOf(PARAM_CONTEXT_ID to "0"),
                responseHandler = { input ->
                    jsonParser.parseJson(input, GetCustomersDataResponse::class)
                },
                errorHandler = { input, code ->
                    jsonParser.parseError(input, code, AXSAuthorizationApiError::class)
                },
            )
        }
            .addLogRocketInterceptor()
            .build()
        // Authorization is added after build, using the token the caller passed in.
        apiAuthenticator.addAuthorization(request, userAccessToken)
        return request
    }

    /**
     * The body is serialized with the injected parser, and the country code stays an Int in the
     * payload.
     */
    suspend fun sendChangePhoneNumberEmail(
        phoneNumber: String,
        countryCode: Int,
    ): AXSRequest<SendChangePhoneNumberResponse, AXSSendChangePhoneNumberEmailError> {
        val request = requestCommonSettingsManager.create {
            AXSRequest(
                endpoint = hostResolver.buildUrl("users/verification/email/magic-link", API_VERSION),
                method = AXSRequest.Method.POST,
                bodyString = jsonParser.toJson(
                    SendMagicLinkPayload(
                        phoneNumber = phoneNumber,
                        countryCode = countryCode,
                    )
                ),
                responseHandler = { input ->
                    jsonParser.parseJson(input, SendChangePhoneNumberResponse::class)
                },
                errorHandler = { input, code ->
                    jsonParser.parseError(input, code, AXSSendChangePhoneNumberEmailError::class)
                },
            )
        }
            .addRequiredParameters()
            .build()
        // No token is passed here, so the authenticator chooses the authorization itself.
        apiAuthenticator.addAuthorization(request)
        return request
    }

    /**
     * This uses the same magic-link path as sendChangePhoneNumberEmail but with GET, so it reads
     * the state of the email sent there instead of sending another.
     */
    suspend fun checkChangePhoneNumberStatus(
    ): AXSRequest<CheckChangePhoneNumberStatusResponse, AXSAuthorizationApiError> {
        val request = requestCommonSettingsManager.create {
            AXSRequest(
                endpoint = hostResolver.buildUrl("users/verification/email/magic-link", API_VERSION),
                method = AXSRequest.Method.GET,
                responseHandler = { input ->
                    jsonParser.parseJson(input, CheckChangePhoneNumberStatusResponse::class)
                },
                errorHandler = { input, code ->
                    jsonParser.parseError(input, code, AXSAuthorizationApiError::class)
                },
            )
        }
            .addRequiredParameters()
            .build()
        apiAuthenticator.addAuthorization(request)
        return request
    }

    suspend fun savePhoneNumber(
        number: AXSAccountPhoneNumber,
        otpCookie: String,
    ): AXSRequest<SavePhoneNumberResponse, AXSAuthorizationApiError> {
        // Unlike sendChangePhoneNumberEmail, the country code is turned into a String and the body
        // is built with the toJson extension instead of the injected parser. The otpCookie from
        // the earlier verification step goes in the body.
        val request = requestCommonSettingsManager.create {
            AXSRequest(
                endpoint = hostResolver.buildUrl("users/verification/phone/update", API_VERSION),
                method = AXSRequest.Method.POST,
                bodyString = SavePhoneNumberPayload(
                    countryCode = number.countryCode.toString(),
                    phoneNumber = number.number,
                    otpCookie = otpCookie,
                ).toJson(),
                responseHandler = { input ->
                    jsonParser.parseJson(input, SavePhoneNumberResponse::class)
                },
                errorHandler = { input, code ->
                    jsonParser.parseError(input, code, AXSAuthorizationApiError::class)
                },
            )
        }
            .addRequiredParameters()
            .build()
        apiAuthenticator.addAuthorization(request)
        return request
    }

    companion object {
        /**
         * This is passed to buildUrl for every endpoint, so changing it moves all four requests to
         * another version.
         */
        private const val API_VERSION = "v1"
        private const val PARAM_CONTEXT_ID = "contextId"
    }
}
