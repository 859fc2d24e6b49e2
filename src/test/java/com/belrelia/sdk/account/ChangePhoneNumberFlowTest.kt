/*
 * Drives the change-phone-number flows as step machines. start() puts the first step in
 * flow.message, and each handleMessage call, given a child screen's message, replaces it with the
 * next step or an end message. Each value is read straight after its call. The legacy flow needs
 * no SDK. The identity flow takes a dependency from Koin, so its test starts SdkStandIn.auth()
 * itself and stops it in finally, since this class has no @Before or @After.
 */
package com.belrelia.sdk.account

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberFlow.Message
import com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberStep
import com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationContract
import com.belrelia.sdk.account.ui.settings.account.phone.flows.IdentityChangePhoneNumberFlow
import com.belrelia.sdk.account.ui.settings.account.phone.flows.LegacyChangePhoneNumberFlow
import com.belrelia.sdk.account.ui.settings.account.phone.verification.CurrentDeviceVerificationContract
import com.belrelia.sdk.auth.legacy.AXSAuthLegacy
import com.belrelia.sdk.auth.models.AXSDeviceVerificationMethod
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.auth.ui.mfa.otp.phone.PhoneNumberContract
import com.belrelia.sdk.auth.ui.mfa.otp.verification.VerificationCodeContract
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The legacy change-phone-number flow: email first, then the new number and its code. */
@RunWith(RobolectricTestRunner::class)
class ChangePhoneNumberFlowTest {

    @Test
    fun legacyFlowVerifiesEmailThenTheNewNumberAndConfirmsWithTheCookie() = runBlocking {
        val flow = LegacyChangePhoneNumberFlow()
        flow.start()
        // Right after start(), the legacy flow opens on email verification.
        assertEquals(Message.OpenStep(ChangePhoneNumberStep.VerifyEmail), flow.message.value)

        flow.handleMessage(EmailVerificationContract.Message.EmailVerified)
        assertEquals(Message.OpenStep(ChangePhoneNumberStep.RequestOtpToNewPhoneNumber), flow.message.value)

        flow.handleMessage(PhoneNumberContract.Message.PhoneNumberEntered)
        assertEquals(Message.OpenStep(ChangePhoneNumberStep.VerifyOtpForNewPhoneNumber), flow.message.value)

        // The cookie that comes with the confirmed code is carried unchanged into Confirmed.
        flow.handleMessage(VerificationCodeContract.Message.VerificationCodeConfirmed("otp-cookie", null))
        assertEquals(Message.Confirmed("otp-cookie"), flow.message.value)
    }

    @Test
    fun cancellingEndsTheFlowAndStartBeginsAgainWithEmail() = runBlocking {
        val flow = LegacyChangePhoneNumberFlow()
        flow.start()
        // The cancel message of the shared OTP contract ends the flow even while it is at the
        // email step.
        flow.handleMessage(OtpBaseContract.Message.Cancelled)
        assertEquals(Message.Cancelled, flow.message.value)

        // A second start() after a cancel goes back to the email step, with nothing kept from the
        // earlier run.
        flow.start()
        assertEquals(Message.OpenStep(ChangePhoneNumberStep.VerifyEmail), flow.message.value)
    }

    @Test
    fun identityFlowStaysOnTheDeviceStepWhenTheVerificationCannotStart() = runBlocking {
        // Only AXSAuthLegacy and the feature flags are started; the identity flow needs nothing
        // more from Koin.
        val sdk = SdkStandIn.auth().apply { start(RuntimeEnvironment.getApplication(), listOf(AXSAuthLegacy(), AXSFeatureFlags())) }
        try {
            // The sign-in stand-in has no device-change session to start, so the start request fails.
            val flow = IdentityChangePhoneNumberFlow(AXSSdk.getKoin().get())
            flow.start()
            assertEquals(Message.OpenStep(ChangePhoneNumberStep.VerifyDevice), flow.message.value)

            // Choosing a method asks to start the verification; because that request fails, the
            // flow posts VerifyDevice again instead of moving on.
            flow.handleMessage(CurrentDeviceVerificationContract.Message.DeviceVerificationMethodChosen(AXSDeviceVerificationMethod.SMS))
            assertEquals(Message.OpenStep(ChangePhoneNumberStep.VerifyDevice), flow.message.value)
        } finally {
            // finally stops the SDK even when an assertion fails, so the next test can start it
            // again.
            sdk.stop()
        }
    }
}
