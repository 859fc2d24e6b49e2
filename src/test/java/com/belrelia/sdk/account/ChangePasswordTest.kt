package com.belrelia.sdk.account

import android.content.Context
import android.os.Looper
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordContract.Effect
import com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordContract.Event
import com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordContract.InputError
import com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordViewModel
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.auth
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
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

    private fun nextEffect(model: ChangePasswordViewModel): Effect? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { withTimeoutOrNull(50) { model.effect.first() } }?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun aMismatchIsRefusedAndAGoodPasswordIsSavedToTheAccount() {
        runBlocking { AXSSdk.auth.auth.login(sdk.tokenFor("fan@example.com", "rockets123")).execute().getOrThrow() }
        val koin = AXSSdk.getKoin()
        // As the account module makes it for the change-password route (not the create one).
        val model = ChangePasswordViewModel(false, koin.get(), AsyncLoader(), koin.get())

        model.setEvent(Event.SetPassword("Rockets2026"))
        model.setEvent(Event.SetRepeatedPassword("Rockets2025"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(InputError.PasswordsDoNotMatch in model.currentState.inputErrors)
        assertFalse(model.currentState.saveEnabled)

        model.setEvent(Event.SetRepeatedPassword("Rockets2026"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(model.currentState.inputErrors.isEmpty())
        assertTrue(model.currentState.saveEnabled)

        model.setEvent(Event.Save)
        assertEquals(Effect.PasswordChanged, nextEffect(model))
        // The stand-in now signs the member in with the new password only.
        sdk.tokenFor("fan@example.com", "Rockets2026")
        assertTrue(runCatching { sdk.tokenFor("fan@example.com", "rockets123") }.isFailure)
    }
}
