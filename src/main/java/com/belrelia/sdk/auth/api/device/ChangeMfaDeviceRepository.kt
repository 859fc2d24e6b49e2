/*
 * Wraps each ChangeMfaDeviceApi request of the MFA phone change in an AXSCall with
 * AXSAuthorizationApiError as its error type. Apart from initVerification, which returns its raw
 * answer, each method maps the answer through a mapper made anew on every call and invoked as a
 * function. The other calls take a token, such as the one the started verification answers with.
 * The phone change then runs through the initFinalization, sendFinalizationOtp and
 * verifyFinalizationOtp steps for the new number.
 */
package com.belrelia.sdk.auth.api.device

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSDeviceVerificationMethod
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSRemainingVerificationAction
import com.belrelia.sdk.network.AXSCall
import org.koin.core.annotation.Factory

/**
 * Replacing the account's MFA phone: the device verification calls, their answers read by the
 * mappers of this package.
 */
@Factory
internal class ChangeMfaDeviceRepository(
    private val api: ChangeMfaDeviceApi,
) {
    /**
     * Returns the answer unmapped, so the caller reads its token and mfaId itself.
     */
    fun initVerification(method: AXSDeviceVerificationMethod): AXSCall<InitVerificationResponse, AXSAuthorizationApiError> =
        AXSCall { api.initVerification(method) }

    /**
     * Maps the answer to a String with SendOtpTokenMapper; verifyOtp takes a sendOtpToken.
     */
    fun sendOtp(token: String, accountPhoneId: AXSAccountPhoneNumber, otpMode: AXSOtpMode): AXSCall<String, AXSAuthorizationApiError> =
        AXSCall { api.sendOtp(token, accountPhoneId, otpMode) }.map { SendOtpTokenMapper()(it) }

    /**
     * Passes token before sendOtpToken, the reverse of this method's parameter order, so the two
     * must not be swapped when either signature changes.
     */
    fun verifyOtp(value: String, sendOtpToken: String, token: String): AXSCall<Boolean, AXSAuthorizationApiError> =
        AXSCall { api.verifyOtp(value, token, sendOtpToken) }.map { VerifyOtpMapper()(it) }

    fun sendEmail(token: String): AXSCall<String, AXSAuthorizationApiError> =
        AXSCall { api.sendEmail(token) }.map { SendEmailTokenMapper()(it) }

    /**
     * Maps the server's action codes to AXSRemainingVerificationAction values.
     */
    fun getRemainingVerificationActions(token: String): AXSCall<List<AXSRemainingVerificationAction>, AXSAuthorizationApiError> =
        AXSCall { api.getRemainingVerificationActions(token) }.map { RemainingVerificationActionsMapper()(it) }

    fun initFinalization(token: String, phoneNumber: AXSAccountPhoneNumber): AXSCall<Boolean, AXSAuthorizationApiError> =
        AXSCall { api.initFinalization(token, phoneNumber) }.map { InitFinalizationMapper()(it) }

    fun sendFinalizationOtp(token: String, mode: AXSOtpMode): AXSCall<Boolean, AXSAuthorizationApiError> =
        AXSCall { api.sendFinalizationOtp(token, mode) }.map { SendFinalizationOtpMapper()(it) }

    fun verifyFinalizationOtp(token: String, code: String): AXSCall<Boolean, AXSAuthorizationApiError> =
        AXSCall { api.verifyFinalizationOtp(token, code) }.map { VerifyFinalizationOtpMapper()(it) }
}
