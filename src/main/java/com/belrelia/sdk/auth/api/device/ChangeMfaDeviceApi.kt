/*
 * Builds, but never sends, the requests for a device-change flow: a verification phase (start,
 * send and check an OTP or an email, ask what is left) and then a finalization phase (start with a
 * phone number, send and check its own OTP). Each method fills a payload, wraps it in an
 * AXSRequest through RequestCommonSettingsManager, builds it, and then adds bearer authorization
 * to the built request. The class keeps no state between steps. Every step after the first needs
 * the verificationToken, and verifyOtp also needs sendOtpToken, which the caller passes in.
 */
package com.belrelia.sdk.auth.api.device

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSDeviceVerificationMethod
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.managers.AppIdProvider
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.ui.utils.toJson

import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * Koin's Factory annotation gives each injection a new instance, which is harmless here because
 * the class holds only injected collaborators.
 */
@Factory
internal class ChangeMfaDeviceApi(
    @Named("UnifiedIdentity") private val hostResolver: HostResolver,
    private val authenticator: ApiAuthenticator,
    private val appIdProvider: AppIdProvider,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    private val parser: JsonParser
) {
    /**
     * Every endpoint goes through here, so "MFADeviceUpdate/" and "v1" are fixed for the whole
     * class; for example route("Finalize/OTP/Send") asks the resolver for
     * "MFADeviceUpdate/Finalize/OTP/Send" under version "v1".
     */
    private fun route(path: String) = hostResolver.buildUrl("MFADeviceUpdate/$path", "v1")

    /**
     * The wire value does not follow the enum names: Email becomes "email" but SMS becomes "otp".
     * Because the when is exhaustive, a new enum value will not compile until it is mapped here.
     */
    suspend fun initVerification(
        method: AXSDeviceVerificationMethod,
    ): AXSRequest<InitVerificationResponse, AXSAuthorizationApiError> {
        // Authorization is added in also, after build(), so it applies to the finished request
        // rather than to the builder. Every method in this class repeats this create, build,
        // authorize order.
        return requestCommonSettingsManager.create {
            AXSRequest<InitVerificationResponse, AXSAuthorizationApiError>(
                url = route("Verification/Init"),
                method = AXSRequest.Method.POST,
                body = InitVerificationPayload(
                    method = when (method) {
                        AXSDeviceVerificationMethod.Email -> "email"
                        AXSDeviceVerificationMethod.SMS -> "otp"
                    }
                ).toJson(),
                responseParser = { parser.parseJson(it, InitVerificationResponse::class) },
                errorParser = { body, code -> parser.parseError(body, code, AXSAuthorizationApiError::class) }
            )
        }.build().also { authenticator.addBearerAuthorization(it) }
    }

    /**
     * Only the phone's id is sent, not its digits, and the OTP mode goes out as "call" or "sms"
     * through key under the field name method.
     */
    suspend fun sendOtp(
        verificationToken: String,
        phone: AXSAccountPhoneNumber,
        mode: AXSOtpMode
    ): AXSRequest<SendOtpResponse, AXSAuthorizationApiError> {
        return requestCommonSettingsManager.create {
            AXSRequest<SendOtpResponse, AXSAuthorizationApiError>(
                url = route("Verification/OTP/Send"),
                method = AXSRequest.Method.POST,
                body = SendOtpPayload(
                    verificationToken = verificationToken,
                    method = mode.key,
                    phoneId = phone.id,
                    appId = appIdProvider.axsAppId
                ).toJson(),
                responseParser = { parser.parseJson(it, SendOtpResponse::class) },
                errorParser = { body, code -> parser.parseError(body, code, AXSAuthorizationApiError::class) }
            )
        }.build().also { authenticator.addBearerAuthorization(it) }
    }

    /**
     * sendOtpToken is sent under the field name token. Inside errorParser, code is the lambda's
     * own parameter passed to parseError, not the OTP code given to this method.
     */
    suspend fun verifyOtp(
        code: String,
        verificationToken: String,
        sendOtpToken: String,
    ): AXSRequest<VerifyOtpResponse, AXSAuthorizationApiError> {
        return requestCommonSettingsManager.create {
            AXSRequest<VerifyOtpResponse, AXSAuthorizationApiError>(
                url = route("Verification/OTP/Verify"),
                method = AXSRequest.Method.POST,
                body = VerifyOtpPayload(
                    verificationToken = verificationToken,
                    token = sendOtpToken,
                    code = code,
                    appId = appIdProvider.axsAppId
                ).toJson(),
                responseParser = { parser.parseJson(it, VerifyOtpResponse::class) },
                errorParser = { body, code -> parser.parseError(body, code, AXSAuthorizationApiError::class) }
            )
        }.build().also { authenticator.addBearerAuthorization(it) }
    }

    /**
     * Unlike sendOtp, no phone or mode is sent; the email path needs only the token and the app
     * id.
     */
    suspend fun sendEmail(verificationToken: String,
                          ): AXSRequest<SendEmailResponse, AXSAuthorizationApiError> {
        return requestCommonSettingsManager.create {
            AXSRequest<SendEmailResponse, AXSAuthorizationApiError>(
                url = route("Verification/Email/Send"),
                method = AXSRequest.Method.POST,
                body = SendEmailPayload(
                    verificationToken = verificationToken,
                    appId = appIdProvider.axsAppId
                ).toJson(),
                responseParser = { parser.parseJson(it, SendEmailResponse::class) },
                errorParser = { body, code -> parser.parseError(body, code, AXSAuthorizationApiError::class) })
        }.build().also { authenticator.addBearerAuthorization(it) }
    }

    /**
     * This is the only GET, so the token goes in the parameters map rather than in a JSON body.
     */
    suspend fun getRemainingVerificationActions(
        verificationToken: String
    ): AXSRequest<RemainingActionsResponse, AXSAuthorizationApiError> {
        return requestCommonSettingsManager.create {
            AXSRequest<RemainingActionsResponse, AXSAuthorizationApiError>(
                url = route("Verification/RemainingActions"),
                method = AXSRequest.Method.GET,
                parameters = hashMapOf("verificationToken" to verificationToken),
                responseParser = { parser.parseJson(it, RemainingActionsResponse::class) },
                errorParser = { body, code -> parser.parseError(body, code, AXSAuthorizationApiError::class) }
            )
        }.build().also { authenticator.addBearerAuthorization(it) }
    }

    /**
     * Finalization sends the raw country code and number instead of a phone id, and it carries no
     * app id. This suggests the number may be one the account does not yet hold.
     */
    suspend fun initFinalization(verificationToken: String, phoneNumber: AXSAccountPhoneNumber): AXSRequest<FinalizationResponse, AXSAuthorizationApiError> {
        return requestCommonSettingsManager.create {
            AXSRequest<FinalizationResponse, AXSAuthorizationApiError>(
                url = route("Finalize/Init"),
                method = AXSRequest.Method.POST,
                body = InitFinalizationPayload(
                    verificationToken = verificationToken,
                    countryCode = phoneNumber.countryCode,
                    phoneNumber = phoneNumber.number
                ).toJson(),
                responseParser = { parser.parseJson(it, FinalizationResponse::class) },
                errorParser = { body, code -> parser.parseError(body, code, AXSAuthorizationApiError::class) },
            )
        }.build().also { authenticator.addBearerAuthorization(it) }
    }

    /**
     * The same key values as sendOtp are used, but here they go in a field named type. All three
     * finalization calls parse into FinalizationResponse.
     */
    suspend fun sendFinalizationOtp(
        verificationToken: String,
        mode: AXSOtpMode
    ): AXSRequest<FinalizationResponse, AXSAuthorizationApiError> {
        return requestCommonSettingsManager.create {
            AXSRequest<FinalizationResponse, AXSAuthorizationApiError>(
                url = route("Finalize/OTP/Send"),
                method = AXSRequest.Method.POST,
                body = SendFinalizeOtpPayload(
                    verificationToken = verificationToken,
                    type = mode.key,
                    appId = appIdProvider.axsAppId
                ).toJson(),
                responseParser = { parser.parseJson(it, FinalizationResponse::class) },
                errorParser = { body, code -> parser.parseError(body, code, AXSAuthorizationApiError::class) }
            )
        }.build().also { authenticator.addBearerAuthorization(it) }
    }

    /**
     * Unlike verifyOtp, no send token is passed; only the verification token, the code and the app
     * id identify the attempt.
     */
    suspend fun verifyFinalizationOtp(
        verificationToken: String,
        code: String
    ): AXSRequest<FinalizationResponse, AXSAuthorizationApiError> {
        return requestCommonSettingsManager.create {
            AXSRequest<FinalizationResponse, AXSAuthorizationApiError>(
                url = route("Finalize/OTP/Verify"),
                method = AXSRequest.Method.POST,
                body = VerifyFinalizeOtpPayload(
                    verificationToken = verificationToken,
                    code = code,
                    appId = appIdProvider.axsAppId
                ).toJson(),
                responseParser = { parser.parseJson(it, FinalizationResponse::class) },
                errorParser = { body, code -> parser.parseError(body, code, AXSAuthorizationApiError::class) }
            )
        }.build().also { authenticator.addBearerAuthorization(it) }
    }

    /**
     * This mapping is private to the class and exhaustive, so adding an AXSOtpMode value forces a
     * choice of wire string here.
     */
    private val AXSOtpMode.key get() = when (this) {
        AXSOtpMode.VoiceCall -> "call"
        AXSOtpMode.TextMessage -> "sms"
    }
}
