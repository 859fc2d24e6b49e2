package com.belrelia.sdk.auth.api.verification

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.api.auth.AXSOtpError
import com.belrelia.sdk.auth.api.auth.AXSVerifyOtpError
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.network.AXSCall
import org.koin.core.annotation.Factory

/**
 * One-time codes of the identity service: the device's phone number, sending a code and
 * verifying it. The send and verify calls answer with the session token.
 */
@Factory
internal class VerificationRepository(
    private val api: VerificationApi
) {

    fun getDeviceInfo(): AXSCall<AXSAccountPhoneNumber, AXSAuthorizationApiError> =
        AXSCall { api.getDeviceInfo() }.map { it.toAccountPhoneNumber() }

    fun sendOtp(phoneNumber: AXSAccountPhoneNumber, mode: AXSOtpMode): AXSCall<String, AXSOtpError> =
        AXSCall { api.sendOtp(phoneNumber, mode) }.map { it.token }

    fun verifyOtp(code: String, mfaId: String, existingDevice: Boolean): AXSCall<String, AXSVerifyOtpError> =
        AXSCall { api.verifyOtp(code, mfaId, existingDevice) }.map { it.token }
}
