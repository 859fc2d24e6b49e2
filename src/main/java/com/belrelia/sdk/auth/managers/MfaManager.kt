package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.auth.api.AuthRepository
import com.belrelia.sdk.auth.api.auth.AXSAccountVerificationResponse
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSAccessToken
import org.koin.core.annotation.Single

/**
 * MFA (Multi-Factor Authentication) manager.
 */
@Single
internal class MfaManager(private val repository: AuthRepository) : BaseManager() {

    /**
     * Retrieves the account verification (MFA) status from the auth service.
     */
    fun getAccountValidationStatus() =
        AXSPendingResult {
            repository.getEmailVerificationStatus().execute()
                .toResult()
                .map {
                    getAccountValidationStatus(it)
                }
        }

    /**
     * Only an explicit false counts as failure: a null flag is treated as passed. For example,
     * emailVerified=null, deviceVerified=true and stalePassword=null give isEmailVerified=true and
     * accountValidated=true.
     */
    fun getAccountValidationStatus(data: AXSAccountVerificationResponse): AXSAccountValidationResponse {

        val verificationInfo = data.verificationInfo

        val emailVerified = verificationInfo.emailVerified != false
        val deviceVerified = verificationInfo.deviceVerified != false

        // A null stalePassword is treated as a valid password.
        val isPasswordValidated = verificationInfo.stalePassword != true
        val isOtpValidated = verificationInfo.otpVerified != false
        // Email counts as verified only when both the email and device flags pass.
        val isEmailVerified = emailVerified && deviceVerified

        // OTP status is reported separately and never affects accountValidated.
        val accountValidated = isEmailVerified && isPasswordValidated

        // get only the first phone number
        val phoneNumber: AXSAccountPhoneNumber? = verificationInfo.phoneNumbers?.firstOrNull()

        return AXSAccountValidationResponse(
            isEmailVerified,
            isOtpValidated,
            accountValidated,
            phoneNumber
        )
    }

    /**
     * Requests a verification code for the provided phone number
     *
     * @param[phoneNumber] a phone number to which to send the verification code
     * @param[mode] an [AXSOtpMode] the mode of sending the code
     * @param[countryCode] an [Int] phone number country code
     * @param[phoneId] a [String] the phone number identifier (optional)
     * @param[token] an [AXSAccessToken] auth access token
     *
     * */
    fun requestOtp(
        phoneNumber: String,
        mode: AXSOtpMode,
        countryCode: Int,
        phoneId: String?,
        token: AXSAccessToken
    ): AXSPendingResult<AXSRequestOtpResponse> {

        return AXSPendingResult {
            repository.requestOtp(phoneNumber, mode, countryCode, phoneId, token).execute()
                .toResult().map {
                    AXSRequestOtpResponse(
                        resendsCount = it.numberOfRequests,
                        mfaToken = it.mfaToken
                    )
                }
        }
    }

    /**
     * Sends to auth a verification code for the new or changed phone number
     *
     * @param code the verification code
     * @param type an [AXSOtpType] One Time Password action type
     * @param token an [AXSAccessToken] auth access token
     * @param mfaToken an MFA Token acquired from a call to [requestOtp] (optional)
     *
     * */
    fun submitVerificationCode(
        code: String,
        type: AXSOtpType,
        token: AXSAccessToken,
        mfaToken: String?
    ): AXSPendingResult<AXSVerifyOtpResponse> {

        return AXSPendingResult {
            repository.submitOtpVerificationCode(code, type, mfaToken, token).execute()
                .toResult()
                .onSuccess { data -> data.cookie?.let { saveOtpCookie(it, type) } }
                .map { Pair(it.cookie, it.token) }
                .map { AXSVerifyOtpResponse(it.first ?: "", it.second) }
        }
    }

    fun saveOtpCookie(cookie: String, type: AXSOtpType) {
        // Only AuthAction cookies are saved; cookies for other OTP types are dropped.
        if (type == AXSOtpType.AuthAction) repository.saveOtpCookie(cookie)
    }
}
