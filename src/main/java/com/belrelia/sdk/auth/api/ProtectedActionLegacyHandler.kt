package com.belrelia.sdk.auth.api

import com.belrelia.sdk.api.AXSOtpError
import com.belrelia.sdk.auth.models.AXSOtpType

import org.koin.core.annotation.Factory

/**
 * Pipeline for the **legacy** sign-in methods. Runs the operation once, and if the server
 * replies that an OTP is needed we surface [AxsOtpRequiredException].
 */
@Factory
internal class ProtectedActionLegacyHandler : ProtectedActionProvider {
    override suspend fun <T> invoke(
        otpType: AXSOtpType?,
        otpToken: String?,
        call: suspend () -> Result<T>,
    ): Result<T> {
        // The call always runs first, even with no token; nothing is checked up front.
        val result = call()
        // A success is returned untouched; only failures are mapped.
        val error = result.exceptionOrNull() ?: return result
        val mapped =
            if (error is AXSOtpError) {
                // Order matters: a caller-given type wins over the server flags, and protection is
                // checked before session. Only a null token counts as missing, not a blank one.
                when {
                    // A type was given but no token: ask for that type of OTP.
                    otpType != null && otpToken == null -> AxsOtpRequiredException(otpType)
                    // The server asked for the protection token.
                    error.otpProtectionTokenRequired -> AxsOtpRequiredException(AXSOtpType.ProtectedAction)
                    // The server asked for the session token.
                    error.otpSessionTokenRequired -> AxsOtpRequiredException(AXSOtpType.AuthAction)
                    else -> error
                }
            } else {
                // Errors other than AXSOtpError pass through unchanged.
                error
            }
        return Result.failure(mapped)
    }
}
