package com.belrelia.sdk.auth

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.managers.otp.actions.ProtectedActionStateManager
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.features.AXSFeatureFlags
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.AuthModule

/**
 * The one-time code step-up of a protected action (a transfer, a sale ...) through AXSAuth's
 * protected actions: a session starts for the action, the account's verified phone is offered, a
 * code is sent to it, a wrong code is refused and the code the phone got is accepted.
 */
@RunWith(RobolectricTestRunner::class)
class ProtectedActionOtpTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.auth()
        // The host adds the feature flags, which the web log-in migration waits for.
        sdk.start(context, listOf(AXSAuth(), AXSFeatureFlags()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun aCodeIsSentToTheAccountsPhoneAndOnlyThatCodeIsAccepted() = runBlocking {
        val auth = AXSSdk.auth
        auth.auth.login(sdk.tokenFor("fan@example.com", "rockets123")).execute().getOrThrow()
        val actions = auth.getProtectedActions()

        val phone = actions.getSavedPhoneNumber().execute().getOrThrow()
        assertNotNull(phone)
        assertEquals(ProtectedActionStateManager.SessionState.NewSessionStarted,
            actions.startSession(AXSOtpType.ProtectedAction, phone != null).execute().getOrThrow())
        actions.requestOtp(OtpBaseContract.PhoneNumber(phone!!), AXSOtpMode.TextMessage).execute().getOrThrow()
        val sent = AuthModule.lastCode("7135550100")

        assertTrue(actions.submitVerificationCode(if (sent == "000000") "111111" else "000000").execute().isFailure)
        val verified = actions.submitVerificationCode(sent).execute().getOrThrow()
        assertTrue(verified.otpCookie.isNotEmpty())
        // The sent number is kept for a resend.
        assertEquals("7135550100", actions.getUsedPhoneNumber().execute().getOrThrow()?.phone?.number)
    }
}
