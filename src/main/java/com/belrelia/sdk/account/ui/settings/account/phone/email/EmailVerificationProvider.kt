package com.belrelia.sdk.account.ui.settings.account.phone.email

import com.belrelia.sdk.managers.AXSPendingResult

/**
 * Sends the verification email of the change-phone-number flow and checks whether its link was
 * followed. The identity and legacy sign-in each have their own.
 */
interface EmailVerificationProvider {
    /** Sends the email; yields how many were sent since the last successful check. */
    fun sendEmail(): AXSPendingResult<Int>

    /** Yields true once the email's link has been followed. */
    fun checkEmailVerificationStatus(): AXSPendingResult<Boolean>
}
