/*
 * Runs the older phone number change, which starts with email verification and then sends an OTP
 * to the new number. Every later step and every other message is left to `ChangePhoneNumberFlow`.
 */
package com.belrelia.sdk.account.ui.settings.account.phone.flows

import com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberFlow
import com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberStep
import com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationContract
import com.belrelia.sdk.ui.UIMessage
import org.koin.core.annotation.Single

@Single
internal class LegacyChangePhoneNumberFlow : ChangePhoneNumberFlow() {

    /**
     * Unlike the identity flow, this one passes the cookie on inside `Confirmed`.
     */
    override fun getPassedMessage(cookie: String) = Message.Confirmed(cookie)

    override fun getNextStep(current: ChangePhoneNumberStep?) = when (current) {
        null -> ChangePhoneNumberStep.VerifyEmail
        ChangePhoneNumberStep.VerifyEmail -> ChangePhoneNumberStep.RequestOtpToNewPhoneNumber
        else -> super.getNextStep(current)
    }

    override suspend fun handleMessage(message: UIMessage) = when (message) {
        // `EmailVerified` moves the flow from `VerifyEmail` to `RequestOtpToNewPhoneNumber`,
        // following `getNextStep`.
        EmailVerificationContract.Message.EmailVerified -> openNextStep()
        else -> super.handleMessage(message)
    }
}
