package com.belrelia.sdk.auth.api

import com.belrelia.sdk.auth.models.AXSOtpType

import org.koin.core.annotation.Factory

/**
 * Pipeline for the web-login (identity) sign-in method.
 *
 * This handler only decides: fail fast with [AxsOtpRequiredException] if the token is missing,
 * otherwise run the call once and return its result as is.
 */
@Factory
internal class ProtectedActionIdentityHandler : ProtectedActionProvider {
    override suspend fun <T> invoke(
        otpType: AXSOtpType?,
        otpToken: String?,
        call: suspend () -> Result<T>,
    ): Result<T> =
        if (otpToken.isNullOrBlank()) {
            // A null, empty or blank token fails without running call; with no type given,
            // ProtectedAction is requested.
            Result.failure(AxsOtpRequiredException(otpType ?: AXSOtpType.ProtectedAction))
        } else {
            call()
        }
}
