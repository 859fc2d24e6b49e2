/*
 * Adapts the legacy auth repository's MFA endpoints into deferred AXSPendingResult calls. Each
 * block executes one request, converts it to a Result and maps the payload into the shared
 * response models. Failures pass through the map steps unchanged. Validation status mapping and
 * OTP cookie storage are delegated to the injected same-named manager from the non-legacy package.
 */
package com.belrelia.sdk.auth.legacy.managers

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.legacy.api.AuthRepository
import com.belrelia.sdk.auth.legacy.api.auth.AXSTempToken
import com.belrelia.sdk.auth.managers.AXSAccountValidationResponse
import com.belrelia.sdk.auth.managers.AXSRequestOtpResponse
import com.belrelia.sdk.auth.managers.AXSVerifyOtpResponse
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSAccessToken
import org.koin.core.annotation.Single

/**
 * Koin provides one shared instance; the second constructor dependency is told apart from this
 * class only by its fully qualified name.
 */
@Single
class MfaManager internal constructor(
    private val repository: AuthRepository,
    private val manager: com.belrelia.sdk.auth.managers.MfaManager,
) : BaseManager() {
    fun getAccountValidationStatus(token: AXSTempToken): AXSPendingResult<AXSAccountValidationResponse> =
        AXSPendingResult {
            // The raw email verification response is translated by the other manager, not here.
            repository.getEmailVerificationStatus(token).execute().toResult().map {
                manager.getAccountValidationStatus(it)
            }
        }

    fun requestOtp(
        phoneNumber: String,
        mode: AXSOtpMode,
        countryCode: Int,
        phoneId: String?,
        token: AXSAccessToken?,
        loginHash: String?,
    ): AXSPendingResult<AXSRequestOtpResponse> =
        AXSPendingResult {
            // The login hash takes precedence over the access token
            val tempToken: AXSTempToken = when {
                loginHash != null -> AXSTempToken.LoginHash(loginHash)
                // With neither credential, the block returns an unauthorized failure early and
                // sends no request.
                token != null -> AXSTempToken.AccessToken(token)
                else -> return@AXSPendingResult Result.failure(AXSAuthorizationApiError.unauthorized)
            }
            repository.requestOtp(
                phoneNumber = phoneNumber,
                otpMode = mode,
                countryCode = countryCode,
                phoneId = phoneId,
                token = tempToken,
            ).execute().toResult().map {
                // Only the resend count and MFA token are carried over from the repository
                // response.
                AXSRequestOtpResponse(
                    resendsCount = it.resendsCount,
                    mfaToken = it.mfaToken,
                )
            }
        }

    fun submitVerificationCode(
        code: String,
        type: AXSOtpType,
        token: AXSAccessToken?,
        loginHash: String?,
        mfaToken: String?,
    ): AXSPendingResult<AXSVerifyOtpResponse> =
        AXSPendingResult {
            // The login hash takes precedence over the access token
            val tempToken: AXSTempToken = when {
                loginHash != null -> AXSTempToken.LoginHash(loginHash)
                token != null -> AXSTempToken.AccessToken(token)
                else -> return@AXSPendingResult Result.failure(AXSAuthorizationApiError.unauthorized)
            }
            repository.submitOtpVerificationCode(
                code = code,
                type = type,
                verifyToken = mfaToken,
                token = tempToken,
            ).execute().toResult().map {
                it.cookie to it.token
            }.map {
                // A missing cookie becomes an empty string, so otpCookie is never null.
                AXSVerifyOtpResponse(otpCookie = it.first ?: "", token = it.second)
            }.onSuccess {
                // Runs only after both maps succeed and stores the cookie, possibly empty, under
                // the OTP type.
                manager.saveOtpCookie(it.otpCookie, type)
            }
        }

    internal fun sendVerificationEmail(token: AXSTempToken): AXSPendingResult<Int> =
        AXSPendingResult {
            // The repository's Int result is returned without mapping.
            repository.sendVerificationEmail(token).execute().toResult()
        }
}
