/*
 * Pulls the token string out of a send-email response unchanged.
 */
package com.belrelia.sdk.auth.api.device

internal class SendEmailTokenMapper {
    suspend operator fun invoke(response: SendEmailResponse): String {
        return response.token
    }
}
