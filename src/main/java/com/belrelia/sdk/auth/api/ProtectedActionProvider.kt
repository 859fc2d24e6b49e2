package com.belrelia.sdk.auth.api

import com.belrelia.sdk.auth.models.AXSOtpType

/**
 * Runs one OTP-protected operation. [ProtectedActionHandler] routes to an implementation
 * based on the current sign-in method.
 */
internal interface ProtectedActionProvider {
    /**
     * Both OTP arguments default to null; the shown implementations run call at most once.
     */
    suspend operator fun <T> invoke(
        otpType: AXSOtpType? = null,
        otpToken: String? = null,
        call: suspend () -> Result<T>,
    ): Result<T>
}
