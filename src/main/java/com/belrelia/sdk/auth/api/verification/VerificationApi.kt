/*
 * Builds the three requests of the phone verification flow against the UnifiedIdentity host:
 * reading the registered device number, sending a one-time code and verifying it. Each method
 * creates its request through the common settings manager and gives it a JSON parser for success
 * and a typed error for failure. It then builds the request and adds bearer authorization from the
 * shared authenticator before returning it. The send and verify requests call
 * addRequiredParameters(false), while the device info request skips that step.
 */
package com.belrelia.sdk.auth.api.verification

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.api.auth.AXSOtpError
import com.belrelia.sdk.auth.api.auth.AXSVerifyOtpError
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.managers.AppIdProvider
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.ui.utils.toJson
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
internal class VerificationApi(
    @Named("UnifiedIdentity") private val hostResolver: HostResolver,
    private val authenticator: ApiAuthenticator,
    private val appIdProvider: AppIdProvider,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    private val parser: JsonParser
) {

    /**
     * This is a GET with no body, and its response maps to a phone number through
     * toAccountPhoneNumber.
     */
    suspend fun getDeviceInfo(): AXSRequest<GetDeviceInfoResponse, AXSAuthorizationApiError> {
        val request = requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl("Verification/OTP/DeviceInfo/Secure", "v1"),
                method = AXSRequest.Method.GET,
                successParser = { json -> parser.parseJson(json, GetDeviceInfoResponse::class) },
                errorParser = { json, code ->
                    parser.parseError(
                        json,
                        code,
                        AXSAuthorizationApiError::class
                    )
                },
            )
        }.build()
        // Authorization is added after build, on the very object that is returned.
        authenticator.addBearerAuthorization(request)
        return request
    }

    suspend fun sendOtp(
        phoneNumber: AXSAccountPhoneNumber,
        mode: AXSOtpMode
    ): AXSRequest<SendOtpResponse, AXSOtpError> {
        // The when has to cover every AXSOtpMode, so a new mode will not compile until it gets a
        // channel name here.
        val channel = when (mode) {
            AXSOtpMode.TextMessage -> "sms"
            AXSOtpMode.VoiceCall -> "call"
        }

        // A missing JWT falls back to an empty string rather than stopping the call.
        val jwt = authenticator.jwtToken ?: ""
        // A blank id means the number is not registered yet
        val payload = if (phoneNumber.id.isBlank()) {
            SendOtpPayload.new(
                jwt,
                phoneNumber.number,
                phoneNumber.countryCode,
                appIdProvider.axsAppId,
                channel
            )
        } else {
            SendOtpPayload.existing(
                jwt,
                phoneNumber,
                appIdProvider.axsAppId,
                channel
            )
        }

        val request = requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl("ProtectedActions/OTP/Send", "v1"),
                method = AXSRequest.Method.POST,
                body = payload.toJson(),
                successParser = { json -> parser.parseJson(json, SendOtpResponse::class) },
                errorParser = { json, code -> parser.parseError(json, code, AXSOtpError::class) },
            )
        }.addRequiredParameters(false).build()

        authenticator.addBearerAuthorization(request)
        return request
    }

    /**
     * The mfaId, the code, the app id and existingDevice are packed into the payload in that
     * order. The app id is read from the provider on each call.
     */
    suspend fun verifyOtp(
        verificationCode: String,
        mfaId: String,
        existingDevice: Boolean
    ): AXSRequest<VerifyOtpResponse, AXSVerifyOtpError> {
        val axsAppId = appIdProvider.axsAppId
        val payload = VerifyOtpPayload(mfaId, verificationCode, axsAppId, existingDevice)

        val request = requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl("ProtectedActions/OTP/Verify", "v1"),
                method = AXSRequest.Method.POST,
                body = payload.toJson(),
                successParser = { json -> parser.parseJson(json, VerifyOtpResponse::class) },
                errorParser = { json, code -> parser.parseError(json, code, AXSVerifyOtpError::class) },
            )
        }.addRequiredParameters(false).build()

        authenticator.addBearerAuthorization(request)
        return request
    }
}
