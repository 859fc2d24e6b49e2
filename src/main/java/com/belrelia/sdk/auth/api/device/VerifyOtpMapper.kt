/*
 * Reduces an OTP verification response to its success flag, unchanged.
 */
package com.belrelia.sdk.auth.api.device

internal class VerifyOtpMapper {
    suspend operator fun invoke(response: VerifyOtpResponse): Boolean {
        return response.success
    }
}
