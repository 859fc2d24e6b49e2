/*
 * Suspend mapper that reduces a verification-email response to its emailsSent count.
 */
package com.belrelia.sdk.auth.legacy.api

import com.belrelia.sdk.auth.legacy.api.auth.SendVerificationEmailResponse

internal val sendVerificationEmailResponseToEmailsSent: suspend (SendVerificationEmailResponse) -> Int = {
    it.emailsSent
}
