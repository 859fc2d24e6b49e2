/*
 * Extracts the token string from a send-OTP response without transforming it.
 */
package com.belrelia.sdk.auth.api.device

internal class SendOtpTokenMapper {
    suspend operator fun invoke(response: SendOtpResponse): String {
        return response.token
    }
}
