/*
 * Runs the identity-based phone number change as a sequence of steps. `start` first asks
 * `ChangeMfaDeviceManager` to resume a session, and `getNextStep` reads that result to choose the
 * path. If the session is `Verified`, the flow goes straight to sending an OTP to the new number.
 * Otherwise it opens device verification, then either an OTP to the current number or an email
 * check, depending on the method the user picked. `handleMessage` records that method, starts a
 * manager session when none was resumed, and advances on email or code confirmations.
 */
package com.belrelia.sdk.account.ui.settings.account.phone.flows

import com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberFlow
import com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberStep
import com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationContract
import com.belrelia.sdk.account.ui.settings.account.phone.number.PhoneNumberVerificationContract
import com.belrelia.sdk.account.ui.settings.account.phone.verification.CurrentDeviceVerificationContract
import com.belrelia.sdk.auth.managers.device.ChangeMfaDeviceManager
import com.belrelia.sdk.auth.managers.device.SessionState
import com.belrelia.sdk.auth.models.AXSDeviceVerificationMethod
import com.belrelia.sdk.ui.UIMessage
import org.koin.core.annotation.Single

@Single
internal class IdentityChangePhoneNumberFlow(private val changeMfaDeviceManager: ChangeMfaDeviceManager) :
    ChangePhoneNumberFlow() {

    /**
     * Stays null until `start` runs, and `getNextStep(null)` treats anything other than `Verified`
     * as needing device verification.
     */
    private var existingSession: SessionState? = null
    /**
     * Defaults to SMS, so leaving `VerifyDevice` before a method message arrives takes the
     * current-number OTP branch.
     */
    private var deviceVerificationMethod = AXSDeviceVerificationMethod.SMS

    override suspend fun start() {
        existingSession = changeMfaDeviceManager.resumeVerifiedSession()
        // The session is fetched before delegating to the base `start`, so `existingSession` is
        // already set by then.
        super.start()
    }

    /**
     * The cookie is ignored here; this flow always reports a plain `Passed`.
     */
    override fun getPassedMessage(cookie: String) = Message.Passed

    override fun getNextStep(current: ChangePhoneNumberStep?) = when (current) {
        null -> if (existingSession is SessionState.Verified) {
            ChangePhoneNumberStep.RequestOtpToNewPhoneNumber
        } else {
            ChangePhoneNumberStep.VerifyDevice
        }
        // Any method other than SMS goes through email verification instead of an OTP to the
        // current number.
        ChangePhoneNumberStep.VerifyDevice -> if (deviceVerificationMethod == AXSDeviceVerificationMethod.SMS) {
            ChangePhoneNumberStep.RequestOtpToCurrentPhoneNumber
        } else {
            ChangePhoneNumberStep.VerifyEmail
        }
        is ChangePhoneNumberStep.RequestOtpToCurrentPhoneNumber ->
            ChangePhoneNumberStep.VerifyOtpForCurrentPhoneNumber
        // Both proofs of identity lead to the same next step, an OTP to the new number.
        ChangePhoneNumberStep.VerifyEmail,
        is ChangePhoneNumberStep.VerifyOtpForCurrentPhoneNumber ->
            ChangePhoneNumberStep.RequestOtpToNewPhoneNumber
        else -> super.getNextStep(current)
    }

    override suspend fun handleMessage(message: UIMessage) {
        if (message is CurrentDeviceVerificationContract.Message.DeviceVerificationMethodChosen) {
            deviceVerificationMethod = message.method
            // A resumed session, even an unverified one, is reused rather than started again. A
            // failed start leaves the device step open, so the method can be chosen again.
            if (existingSession == null) {
                changeMfaDeviceManager.start(message.method).execute().onFailure { return }
            }
            openNextStep()
            return
        }
        if (message == EmailVerificationContract.Message.EmailVerified) {
            openNextStep()
            return
        }
        // An OTP request step moves on once its code is sent; all other messages fall through to
        // the base class.
        if (message == PhoneNumberVerificationContract.Message.CodeSent) {
            openNextStep()
            return
        }
        super.handleMessage(message)
    }
}
