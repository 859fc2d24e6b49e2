/*
 * Sends the legacy change-phone-number email through ProfileManager and counts sends until a check
 * reports the link was followed.
 */
package com.belrelia.sdk.account.ui.settings.account.phone.flows

import com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationProvider
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.managers.AXSPendingResult
import org.koin.core.annotation.Single

/**
 * The legacy sign-in's email step: the change-phone-number email of the profile's current number.
 */
@Single
internal class LegacyEmailVerificationProvider(private val profileManager: ProfileManager) :
    EmailVerificationProvider {

    /**
     * Lives in a singleton, so the count carries across screens until a verified check sets it
     * back to 0.
     */
    private var emailsSent = 0

    override fun sendEmail() = AXSPendingResult {
        // The count rises only inside map, which runs on a successful send.
        profileManager.sendChangePhoneNumberEmail().execute().map {
            emailsSent++
            return@map emailsSent
        }
    }

    override fun checkEmailVerificationStatus() = AXSPendingResult {
        // For example, two sends yield 1 and then 2. A verified check resets the count, so the
        // next send yields 1 again.
        profileManager.checkChangePhoneNumberStatus().execute().map { verified ->
            if (verified) emailsSent = 0
            return@map verified
        }
    }
}
