/*
 * Builds the legacy OTP state manager by hand from objects in the SDK's Koin container and starts
 * an OTP session with a sign-in token. It then requests a text-message code and submits first a
 * wrong code, then the right one. The server module keeps the code it sent for each phone number,
 * so the test reads the expected code back from there. Setup and teardown start and stop the SDK
 * around each test.
 */
package com.belrelia.sdk.auth.legacy

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.legacy.api.AuthRepository
import com.belrelia.sdk.auth.legacy.api.auth.AuthApi
import com.belrelia.sdk.auth.legacy.api.plusid.PlusIdApi
import com.belrelia.sdk.auth.legacy.managers.MfaManager
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.OtpAuthStateManagerImpl
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.features.AXSFeatureFlags
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.AuthModule

/**
 * The one-time code step of the legacy sign-in against the sign-in stand-in: with the pending
 * sign-in's token a code is sent to the phone, a wrong code is refused and the phone's code passes.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyOtpTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.auth()
        sdk.start(context, listOf(AXSAuth(), AXSFeatureFlags()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun codeSentToThePhoneIsVerifiedAndAWrongOneRefused() = runBlocking {
        val koin = AXSSdk.getKoin()
        // The named qualifiers pick the Dotcom, UnifiedAccounts and UnifiedIdentity instances from
        // the container for the matching constructor slots.
        val repository = AuthRepository(
            AuthApi(
                koin.get(), koin.get(), koin.get(), koin.get(),
                koin.get(named("Dotcom")), koin.get(named("UnifiedAccounts")), koin.get(), koin.get(),
            ),
            PlusIdApi(koin.get(), koin.get(), koin.get(named("UnifiedIdentity")), koin.get()),
        )
        val otp = OtpAuthStateManagerImpl(MfaManager(repository, koin.get()), koin.get())
        otp.startSession(AXSOtpType.AuthAction, sdk.tokenFor("fan@example.com", "rockets123"), null)

        otp.requestOtp(OtpBaseContract.PhoneNumber(1, "7135550100", "m-1"), AXSOtpMode.TextMessage).execute().getOrThrow()
        // Read after the request has returned, looked up by the same number the request used.
        val code = AuthModule.lastCode("7135550100")

        // Picks a code that surely differs from the real one: if the real code is 000000 the test
        // sends 111111, otherwise 000000.
        assertTrue(otp.submitVerificationCode(if (code == "000000") "111111" else "000000").execute().isFailure)
        val verified = otp.submitVerificationCode(code).execute().getOrThrow()
        // A verified code yields a non-empty OTP cookie.
        assertFalse(verified.otpCookie.isEmpty())
    }
}
