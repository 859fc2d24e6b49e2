/*
 * Wraps `ChangeMfaDeviceManager`'s email calls as pending results and keeps a count of sent emails
 * shared by both methods. A successful send yields that count, and a successful status check
 * resets it and yields true.
 */
package com.belrelia.sdk.account.ui.settings.account.phone.flows

import com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationProvider
import com.belrelia.sdk.auth.managers.device.ChangeMfaDeviceManager
import com.belrelia.sdk.managers.AXSPendingResult
import org.koin.core.annotation.Single

@Single
internal class IdentityEmailVerificationProvider(private val changeMfaDeviceManager: ChangeMfaDeviceManager) :
    EmailVerificationProvider {

    private var emailsSent = 0

    override fun sendEmail() = AXSPendingResult {
        changeMfaDeviceManager.sendEmail().execute().map {
            // The `map` block runs only on success. Two good sends yield 1 and then 2, a failed
            // send leaves the count alone, and after a good check the next send yields 1 again.
            emailsSent++
            return@map emailsSent
        }
    }

    // A failed status request is reported as "not verified yet"
    override fun checkEmailVerificationStatus() = AXSPendingResult {
        changeMfaDeviceManager.getEmailVerificationStatus().execute().map {
            emailsSent = 0
            return@map true
        }.recover { false }
    }
}
